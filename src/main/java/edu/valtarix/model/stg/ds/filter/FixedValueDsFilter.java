package edu.valtarix.model.stg.ds.filter;

/**
 * One field held at one value (see FilterDataSource).
 */
public class FixedValueDsFilter {
    String field;
    Object value;

    public FixedValueDsFilter(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }
}
