package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataStore;

import java.util.Map;

/**
 * A store that adds its rows to a data source.
 */
public class DsDataStore implements IDataStore {
    IDataSource ds;

    public DsDataStore(IDataSource ds) {
        this.ds = ds;
    }

    public Object add(Map row, Object creater) {
        return ds.getUpdator(creater).add(row);
    }
}
