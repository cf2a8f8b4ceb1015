package edu.valtarix.model.stg.version;

/**
 * The version of a stored entry.
 */
public interface EntryVersion extends IVersion
{
}
