package edu.valtarix.java;

import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.util.StringUtils;
import edu.valtarix.xml.dom.DomToTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One value read in the form its caller needs: attributes, variables and query results all come
 * as a Variant.
 */
public class Variant {
    protected Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public static Variant valueOf(Object value) {
        if (value instanceof Variant)
            return (Variant) value;
        return new Variant(value);
    }

    public Object objectValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    public String stringValue() {
        if (value instanceof TreeNode)
            return ((TreeNode) value).stringValue();
        return Coercions.toString(value, null);
    }

    public String stringValue(String dflt) {
        String s = stringValue();
        return s == null ? dflt : s;
    }

    /**
     * Trimmed text; blank text gives null.
     */
    public String stripedStringValue() {
        return StringUtils.strip(stringValue());
    }

    public String stripedStringValue(String dflt) {
        String s = stripedStringValue();
        return s == null ? dflt : s;
    }

    public boolean booleanValue(boolean dflt) {
        return Coercions.toBoolean(value, dflt);
    }

    public int intValue(int dflt) {
        return Coercions.toInt(value, dflt);
    }

    public long longValue(long dflt) {
        return Coercions.toLong(value, dflt);
    }

    public Date dateValue() {
        return Coercions.toDate(value);
    }

    /**
     * A list as it is; a collection or array as a list; a text split at commas, each part
     * trimmed; null for null.
     */
    public List listValue() {
        if (value == null || value instanceof List)
            return (List) value;
        if (value instanceof Collection)
            return new ArrayList((Collection) value);
        if (value instanceof Object[])
            return new ArrayList(Arrays.asList((Object[]) value));
        if (value instanceof TreeNode)
            return ((TreeNode) value).listValue();
        List list = new ArrayList();
        String[] parts = value.toString().split(",");
        for (int i = 0; i < parts.length; i++) {
            String s = StringUtils.strip(parts[i]);
            if (s != null)
                list.add(s);
        }
        return list;
    }

    public Map mapValue() {
        return (Map) value;
    }

    /**
     * A tree as it is, or the tree that XML text parses to.
     */
    public TreeNode nodeValue() {
        if (value == null || value instanceof TreeNode)
            return (TreeNode) value;
        return DomToTree.getInstance().allowText(true).transform(value.toString());
    }

    public String toString() {
        return String.valueOf(value);
    }
}
