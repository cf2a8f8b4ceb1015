/*
 * Keeps variables as entries of a caller-supplied map, writing straight into it; the updater is
 * ignored and sub-sets are nested maps.
 */
package edu.valtarix.java.var.spi;

import edu.valtarix.java.Variant;
import edu.valtarix.java.var.IVarValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Variables kept in a map; a sub-set is a map kept under its name.
 */
public class MapVarValueSet implements IVarValueSet {
    Map vars;

    public MapVarValueSet(Map vars) {
        this.vars = vars;
    }

    public Variant getVar(String name) {
        return Variant.valueOf(vars.get(name));
    }

    public void setVar(String name, Object value, Object updater) {
        vars.put(name, value);
    }

    public IVarValueSet getSubSet(String name) {
        Object sub = vars.get(name);
        // A missing or non-map entry is replaced by a new empty HashMap stored under name, so
        // writes to the sub-set reach vars.
        if (!(sub instanceof Map)) {
            sub = new HashMap();
            vars.put(name, sub);
        }
        return new MapVarValueSet((Map) sub);
    }
}
