/*
 * Builds, reads and edits an in-memory element tree and writes it back out as XML text. Each node
 * creates its attribute map and child list only when something is first written, so read methods
 * treat a missing map or list as empty. appendChild and removeChild keep each child's parent link
 * in step with the parent's list, and childIndex relies on that link. cloneNode copies a whole
 * subtree, and toXml walks it depth first.
 */
package edu.valtarix.model.tree;

import edu.valtarix.global.Debug;
import edu.valtarix.java.Variant;
import edu.valtarix.xml.dom.DomToTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML-like tree: a named node with attributes, a value (its text) and child nodes. Text mixed
 * with child elements is kept as children named TEXT_NAME.
 */
public class TreeNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TEXT_NAME = "#text";

    String name;
    Map attributes;
    List children;
    Object value;
    TreeNode parent;
    String systemId;
    String docUrl;

    public TreeNode(String name) {
        Debug.check(name);
        this.name = name;
    }

    public static TreeNode make(String name) {
        return new TreeNode(name);
    }

    /**
     * A tree, an object's tree form, or the tree that XML text parses to.
     */
    public static TreeNode toNode(Object o) {
        // A null comes back as null and a node is returned as is, not copied; anything else uses
        // its own tree form or has its string parsed.
        if (o == null || o instanceof TreeNode)
            return (TreeNode) o;
        if (o instanceof IXObject)
            return ((IXObject) o).toNode();
        return DomToTree.getInstance().allowText(true).transform(o.toString());
    }

    public String getName() {
        return name;
    }

    public TreeNode getParent() {
        return parent;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    // ---- attributes

    public Map getAttributes() {
        // Created on first request, so this getter allocates an empty map even on a read;
        // LinkedHashMap keeps insertion order, which toXml follows.
        if (attributes == null)
            attributes = new LinkedHashMap();
        return attributes;
    }

    public void setAttributes(Map map) {
        // Merges into the existing attributes rather than replacing them; a null map is ignored.
        if (map != null)
            getAttributes().putAll(map);
    }

    public Object getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }

    public Variant attribute(String name) {
        return Variant.valueOf(getAttribute(name));
    }

    public boolean hasAttribute(String name) {
        return attributes != null && attributes.containsKey(name);
    }

    public void setAttribute(String name, Object value) {
        getAttributes().put(name, value);
    }

    public void removeAttribute(String name) {
        if (attributes != null)
            attributes.remove(name);
    }

    // ---- value

    public Object objectValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String stringValue() {
        return value == null ? null : value.toString();
    }

    public String stripedStringValue() {
        return Variant.valueOf(value).stripedStringValue();
    }

    /**
     * The values of the children, or the value split at commas when there are none.
     */
    public List listValue() {
        // Uses each child's stripedStringValue in child order, and ignores the node's own value
        // once it has any child.
        if (!hasChild())
            return Variant.valueOf(value).listValue();
        List list = new ArrayList(children.size());
        for (int i = 0, n = children.size(); i < n; i++)
            list.add(child(i).stripedStringValue());
        return list;
    }

    // ---- children

    public List getChildren() {
        // Created on first request; hasChild and getChildCount read the field directly so they
        // never allocate.
        if (children == null)
            children = new ArrayList();
        return children;
    }

    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public TreeNode child(int index) {
        return (TreeNode) children.get(index);
    }

    /**
     * The first child of that name, or null.
     */
    public TreeNode existingChild(String name) {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            TreeNode child = child(i);
            if (child.name.equals(name))
                return child;
        }
        return null;
    }

    /**
     * The first child of that name; when there is none, an empty node of that name that is not
     * part of the tree.
     */
    public TreeNode child(String name) {
        TreeNode child = existingChild(name);
        // Never returns null, but writes to the fallback node are lost unless the caller appends
        // it.
        return child != null ? child : new TreeNode(name);
    }

    public TreeNode childWithId(String id) {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            TreeNode child = child(i);
            // id must be non-null because equals is called on it.
            if (id.equals(child.attribute("id").stripedStringValue()))
                return child;
        }
        return null;
    }

    public int childIndex() {
        // indexOf matches by equals, which TreeNode does not override, so this finds this exact
        // node; -1 for a root.
        return parent == null ? -1 : parent.children.indexOf(this);
    }

    public void appendChild(TreeNode child) {
        // Only sets the new parent link; the node is not removed from a list it was in before.
        child.parent = this;
        getChildren().add(child);
    }

    public void appendChildren(List list) {
        for (int i = 0, n = list.size(); i < n; i++)
            appendChild((TreeNode) list.get(i));
    }

    public void removeChild(TreeNode child) {
        // The parent link is cleared only if the node was actually in this list.
        if (children != null && children.remove(child))
            child.parent = null;
    }

    public void clearChildren() {
        if (children != null)
            children.clear();
    }

    public void moveChild(int from, int to) {
        // to is an index into the list after removal. Example: [a, b, c] with moveChild(0, 2)
        // removes a to give [b, c], then inserts it at 2 for [b, c, a].
        Object child = children.remove(from);
        children.add(to, child);
    }

    // ---- copies and text

    public TreeNode cloneNode() {
        // The copy is a new root with no parent; attribute values and the value object are shared,
        // while every child is cloned recursively.
        TreeNode node = new TreeNode(name);
        if (attributes != null)
            node.attributes = new LinkedHashMap(attributes);
        node.value = value;
        node.systemId = systemId;
        node.docUrl = docUrl;
        node.appendChildren(cloneChildren());
        return node;
    }

    public List cloneChildren() {
        List list = new ArrayList(getChildCount());
        for (int i = 0, n = getChildCount(); i < n; i++)
            list.add(child(i).cloneNode());
        return list;
    }

    public String toXml() {
        StringBuffer buf = new StringBuffer();
        toXml(buf);
        return buf.toString();
    }

    void toXml(StringBuffer buf) {
        // Text nodes emit only their escaped value with no tag, which writes mixed content back in
        // order.
        if (TEXT_NAME.equals(name)) {
            buf.append(escape(stringValue()));
            return;
        }
        buf.append('<').append(name);
        if (attributes != null) {
            for (Object o : attributes.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Attributes with a null value are left out.
                if (e.getValue() != null)
                    buf.append(' ').append(e.getKey()).append("=\"")
                            .append(escape(e.getValue().toString())).append('"');
            }
        }
        // Example: node x with id=1 and value hi writes <x id="1">hi</x>; with no value and no
        // children it writes <x id="1"/>.
        if (value == null && !hasChild()) {
            buf.append("/>");
            return;
        }
        buf.append('>');
        if (value != null)
            buf.append(escape(value.toString()));
        for (int i = 0, n = getChildCount(); i < n; i++)
            child(i).toXml(buf);
        buf.append("</").append(name).append('>');
    }

    static String escape(String s) {
        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; the apostrophe and all other
        // characters are copied unchanged.
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '&': buf.append("&amp;"); break;
            case '"': buf.append("&quot;"); break;
            default: buf.append(c);
            }
        }
        return buf.toString();
    }

    public void dump() {
        Debug.trace(toXml());
    }

    public String toString() {
        return toXml();
    }
}
