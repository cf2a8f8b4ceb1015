package edu.valtarix.model.stg.entry;

/**
 * An entry that the workflow store saves through a data source. It is an IEntry under the name
 * the store uses.
 */
public interface DataEntry extends IEntry {
}
