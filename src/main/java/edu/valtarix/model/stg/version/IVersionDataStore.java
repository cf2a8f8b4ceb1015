package edu.valtarix.model.stg.version;

/**
 * A version store that keeps its data in a data store.
 */
public interface IVersionDataStore
{
}
