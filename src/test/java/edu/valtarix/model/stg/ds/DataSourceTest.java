/*
 * Loads the workflow data-source definitions from one class-path folder with the system service
 * context. It exercises them against the test database that UnitTest prepares. The tests cover
 * querying each definition, entry save, lock and removal through EntryStore, ordered result
 * shapes, many-to-many mappings, nested transactions and per-instance variable sets. Each test
 * adds its own rows and reuses the keys the updators return for later lookups.
 */
package edu.valtarix.model.stg.ds;

import edu.valtarix.db.SQL;
import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.java.var.spi.DsVarValueSet;
import edu.valtarix.model.bean.IBeanBuilder;
import edu.valtarix.model.stg.ds.filter.FixedValueDsFilter;
import edu.valtarix.model.stg.ds.spi.FilterDataSource;
import edu.valtarix.model.stg.entry.IEntryFields;
import edu.valtarix.model.stg.entry.spi.BaseEntry;
import edu.valtarix.model.stg.entry.spi.EntryStore;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.txn.TxnManager;
import edu.valtarix.set.list.GetterList;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import test.UnitTest;

/**
 * The shipped data sources against H2, through the entry store as the workflow uses them.
 */
public class DataSourceTest extends UnitTest {
    /**
     * Class-path folder of the definitions; load appends a file name such as WF_VARS.xml.
     */
    static final String DIR = "edu/valtarix/service/workflow/stg/";

    /**
     * Fails the test, naming the file, when the loader returns null.
     */
    IDataSource load(String file) {
        IDataSource ds = DataSourceLoader.loadDataSource(DIR + file, SystemServiceContext.getInstance());
        assertNotNull(file, ds);
        return ds;
    }

    /**
     * A one-entry map used as insert values or as a mapping key.
     */
    static Map row(String field, Object value) {
        Map row = new HashMap();
        row.put(field, value);
        return row;
    }

    public void testEveryShippedMetaReadsItsTable() {
        // buildName turns the class's package into a path and appends the file name.
        assertEquals("edu/valtarix/db/X.xml", DataSourceLoader.buildName(SQL.class, "X.xml"));
        String[] names = { "WF_REPOSITORY", "WF_INSTANCE", "WF_ACTIVITY", "WF_VARS", "V_WF_NOTE", "V_WF_ERROR",
                "WF_WORK_LIST" };
        for (int i = 0; i < names.length; i++)
            assertNotNull(Query.begin().end().findMany(load(names[i] + ".xml")).getAll());
    }

    public void testEntryAddUpdateLockFindRemove() {
        IDataSource ds = load("WF_ACTIVITY.xml");
        BaseEntry entry = new BaseEntry("u1");
        // The apostrophe makes the round trip below check that quoted values are stored unchanged.
        entry.setProperty("name", "O'Brien");
        entry.setProperty("wfInstanceId", "w1");
        entry.setProperty("prevActivityIds", Collections.EMPTY_LIST);
        // The first save inserts the row and gives the entry its id; the second save, after a
        // change, updates that same row.
        assertTrue(EntryStore.save(ds, entry));
        String id = entry.getId();
        entry.setProperty("status", Integer.valueOf(2));
        assertTrue(EntryStore.save(ds, entry));
        Map info = EntryStore.getEntry(ds, id);
        assertEquals("O'Brien", info.get("name"));
        assertEquals(Integer.valueOf(2), info.get("status"));
        // creater comes from the user passed to the BaseEntry constructor.
        assertEquals("u1", info.get("creater"));

        LockInfo lock = new LockInfo();
        lock.setLockerId("u1");
        lock.setLockExpireTime(new Date(System.currentTimeMillis() + 60000));
        Query lockQuery = Query.begin().fields(IEntryFields.LOCK_FIELDS).condition().eq("id", id).end();
        // u1 takes the lock. u2's attempt while u1's unexpired lock stands fails and leaves
        // lockerId at u1.
        assertTrue(EntryStore.acquireLock(ds, lockQuery, lock, entry));
        lock.setLockerId("u2");
        assertFalse(EntryStore.acquireLock(ds, lockQuery, lock, entry));
        assertEquals("u1", EntryStore.getEntry(ds, id).get("lockerId"));

        List matrix = Query.begin().field("id").field("name").condition().eq("wfInstanceId", "w1").end()
                .resultType("matrix").findOne(ds).listValue();
        assertEquals(Arrays.asList(new Object[] { id, "O'Brien" }), matrix.get(0));
        // The held lock is stored as locked = "Y".
        assertTrue(Condition.begin().eq("id", id).eq("locked", "Y").end().exists(ds));
        // remove returns the number of rows deleted, here one.
        assertEquals(1, ds.getUpdator("u1").remove(Condition.pk("id", id)));
        assertFalse(Condition.begin().eq("id", id).end().exists(ds));
        assertNull(EntryStore.getEntry(ds, id));
    }

