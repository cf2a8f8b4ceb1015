package edu.valtarix.model.stg.ds;

import edu.valtarix.model.tree.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a meta file says about a data source:
 * <pre>
 * &lt;datasource table="WF_VARS" pk="id" pool="default"&gt;
 *   &lt;viewable&gt;id, name, value&lt;/viewable&gt;
 *   &lt;updatable&gt;value&lt;/updatable&gt;     (default: the viewable fields but the key)
 *   &lt;addable&gt;...&lt;/addable&gt;          (default: the viewable fields)
 *   &lt;listable&gt;...&lt;/listable&gt;        (default: the viewable fields)
 *   &lt;mapping name="mapX" table="LINKS" key="a_id" value="b_id"/&gt;
 * &lt;/datasource&gt;
 * </pre>
 * Field names are the column names; pool defaults to "default". A mapping links the value of key
 * (given in the args of getMapping) to the values of value, one row of its table each, and each
 * row has an id.
 */
public class DataSourceMeta {
    String table;
    String pkField;
    String pool;
    List viewable;
    List updatable;
    List addable;
    List listable;
    Map mappings = new HashMap(); // name -> String[]{table, key, value}

    public DataSourceMeta(TreeNode node) {
        table = node.attribute("table").stripedStringValue();
        pkField = node.attribute("pk").stripedStringValue("id");
        pool = node.attribute("pool").stripedStringValue("default");
        viewable = list(node, "viewable", new ArrayList());
        List others = new ArrayList(viewable);
        others.remove(pkField);
        updatable = list(node, "updatable", others);
        addable = list(node, "addable", viewable);
        listable = list(node, "listable", viewable);
        for (int i = 0, n = node.getChildCount(); i < n; i++) {
            TreeNode child = node.child(i);
            if (child.getName().equals("mapping"))
                mappings.put(child.attribute("name").stripedStringValue(), new String[] {
                        child.attribute("table").stripedStringValue(), child.attribute("key").stripedStringValue(),
                        child.attribute("value").stripedStringValue() });
        }
    }

    static List list(TreeNode node, String name, List dflt) {
        TreeNode child = node.existingChild(name);
        return child == null ? dflt : child.listValue();
    }

    /**
     * The meta of a data source, or meta itself when it is one.
     */
    public static DataSourceMeta make(Object meta) {
        if (meta instanceof IDataSource)
            meta = ((IDataSource) meta).getMeta();
        return (DataSourceMeta) meta;
    }

    public String getTable() {
        return table;
    }

    public String getPkField() {
        return pkField;
    }

    public String getPool() {
        return pool;
    }

    public List getViewableFieldNames() {
        return viewable;
    }

    public Collection getUpdatableFieldNames() {
        return updatable;
    }

    public Collection getAddableFieldNames() {
        return addable;
    }

    public List getListableFieldNames() {
        return listable;
    }

    /**
     * {table, key field, value field} of the named mapping, or null.
     */
    public String[] getMapping(String name) {
        return (String[]) mappings.get(name);
    }
}
