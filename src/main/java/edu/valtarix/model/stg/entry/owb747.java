package edu.valtarix.model.stg.entry;

/**
 * Field names of a stored entry, the IEntryFields names included.
 */
public interface owb747 extends IEntryFields {
}
