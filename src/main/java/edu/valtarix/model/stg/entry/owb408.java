package edu.valtarix.model.stg.entry;

/**
 * The entry core that Activity and WfInstance declare, the same as StgEntry.
 */
public interface owb408 extends StgEntry {
}
