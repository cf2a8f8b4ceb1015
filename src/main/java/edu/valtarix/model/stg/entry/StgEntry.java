package edu.valtarix.model.stg.entry;

/**
 * A stored record with an id, named properties and creater/updater stamps.
 */
public interface StgEntry {
}
