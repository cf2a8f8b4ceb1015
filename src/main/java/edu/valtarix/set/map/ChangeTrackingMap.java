/*
 * Wraps a base map and records writes in a separate modifications map, copying the base on the
 * first write so the original is left unchanged. Reads go to `current`, which starts as the very
 * object `data` and becomes a private HashMap after `ensureCopied`. `put`, `putAll` and `remove`
 * first copy, then consult the optional listener, then record the key and change `current`.
 * Removing a base key, or clearing, records the key with the `owb298` marker, while removing a key
 * added since the base is just dropped from modifications. `markUnmodified` makes `current` the
 * new base, so later changes are measured against it.
 */
package edu.valtarix.set.map;

import edu.valtarix.global.Debug;
import edu.valtarix.java.IReference;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ChangeTrackingMap extends AbstractMap implements ChangeTrackable {
    private static final long serialVersionUID = 222116889652766921l;

    /**
     * Optional; when set, it may replace each value before it is stored.
     */
    protected ChangeListener listener;
    protected Map data;
    protected Map modifications;
    /**
     * Same object as `data` until the first write; all reads and views use this map.
     */
    protected Map current;

    public ChangeTrackingMap() {
        this(new HashMap(), null);
    }
    
    public ChangeTrackingMap(Map data) {
        this(data, null);
    }
    
    public ChangeTrackingMap(Map data, ChangeListener listener) {
        Debug.check(data);
        this.data = data;
        this.current = data;
        this.listener = listener;
    }
    
    /**
     * modifications and listener may be null, as they are for a map not yet changed or without a
     * listener.
     */
    protected ChangeTrackingMap(Map data, Map modifications, Map current, ChangeListener listener) {
        Debug.check(data);
        Debug.check(current);
        this.data = data;
        this.modifications = modifications;
        this.current = current;
        this.listener = listener;
    }

    // copy-on-write: the original data is never changed directly
    void ensureCopied() {
        // Identity test. After `markUnmodified`, `data` and `current` are the same object again,
        // so the next write copies once more.
        if(current == data) {
            current = new HashMap(data);      
        }
    }
    
    public boolean isModified() {
        if(modifications == null || modifications.isEmpty()) return false;
        return true;
    }
    
    public Object get(Object key) {         
        Object o = current.get(key);
        // Stored IReference values are unwrapped here only; `entrySet` and `values` still expose
        // the wrappers.
        if(o instanceof IReference) {
            o = ((IReference)o).getValue();
        }
        return o;
    }

    public Object put(Object key, Object value) {
        ensureCopied();
        if(listener != null) {
            // The listener sees the value before it is recorded, so modifications and `current`
            // both hold the listener's result. The previous value returned is not unwrapped.
            value = listener.onPut(this, key, value);            
        }
        if(modifications == null) modifications = new HashMap();
        modifications.put(key, value);        
        return current.put(key, value);
    }

    
    
    public Set entrySet() {
        return Collections.unmodifiableSet(current.entrySet());
    }

 
    
    public void clear() {
        if(listener != null) {
            listener.onClear(this);
        }
        
        // every original key is recorded as removed
        modifications = new HashMap(data);
        // Built from `data` only, so keys added since the base are dropped. For example, with base
        // {a=1}, put b=2, then clear, modifications become {a=owb298}.
        Set entries = modifications.entrySet();
        for(Iterator i = entries.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            e.setValue(owb298);
        }
        
        // Without a copy, `current` is replaced instead of cleared, so the base map stays
        // untouched.
        if(current != data) {
            current.clear();
        } else {
            current = new HashMap();
        }
    }

    /**
     * The clone shares the unchanged base, which is copied before any write, and gets its own
     * copies of the changes.
     */
    public Object clone() {
        // The listener is shared with the clone, not copied.
        return new ChangeTrackingMap(data, modifications == null ? null : new HashMap(modifications),
                current == data ? data : new HashMap(current), listener);
    }
    public boolean containsKey(Object key) {
        return current.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return current.containsValue(value);
    }

    public boolean equals(Object o) {
        // Equality and hash are by identity, so two instances with equal contents are never equal.
        if(this == o) return true;
        return false;
    }

    public int hashCode() {
        return System.identityHashCode(this);
    }

    public boolean isEmpty() {
        return current.isEmpty();    
    }

    public Set keySet() {
        return Collections.unmodifiableSet(current.keySet());
    }

    /**
     * The listener's results are written back into the caller's entries with `setValue`, so `t` is
     * changed and must support `setValue`.
     */
    public void putAll(Map t) {
        ensureCopied();
        if(listener != null) {
            Iterator i = t.entrySet().iterator();
            while(i.hasNext()) {
                Map.Entry e = (Map.Entry)i.next();
                Object value = listener.onPut(this, e.getKey(), e.getValue());
                e.setValue(value);
            }
        }
        if(modifications == null) modifications = new HashMap();
        modifications.putAll(t);
        current.putAll(t);
    }

    public Object remove(Object key) {
        ensureCopied();
        if(listener != null) {
            listener.onRemove(this, key);
        }
        
        // For example, with base {a=1}: put b, then remove b, leaves b out of modifications, while
        // remove a records a=owb298. The listener is told even when the key is absent.
        if(data.containsKey(key)) {
            if(modifications == null) modifications = new HashMap();
            modifications.put(key, owb298);
        } else if(modifications != null) {
            modifications.remove(key);
        }

        return current.remove(key);
    }

    public int size() {
        return current.size();
    }

    public String toString() {
        return current.toString();
    }

    public Collection values() {
        return Collections.unmodifiableCollection(current.values());
    }

    /**
     * Null until the first change. The live map is returned, not a copy.
     */
    public Map getModifications() {
        return modifications;
    }

    /**
     * Allowed only while nothing is recorded. The entries go straight into `data`, bypassing
     * tracking and the listener.
     */
    public void init(Map map) {
        Debug.check(!isModified());
        data.putAll(map);
    }
    
    public void markUnmodified() {
        // Does nothing if no change was ever recorded; otherwise the current contents become the
        // base that later removals are compared with.
        if(modifications != null) {
            modifications.clear();
            data = current;
        }
    }
    public boolean isReadOnly() {
        return false;
    }

}
