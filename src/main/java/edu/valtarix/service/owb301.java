/*
 * A serializable interface with one method from Object to Object.
 */
package edu.valtarix.service;

import java.io.Serializable;

public interface owb301 extends Serializable {
    Object owb302(Object message);
}
