/*
 * Reads and rewrites the rows of a link table that tie one key value to many values, running SQL
 * straight on the given TransactionMode. The updater arguments are not used.
 */
package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.db.SQL;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.model.stg.ds.IDataCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values of valueField linked to one value of keyField in a link table.
 */
class TableMapping implements IDataCollection {
    TransactionMode mode;
    String table;
    String keyField;
    String valueField;
    Object key;

    TableMapping(TransactionMode mode, String table, String keyField, String valueField, Object key) {
        this.mode = mode;
        this.table = table;
        this.keyField = keyField;
        this.valueField = valueField;
        this.key = key;
    }

    public List getKeys() {
        // Runs select valueField from table where keyField = key; the first column of each row is
        // a linked value.
        List rows = mode.query(SQL.begin().select().field(valueField).from().table(table).where().eq(keyField, key));
        List keys = new ArrayList(rows.size());
        for (int i = 0, n = rows.size(); i < n; i++)
            keys.add(((Object[]) rows.get(i))[0]);
        return keys;
    }

    public void reset(List values, Object updater) {
        // All links for the key are removed first, then one row per value is inserted with a fresh
        // id, so duplicates in values are kept and null values just clears.
        clear(updater);
        for (int i = 0, n = values == null ? 0 : values.size(); i < n; i++) {
            Map row = new HashMap(3);
            row.put("id", mode.newId(table, 0));
            row.put(keyField, key);
            row.put(valueField, values.get(i));
            TableDataSource.insert(mode, table, row);
        }
    }

    public void clear(Object updater) {
        mode.update(SQL.begin().sql("delete from ").sql(table).where().eq(keyField, key));
    }
}
