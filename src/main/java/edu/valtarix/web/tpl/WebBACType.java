/*
 * A mutable holder of three boolean flags, each with a getter and setter. All start false, and
 * this class does not act on them itself.
 */
package edu.valtarix.web.tpl;

/**
 * The settings that a template compiler takes (TplC.setBACType).
 */
public class WebBACType {
    boolean alwaysCreate;
    boolean disallowOut;
    boolean strictMode;

    public boolean isAlwaysCreate() {
        return alwaysCreate;
    }

    public void setAlwaysCreate(boolean alwaysCreate) {
        this.alwaysCreate = alwaysCreate;
    }

    public boolean isDisallowOut() {
        return disallowOut;
    }

    public void setDisallowOut(boolean disallowOut) {
        this.disallowOut = disallowOut;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
