package edu.valtarix.util.validate;

public interface IValidatable {
    /**
     * Throws when the object is not valid.
     */
    public void validate();
}
