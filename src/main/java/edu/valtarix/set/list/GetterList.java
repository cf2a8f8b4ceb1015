package edu.valtarix.set.list;

import edu.valtarix.model.data.IGetter;

import java.util.AbstractList;
import java.util.List;

/**
 * A row: a list of values that can also be read by field name.
 */
public class GetterList extends AbstractList implements IGetter {
    List names;
    List values;

    public GetterList(List names, List values) {
        this.names = names;
        this.values = values;
    }

    public Object get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    /**
     * The value of the named field, or null when there is no such field.
     */
    public Object get(Object name) {
        int i = names.indexOf(name);
        return i < 0 || i >= values.size() ? null : values.get(i);
    }
}
