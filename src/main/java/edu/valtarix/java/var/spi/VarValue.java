package edu.valtarix.java.var.spi;

import edu.valtarix.java.Variant;
import edu.valtarix.java.var.IVarValueSet;

/**
 * Variables read from a local set, then from a set of defaults; they are written to the local set.
 */
public class VarValue implements IVarValueSet {
    /**
     * A value that is set to nothing, as against null, which is no value at all.
     */
    public static final Object VAR_NULL = new Variant(null);

    IVarValueSet local;
    IVarValueSet defaults;

    VarValue(IVarValueSet local, IVarValueSet defaults) {
        this.local = local;
        this.defaults = defaults;
    }

    /**
     * Either set alone when the other is null.
     */
    public static IVarValueSet buildVarWithDefaultSet(IVarValueSet local, IVarValueSet defaults) {
        if (defaults == null)
            return local;
        if (local == null)
            return defaults;
        return new VarValue(local, defaults);
    }

    public Variant getVar(String name) {
        Variant value = local.getVar(name);
        return value.isNull() ? defaults.getVar(name) : value;
    }

    public void setVar(String name, Object value, Object updater) {
        local.setVar(name, value, updater);
    }

    public IVarValueSet getSubSet(String name) {
        return buildVarWithDefaultSet(local.getSubSet(name), defaults.getSubSet(name));
    }
}
