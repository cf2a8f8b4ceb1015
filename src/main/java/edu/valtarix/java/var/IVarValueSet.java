package edu.valtarix.java.var;

import edu.valtarix.java.Variant;

/**
 * Named variables.
 */
public interface IVarValueSet {
    /**
     * The value of the variable; a Variant of null when it is not set.
     */
    public Variant getVar(String name);

    public void setVar(String name, Object value, Object updater);

    /**
     * The variables kept under name, apart from these.
     */
    public IVarValueSet getSubSet(String name);
}
