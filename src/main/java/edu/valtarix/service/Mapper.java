/*
 * A serializable function that maps one argument object to a result.
 */
package edu.valtarix.service;

import java.io.Serializable;

public interface Mapper extends Serializable { 
	Object apply(Object arg);
}
