/*
 * Drives the workflow store built by WorkflowServiceFactory over H2 tables. Helpers create and
 * save an instance and its activities, link each activity to a previous one, move entries to
 * history, and build timed locks. The tests check how activities and history are read and removed,
 * how withdraw rolls back, how locks are held and released, how a worker selects an entry, and how
 * variables, notes and errors are kept. Each test starts from a store made by setUp. Some
 * assertions read through a second store to show data is persisted.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.spi.DsDataStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.stg.spi.ActivityInstance;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.UnitTest;

/**
 * The workflow store as the client and the engine use it, over the H2 tables.
 */
public class WorkflowStoreTest extends UnitTest {
	/**
	 * One hour, 3,600,000 ms, used as a lock lifetime. The negative value gives a lock that lapsed
	 * an hour ago.
	 */
	static final long HOUR = 3600 * 1000L;

	owb372 store;

	protected void setUp() throws Exception {
		super.setUp();
		store = stores();
	}

	/**
	 * Built as WorkflowServiceFactory.createWorkflowStores builds it.
	 */
	static owb372 stores() {
		return WorkflowServiceFactory.createWorkflowStores(SystemServiceContext.getInstance());
	}

	static IDataSource ds(String name) {
		return DataSourceLoader.loadDataSource(name, SystemServiceContext.getInstance());
	}

	/**
	 * Saves a created instance, version 1.2, for user u1. The id is assigned by the save, so it is
	 * checked before anything links to it.
	 */
	owb462 newInstance() {
		owb462 wf = store.owb513("u1");
		wf.setName("leave");
		wf.setVersion(new Version(1, 2));
		wf.setStatus(IWorkflow.WF_STATUS_CREATED);
		wf.owb480("User One");
		store.owb522(wf);
		assertNotNull(wf.getId());
		return wf;
	}

	/**
	 * Saves a created activity owned by user u1. When prev is given, its id goes in as the single
	 * previous activity, and the store then records this activity among prev's next ids.
	 */
	owb407 newActivity(owb462 wf, String definitionId, owb407 prev) {
		owb407 a = store.owb525("u1");
		a.owb415(definitionId);
		a.owb413(wf.getId());
		a.owb418("user");
		a.owb420("u1");
		a.setStatus(IWorkflowActivity.ACTIVITY_STATUS_CREATED);
		if (prev != null)
			a.owb452(Collections.singletonList(prev.getId()));
		assertTrue(store.owb527(a));
		return a;
	}

	/**
	 * Reduces entries to their ids so lists can be compared with assertEquals.
	 */
	static List ids(List entries) {
		List ids = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
			ids.add(((owb407) entries.get(i)).getId());
		return ids;
	}

	/**
	 * Reads the activity afresh, flags it as history and saves it back.
	 */
	void moveToHistory(String id) {
		owb407 a = store.owb529(id);
		a.setHistory(true);
		store.owb527(a);
	}

	/**
	 * A lock for the given worker that expires expireIn ms from now; a negative value makes it
	 * expired already.
	 */
	static LockInfo lock(String lockerId, long expireIn) {
		LockInfo lock = new LockInfo();
		lock.setLockerId(lockerId);
		lock.setLockExpireTime(new Date(System.currentTimeMillis() + expireIn));
		return lock;
	}

	public void testInstanceAndActivities() {
		owb462 wf = newInstance();
		owb462 read = store.owb519(wf.getId());
		assertEquals("leave", read.getName());
		assertEquals("1.2", read.getVersion().toVersionString());
		assertEquals("u1", read.owb477());
		assertEquals("User One", read.owb479());
		assertNull(store.owb519("no-such-instance"));

		owb407 start = newActivity(wf, "@startStep", null);
		owb407 next = newActivity(wf, "s2", start);
		// Lookup by definition id within one instance finds the start activity.
		assertEquals(start.getId(), store.owb531(wf.getId(), "@startStep").getId());
		owb407 read2 = store.owb529(next.getId());
		assertEquals("u1", read2.owb419());
		assertEquals(Arrays.asList(start.getId()), read2.getPrevActivityIds());
		assertEquals(Arrays.asList(start.getId()), ids(read2.getPrevActivities()));
		// Saving next with start as its previous activity has added next to start's next ids.
		assertEquals(Arrays.asList(next.getId()), ((ActivityInstance) store.owb529(start.getId())).getNextActivityIds());
		assertEquals(2, store.owb535(wf.getId()).size());

		moveToHistory(start.getId());
		assertEquals(Arrays.asList(next.getId()), ids(store.owb535(wf.getId())));
		assertEquals(Arrays.asList(start.getId()), ids(store.owb540(wf.getId())));
		// Once start is in history, this lookup returns null for it but still finds the active
		// next.
		assertNull(store.owb534(start.getId()));
		assertEquals(next.getId(), store.owb534(next.getId()).getId());

		// withdrawn: active again, and what followed it is gone
		assertFalse(store.withdraw(store.owb529(next.getId())));
		assertTrue(store.withdraw(store.owb529(start.getId())));
		assertEquals(Arrays.asList(start.getId()), ids(store.owb535(wf.getId())));
		assertNull(store.owb529(next.getId()));
		assertTrue(((ActivityInstance) store.owb529(start.getId())).getNextActivityIds().isEmpty());

		moveToHistory(start.getId());
		// Deleting the instance also removes its history and its activities.
		store.owb523(wf.getId(), "u1");
		assertTrue(store.owb540(wf.getId()).isEmpty());
		assertNull(store.owb529(start.getId()));
	}

