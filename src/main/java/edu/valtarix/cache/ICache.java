/*
 * Key-value cache contract; SimpleCache implements it over a synchronized HashMap.
 */
package edu.valtarix.cache;

public interface ICache {
    public Object get(Object key);

    public void set(Object key, Object value);
}
