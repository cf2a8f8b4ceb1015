/*
 * A coded exception for failed validation. Its param returns this subtype, so parameters can be
 * chained and the result thrown directly.
 */
package edu.valtarix.util.validate;

import edu.valtarix.global.exceptions.Exceptions;

public class ValidateException extends Exceptions.CodedException {
    private static final long serialVersionUID = 1L;

    public ValidateException(String code) {
        super(code);
    }

    public ValidateException param(Object value) {
        super.param(value);
        return this;
    }
}
