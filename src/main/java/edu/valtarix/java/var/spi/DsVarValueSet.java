package edu.valtarix.java.var.spi;

import edu.valtarix.java.Variant;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataSourceUpdator;
import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;

import java.util.HashMap;
import java.util.Map;

/**
 * Variables kept in a data source, one row each (fields varScope, varName, varValue). The set
 * made on a data source has the scope null; getSubSet(name) is the scope name. Values are stored
 * as text, a tree as its XML.
 */
public class DsVarValueSet implements IVarValueSet {
    static final String SCOPE = "varScope";
    static final String NAME = "varName";
    static final String VALUE = "varValue";

    IDataSource ds;
    String scope;

    public DsVarValueSet(IDataSource ds) {
        this(ds, null);
    }

    DsVarValueSet(IDataSource ds, String scope) {
        this.ds = ds;
        this.scope = scope;
    }

    public Variant getVar(String name) {
        Map row = Query.begin().field(VALUE).condition().eq(SCOPE, scope).eq(NAME, name).end()
                .findOne(ds).mapValue();
        return Variant.valueOf(row == null ? null : row.get(VALUE));
    }

    public void setVar(String name, Object value, Object updater) {
        Map row = new HashMap(3);
        row.put(VALUE, value);
        IDataSourceUpdator updator = ds.getUpdator(updater);
        if (updator.update(row, Condition.begin().eq(SCOPE, scope).eq(NAME, name).end()) > 0)
            return;
        row.put(SCOPE, scope);
        row.put(NAME, name);
        updator.add(row);
    }

    public IVarValueSet getSubSet(String name) {
        return new DsVarValueSet(ds, name);
    }
}
