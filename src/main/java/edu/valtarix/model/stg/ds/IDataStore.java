package edu.valtarix.model.stg.ds;

import java.util.Map;

/**
 * A store that rows are added to.
 */
public interface IDataStore {
    /**
     * Returns the key of the new row.
     */
    public Object add(Map row, Object creater);
}
