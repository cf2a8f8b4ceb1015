package edu.valtarix.java;

/**
 * A value read (and perhaps written) through another object.
 */
public interface IReference {
    public Object getValue();

    public void setValue(Object value);
}
