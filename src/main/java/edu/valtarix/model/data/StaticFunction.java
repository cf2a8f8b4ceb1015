package edu.valtarix.model.data;

import java.io.Serializable;

/**
 * A function that expressions call by the name it is registered under.
 */
public abstract class StaticFunction implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract Object invoke(Object[] args);
}
