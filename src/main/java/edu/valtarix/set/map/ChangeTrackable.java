/*
 * A map that records its own changes, read through `getModifications`, and can be seeded with base
 * data by `init`.
 */
package edu.valtarix.set.map;

import edu.valtarix.global.ICloneable;
import edu.valtarix.model.data.IGetter;
import edu.valtarix.model.stg.entry.IModifiable;

import java.io.Serializable;
import java.util.Map;

public interface ChangeTrackable extends Map, IGetter, IModifiable, ICloneable, Serializable {
    public Map getModifications();
    
    public void init(Map map);
}
