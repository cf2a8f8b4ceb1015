package edu.valtarix.cache.spi;

import edu.valtarix.cache.ICache;

import java.util.HashMap;
import java.util.Map;

/**
 * An unbounded cache in memory, safe for several threads.
 */
public class SimpleCache implements ICache {
    Map map = new HashMap();

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void set(Object key, Object value) {
        map.put(key, value);
    }
}
