package edu.valtarix.model.stg.ds;

import java.util.List;

/**
 * The values linked to one key in a many-to-many link table.
 */
public interface IDataCollection {
    public List getKeys();

    /**
     * Replaces the linked values with values.
     */
    public void reset(List values, Object updater);

    public void clear(Object updater);
}
