package edu.valtarix.util.validate;

import java.util.Map;

public interface IValidatorSet {
    public int size();

    /**
     * Checks the inputs of args that the set names; throws ValidateException on the first that fails.
     */
    public void validate(String name, Map args);
}
