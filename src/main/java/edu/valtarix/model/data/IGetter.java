package edu.valtarix.model.data;

/**
 * Values read by key or name.
 */
public interface IGetter {
    public Object get(Object key);
}
