package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.db.SQL;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.model.data.table.IRowSet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows selected for update inside a transaction that close ends. updateRow writes the changed
 * fields of the current row by its key.
 */
class TableRowSet implements IRowSet {
    TransactionMode tx;
    String table;
    String pk;
    List headers;
    List fields; // the headers, then the key when it is not among them
    List rows;
    int index = -1;
    Map changes = new LinkedHashMap();

    TableRowSet(TransactionMode tx, String table, String pk, List headers, List fields, List rows) {
        this.tx = tx;
        this.table = table;
        this.pk = pk;
        this.headers = headers;
        this.fields = fields;
        this.rows = rows;
    }

    Object[] row() {
        return (Object[]) rows.get(index);
    }

    public boolean next() {
        changes.clear();
        return ++index < rows.size();
    }

    public List getHeaders() {
        return headers;
    }

    public Object getObject(int column) {
        return row()[column - 1];
    }

    public Object getObject(String name) {
        int i = fields.indexOf(name);
        return i < 0 ? null : row()[i];
    }

    public void setObject(String name, Object value) {
        changes.put(name, value);
    }

    public void updateRow() {
        if (changes.isEmpty())
            return;
        SQL sql = TableDataSource.updateSql(table, changes);
        tx.update(sql.sql(" where ").sql(pk).sql(" = ").param(getObject(pk)));
        changes.clear();
    }

    public void close() {
        tx.end(true);
    }
}