    public void testPagesInOrderAsRowsOrBeans() {
        IDataSource ds = load("WF_WORK_LIST.xml");
        // This row has no WORK_DESC, and the test expects it after "b" in the descending order,
        // with a null second column.
        ds.getUpdator("u").add(row("USER_ID", "p1"));
        Map work = row("USER_ID", "p1");
        work.put("WORK_DESC", "b");
        Object key = ds.getUpdator("u").add(work);
        // update returns the number of rows changed, one for the key that add returned.
        assertEquals(1, ds.getUpdator("u").update(row("WORK_VIEWED", "y"), Condition.eq("ID", key)));

        List page = Query.begin().field("ID").field("WORK_DESC").condition().eq("USER_ID", "p1").orderby()
                .field("WORK_DESC", false).end().resultType("getterList").findMany(ds).getAll();
        assertEquals(2, page.size());
        assertEquals("b", ((GetterList) page.get(0)).get("WORK_DESC"));
        // Each getterList row can be read by name as a GetterList and by position as a List.
        assertNull(((List) page.get(1)).get(1));

        // A custom builder turns each row into any object, and findOne returns what it built.
        IBeanBuilder builder = new IBeanBuilder() {
            public Object buildBean(Map row, IServiceContext context) {
                return "bean:" + row.get("WORK_VIEWED");
            }
        };
        assertEquals("bean:y", Query.begin().condition().eq("ID", key).end().resultType(builder).findOne(ds).objectValue());
        // No matching row gives a null map rather than an error.
        assertNull(Query.begin().condition().eq("ID", "none").end().findOne(ds).mapValue());
    }

    public void testManyToManyMapping() {
        IDataSource ds = load("WF_ACTIVITY.xml");
        for (int i = 1; i <= 3; i++)
            ds.getUpdator("u").add(row("id", "m" + i));
        // Mappings are looked up by name with the key of the owning row; an unknown name gives
        // null.
        IDataCollection prev = ds.getMapping("mapWfActivityPrev", row("act_id", "m3"), null);
        // reset makes the linked keys exactly this list.
        prev.reset(Arrays.asList(new String[] { "m1", "m2" }), "u");
        assertEquals(new HashSet(Arrays.asList(new String[] { "m1", "m2" })), new HashSet(prev.getKeys()));
        // A link written through one mapping is visible from the other side through the reverse
        // mapping.
        assertEquals(Arrays.asList(new String[] { "m3" }),
                ds.getMapping("mapWfActivityNext", row("prev_act_id", "m1"), null).getKeys());

        // A built SQL select can serve as the value list of an in condition.
        SQL links = SQL.begin().select().field("prev_act_id").from().table("WF_ACTIVITY_PREV").where().eq("act_id", "m3").end();
        assertEquals(2, Query.begin().condition().in("id", links).end().findMany(ds).getAll().size());
        prev.clear("u");
        assertTrue(prev.getKeys().isEmpty());
        assertNull(ds.getMapping("none", row("act_id", "m3"), null));
    }

    public void testRolledBackTransactionsLeaveNoRow() {
        IDataSource ds = load("V_WF_ERROR.xml");
        IDataSource tx = (IDataSource) ds.beginTransaction();
        Object first = tx.getUpdator("u").add(row("errorCode", "e1"));
        // Ending with false rolls back the first insert.
        tx.endTransaction(false);

        // Inside an outer transaction, the inner commit makes the row visible. The outer rollback
        // that follows still removes it.
        TxnManager.beginTransaction();
        tx = (IDataSource) ds.beginTransaction();
        Object second = tx.getUpdator("u").add(row("errorCode", "e2"));
        tx.endTransaction(true);
        assertTrue(Condition.begin().eq("id", second).end().exists(ds));
        TxnManager.endTransaction(false);

        // Neither inserted id exists afterwards.
        assertFalse(Condition.begin().in("id", Arrays.asList(new Object[] { first, second })).end().exists(ds));
    }

    public void testVariablesKeptPerInstanceAndScope() {
        IDataSource vars = load("WF_VARS.xml");
        // Both sets use the WF_VARS table, each filtered to one wfInstanceId, so the same name a
        // holds separate values.
        IVarValueSet w1 = new DsVarValueSet(new FilterDataSource(vars, new FixedValueDsFilter("wfInstanceId", "v1")));
        IVarValueSet w2 = new DsVarValueSet(new FilterDataSource(vars, new FixedValueDsFilter("wfInstanceId", "v2")));
        w1.setVar("a", "1", "u");
        // Setting a again replaces the string with a tree node, which is read back through
        // nodeValue.
        w1.setVar("a", TreeNode.make("route"), "u");
        w2.setVar("a", Integer.valueOf(5), "u");
        // The act1 sub-set keeps its own a and leaves the instance-level value untouched.
        w1.getSubSet("act1").setVar("a", "x", "u");
        assertEquals("route", w1.getVar("a").nodeValue().getName());
        assertEquals(5, w2.getVar("a").intValue(0));
        assertEquals("x", w1.getSubSet("act1").getVar("a").stringValue());
        // An unset name gives a value whose isNull is true, not a Java null.
        assertTrue(w1.getVar("b").isNull());
    }
}
