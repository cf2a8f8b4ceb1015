/*
 * Hooks a tracking map calls before each put, remove or clear; `onPut` returns the value to store.
 */
package edu.valtarix.set.map;

import java.util.Map;

public interface ChangeListener {
    public Object onPut(Map map, Object key, Object value);
    public void onRemove(Map map, Object key);
    public void onClear(Map map);
}