	/**
	 * Only history entries are removed; an active one stays.
	 */
	public void testRemoveHistoryEntries() {
		owb462 wf = newInstance();
		owb407 a = newActivity(wf, "s1", null);
		owb407 b = newActivity(wf, "s2", a);
		owb407 c = newActivity(wf, "s3", b);
		moveToHistory(a.getId());
		moveToHistory(b.getId());
		// The single removal refuses the active c and accepts the history entry a.
		assertFalse(store.owb541(c.getId(), "u1"));
		assertTrue(store.owb541(a.getId(), "u1"));
		// The batch is refused when a is already gone. It succeeds for b and c, yet c is kept, as
		// the next assertions show.
		assertFalse(store.owb542(Arrays.asList(a.getId(), c.getId()), "u1"));
		assertTrue(store.owb542(Arrays.asList(b.getId(), c.getId()), "u1"));
		assertEquals(Arrays.asList(c.getId()), ids(store.owb535(wf.getId())));
		assertTrue(store.owb540(wf.getId()).isEmpty());
	}

	public void testLock() {
		owb407 a = newActivity(newInstance(), "s1", null);
		assertTrue(store.acquireLock(a, lock("w1", HOUR)));
		assertTrue(store.hasLock(a));
		assertEquals("w1", a.getLockerId());
		// A fresh read still carries w1's unexpired lock, so w2 is refused.
		assertFalse(store.acquireLock(store.owb529(a.getId()), lock("w2", HOUR)));
		// the holder extends its lock
		assertTrue(store.acquireLock(store.owb529(a.getId()), lock("w1", 2 * HOUR)));
		assertTrue(store.owb529(a.getId()).getLockExpireTime().getTime() > System.currentTimeMillis() + HOUR);
		assertFalse(store.releaseLock(a, "w2"));
		assertTrue(store.releaseLock(a, "w1"));
		// After the release the lock is gone, so a second release fails.
		assertFalse(store.releaseLock(a, "w1"));
		assertFalse(store.hasLock(a));
	}

	/**
	 * A worker takes an entry whose lock has lapsed, under its own id, and leaves a held one.
	 */
	public void testSelectOne() {
		owb462 wf = newInstance();
		owb407 a = newActivity(wf, "s1", null);
		owb407 b = newActivity(wf, "s2", null);
		assertTrue(store.acquireLock(a, lock("w1", HOUR)));
		// b's lock expired an hour ago, so b can be taken over.
		assertTrue(store.acquireLock(b, lock("w1", -HOUR)));
		Query q = Condition.begin().eq("wfInstanceId", wf.getId()).eq("history", "N").end();
		// With a still locked by w1, the query yields b, which is locked under worker id 0.
		ActivityEntry taken = store.selectOne(q, "0");
		assertEquals(b.getId(), taken.getId());
		assertTrue(store.owb529(b.getId()).isLockedBy("0"));
		assertTrue(store.releaseLock(taken, "0"));
		assertTrue(store.acquireLock(b, lock("w1", HOUR)));
		// Once b is locked again until an hour from now, no entry is free and null comes back.
		assertNull(store.selectOne(q, "0"));
	}

	public void testVars() {
		String wfId = newInstance().getId();
		store.owb524(wfId).setVar("amount", "12", "u1");
		// Read through a new store, so the value must have been persisted, not just held in
		// memory.
		assertEquals("12", stores().owb524(wfId).getVar("amount").stringValue());
		// A new instance has no such variable, and the variable's string value is null.
		assertNull(store.owb524(newInstance().getId()).getVar("amount").stringValue());
	}

	/**
	 * Notes go to the note view and errors to the error view.
	 */
	public void testNotesAndErrors() {
		Map note = new HashMap();
		note.put("wfActivityId", "note-act");
		note.put("noteText", "seen");
		store.getNotes().add(note, "u1");
		Map error = new HashMap();
		error.put("wfActivityId", "error-act");
		error.put("errorCode", "e1");
		store.owb553().add(error, "u1");
		assertEquals(1, rows(StorageConstants.noteDsName, "note-act"));
		assertEquals(1, rows(StorageConstants.errorDsName, "error-act"));
		assertEquals(0, rows(StorageConstants.noteDsName, "error-act"));
	}

	/**
	 * Counts the rows of the named data source that carry the given activity id.
	 */
	static int rows(String dsName, String activityId) {
		return Condition.begin().eq("wfActivityId", activityId).end().findMany(ds(dsName)).getAll().size();
	}
}
