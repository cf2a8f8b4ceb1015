/*
 * Checks BaseEntry's bookkeeping: creator and time on construction, and change tracking after it
 * is marked persisted and unmodified. It also checks the coded errors for reassigning an id,
 * setting a null id and changing a missing record. Then it covers initialization and cloning, and
 * ChangeTrackingMap's overlay on a base map.
 */
package edu.valtarix.model.stg.entry;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.entry.spi.BaseEntry;
import edu.valtarix.set.map.ChangeTrackingMap;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class BaseEntryTest extends TestCase {

    public void testNewEntryTracksChangesAndKeepsItsId() {
        BaseEntry entry = new BaseEntry("u1");
        assertEquals("u1", entry.getCreater());
        assertNotNull(entry.getCreateTime());
        assertFalse(entry.isPersisted());
        entry.markPersisted("7");
        entry.markUnmodified();
        assertFalse(entry.isModified());

        entry.setProperty("name", "a");
        assertTrue(entry.isModified());
        assertEquals("a", entry.getModifications().get("name"));
        // Setting the same id again is accepted; a different id throws stg.CAN_err_duplicate_id.
        entry.setId("7");
        try {
            entry.setId("8");
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("stg.CAN_err_duplicate_id", e.getCode());
        }
        try {
            entry.setProperty("id", null);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("stg.CAN_err_set_null_id", e.getCode());
        }
        // Once the entry is marked missing, a property change throws.
        entry.markMissing(true);
        try {
            entry.setProperty("name", "b");
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("stg.CAN_err_missing_record", e.getCode());
        }
    }

    public void testInitIsNotAChangeAndCloneDropsTheId() {
        BaseEntry entry = new BaseEntry();
        Map row = new HashMap();
        row.put("id", "3");
        row.put("name", "a");
        // initProperties loads values without counting them as changes and takes the id from the
        // row's id key.
        entry.initProperties(row);
        assertFalse(entry.isModified());
        assertEquals("3", entry.getId());

        // The clone copies properties, has no id, records the given user as updater, and leaves
        // the source's id as it was.
        IEntry copy = entry.cloneEntry("u2");
        assertNull(copy.getId());
        assertEquals("a", copy.getProperty("name"));
        assertEquals("u2", copy.getUpdater());
        assertEquals("3", entry.getId());
    }

    public void testChangeTrackingMapLeavesItsBaseAndMarksRemovals() {
        Map base = new HashMap();
        base.put("a", "1");
        ChangeTrackingMap map = new ChangeTrackingMap(base);
        // clone gives a Map that shows the base values.
        assertEquals("1", ((Map) map.clone()).get("a"));
        map.put("b", "2");
        map.remove("a");
        // Changes stay in the map's own layer, and the base keeps its single entry.
        assertEquals(1, base.size());
        assertEquals("1", base.get("a"));
        // A removed key is recorded in the modifications with the marker owb298 and then reads as
        // absent.
        assertSame(IModifiable.owb298, map.getModifications().get("a"));
        assertEquals("2", map.get("b"));
        assertFalse(map.containsKey("a"));

        map.markUnmodified();
        assertFalse(map.isModified());
        map.put("c", "3");
        // After markUnmodified, adding and then removing a key that the base never had leaves no
        // modification behind.
        map.remove("c");
        assertFalse(map.getModifications().containsKey("c"));
    }
}
