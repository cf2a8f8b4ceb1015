package edu.valtarix.model.data.table;

import java.util.List;

/**
 * Rows read one at a time, before the first row until next is called. Columns are counted from 1,
 * headers from 0.
 */
public interface IRowSet {
    public boolean next();

    public List getHeaders();

    public Object getObject(int column);

    public Object getObject(String name);

    /**
     * Changes a field of the current row; updateRow writes the changes.
     */
    public void setObject(String name, Object value);

    public void updateRow();

    public void close();
}
