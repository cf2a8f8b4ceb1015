package edu.valtarix.model.stg.entry;

/**
 * A read-only record.
 */
public interface owb495 {
}
