/*
 * Drives a workflow defined in flow.xml, stored beside the test, through the client interfaces as
 * two users, u1 and u2. setUp stores that definition again under the name "flow" before each test
 * and takes the manager singleton. The helpers start a workflow and read its current activities by
 * definition id. testRunToEnd follows one instance from creation to completion and then empties
 * its history. testManage covers ownership, locks, variables, managers, suspension, moves,
 * withdraw, global actions, kill, and the manager's meta and query methods.
 */
package edu.valtarix.service.workflow.client;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.io.IoUtils;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.search.Condition;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.WfUser;
import edu.valtarix.service.workflow.util.ActionArgNames;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;
import edu.valtarix.util.validate.ValidateException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.UnitTest;
import test.edu.thu.web.util.DummyWebContext;

/**
 * The jobs of the client API, run as a caller runs them, through WorkflowManager.getInstance().
 */
public class WorkflowClientTest extends UnitTest {
    /**
     * One hour in milliseconds, used for lock and check-out expiry times.
     */
    static final long HOUR = 3600 * 1000L;

    IServiceContext u1 = new DummyWebContext("u1");
    IServiceContext u2 = new DummyWebContext("u2");
    IWorkflowManager manager;

    protected void setUp() throws Exception {
        super.setUp();
        define(getClass(), "flow");
        manager = WorkflowManager.getInstance();
    }

    /**
     * Puts the definition file name.xml beside the class into the definition store, under its name.
     */
    public static void define(Class base, String name) {
        // Any data already stored under the name is removed before the file's text is saved, both
        // as user "u1". The stream is closed in finally even if the save throws.
        IVersionStore store = WorkflowServiceFactory.createDefaultVersionStore();
        InputStream is = base.getResourceAsStream(name + ".xml");
        try {
            store.removeData(name, "u1");
            IVersionData data = store.newData("u1");
            data.setName(name);
            data.setData(IoUtils.toString(is));
            store.saveData(data);
        } finally {
            IoUtils.safeClose(is);
        }
    }

    /**
     * Builds a mutable one-entry map of action arguments.
     */
    static Map args(String name, Object value) {
        Map args = new HashMap();
        args.put(name, value);
        return args;
    }

    /**
     * Creates a workflow and starts it as u1 with amount 5, the argument the start validator
     * requires, so a test can begin at the first step.
     */
    IWorkflow started() {
        IWorkflow wf = manager.newWorkflow("flow", u1);
        wf.start("start", args("amount", "5"), u1);
        return wf;
    }

    /**
     * The current activities by definition id, each with its actor id, in id order.
     */
    static List current(IWorkflow wf) {
        // Activities are read with a null context, and a null list gives an empty result. Sorting
        // makes the output independent of the order the engine returns, for example [a:u1, b:u2].
        List acts = wf.getCurrentActivities(null);
        List result = new ArrayList();
        for (int i = 0; acts != null && i < acts.size(); i++) {
            IWorkflowActivity a = (IWorkflowActivity) acts.get(i);
            result.add(a.getDefinitionId() + ":" + a.getActor().getId());
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Returns the first current activity with the given definition id, and fails the test with
     * that id as the message when none matches. Unlike current, it expects the list to be
     * non-null.
     */
    static IWorkflowActivity only(IWorkflow wf, String definitionId) {
        List acts = wf.getCurrentActivities(null);
        for (int i = 0; i < acts.size(); i++) {
            IWorkflowActivity a = (IWorkflowActivity) acts.get(i);
            if (a.getDefinitionId().equals(definitionId))
                return a;
        }
        throw new AssertionError(definitionId);
    }

    /**
     * Renders each action as its id followed by + when invokable or - when not, separated by
     * spaces; for example "start+ never-".
     */
    static String flags(List actions) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < actions.size(); i++) {
            IWorkflowAction action = (IWorkflowAction) actions.get(i);
            sb.append(action.getId()).append(action.isInvokable() ? "+ " : "- ");
        }
        return sb.toString().trim();
    }

    /**
     * Start, then one step, two parallel steps, self, a join that waits for both branches, and
     * the end. A false condition refuses its action; a started workflow cannot start again.
     */
    public void testRunToEnd() {
        IWorkflow wf = manager.newWorkflow("flow", u1);
        assertEquals(IWorkflow.WF_STATUS_CREATED, wf.getStatus());
        // A created workflow has no instance id until it is started.
        assertNull(wf.getInstanceId());
        IWorkflowActivity startStep = wf.getStartStep(u1);
        assertEquals("@startStep", startStep.getDefinitionId());
        assertNotNull(startStep.getViews());
        assertEquals("start+ never-", flags(wf.getStartActions(null, u1)));
        try {
            wf.start("start", null, u1);
            fail("the validator wants an amount");
        } catch (ValidateException e) {
            // A failed validation leaves the workflow in the created state, so the same object can
            // be started again below.
            assertEquals(IWorkflow.WF_STATUS_CREATED, wf.getStatus());
        }
        wf.start("start", args("amount", "5"), u1);
        assertEquals(IWorkflow.WF_STATUS_ACTIVATED, wf.getStatus());
        try {
            wf.start("start", args("amount", "5"), u1);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("wf.CAN_err_start_from_invalid_state", e.getCode());
        }
        // Once started, the start step reads back as a completed activity.
        assertEquals(IWorkflowActivity.ACTIVITY_STATUS_COMPLETED, wf.getStartStep(u1).getStatus());

        IWorkflowActivity draft = only(wf, "draft");
        assertEquals("Draft", draft.getName());
        assertEquals("User One", draft.getActor().getName());
        assertEquals("split+ redo+ hold- close+", flags(draft.getActions(null, u1)));
        // invokeAction returns false for an action that is not invokable, and the activity stays
        // the same, keeping its instance id.
        assertFalse(draft.invokeAction("hold", null, u1));
        assertEquals(draft.getInstanceId(), only(wf, "draft").getInstanceId());

        // redo stays on draft but completes the old activity and creates a new one with a
        // different instance id. The old one is then reached through getActivity as history, with
        // redo as its action.
        assertTrue(draft.invokeAction("redo", null, u1));
        IWorkflowActivity again = only(wf, "draft");
        assertFalse(again.getInstanceId().equals(draft.getInstanceId()));
        IWorkflowActivity done = wf.getActivity(draft.getInstanceId(), u1);
        assertTrue(done.isHistory());
        assertEquals(IWorkflowActivity.ACTIVITY_STATUS_COMPLETED, done.getStatus());
        assertEquals("redo", done.getActionId());

        again.invokeAction("split", null, u1);
        // split gives two parallel activities: a for u1 and b for u2.
        assertEquals("[a:u1, b:u2]", current(wf).toString());
        only(wf, "a").invokeAction("joinA", null, u1);
        assertEquals("[b:u2]", current(wf).toString());
        only(wf, "b").invokeAction("joinB", null, u2);
        // Completing a alone leaves only b. The join j appears once b completes too, and here its
        // actor is u2.
        IWorkflowActivity join = only(wf, "j");
        assertEquals(IWorkflowActivity.JOIN_TYPE, join.getType());
        assertEquals("u2", join.getActor().getId());
        join.invokeAction("finish", null, u2);
        assertEquals(IWorkflow.WF_STATUS_COMPLETED, wf.getStatus());
        // A completed workflow has no current activities, so the list is null rather than empty.
        // Reloading it through the manager shows the same status.
        assertNull(wf.getCurrentActivities(u1));
        assertEquals(IWorkflow.WF_STATUS_COMPLETED, manager.getWorkflow(wf.getInstanceId(), u1).getStatus());

        IWorkflowHistory history = wf.getHistory(u1);
        int n = history.list().size();
        // The count is fixed by the path taken above. remove drops one entry by activity id, and
        // clear empties the history, after which list gives null.
        assertEquals(6, n);
        history.remove(draft.getInstanceId(), "u1");
        assertEquals(n - 1, history.list().size());
        history.clear("u1");
        assertNull(history.list());
    }

    /**
     * Check-out, lock, global variables over a reload, the manager, suspend and resume, an
     * explicit transition, withdraw, a global action, kill; meta, queries and definitions.
     */
    public void testManage() {
        IWorkflow wf = started();
        IWorkflowActivity draft = only(wf, "draft");
        Date tomorrow = new Date(System.currentTimeMillis() + 24 * HOUR);
        // Check-out gives u1 ownership until tomorrow. While it holds, u2 can neither check out
        // nor check in, and check-in by u1 ends the ownership.
        assertTrue(draft.checkOut(tomorrow, null, u1));
        assertTrue(draft.isOwned(u1));
        assertFalse(draft.isOwned(u2));
        assertFalse(draft.checkOut(new Date(System.currentTimeMillis() + HOUR), null, u2));
        assertFalse(draft.checkIn(null, u2));
        assertTrue(draft.checkIn(null, u1));
        assertFalse(draft.isOwned(u1));

        IAsyncLock lock = draft.getLock();
        // The activity lock is separate from check-out. Only the holder can release it, and
        // releaseLock returns false for anyone else.
        assertTrue(lock.acquireLock("u1", "User One", tomorrow, "edit"));
        assertFalse(lock.acquireLock("u2", "User Two", tomorrow, "edit"));
        assertTrue(lock.isLocked());
        assertFalse(lock.releaseLock("u2"));
        assertTrue(lock.releaseLock("u1"));
        assertFalse(lock.isLocked());
        // A lock taken with an expiry an hour in the past has already lapsed, so u2 acquires over
        // it without u1 releasing.
        assertTrue(lock.acquireLock("u1", "User One", new Date(System.currentTimeMillis() - HOUR), "edit"));
        assertTrue(lock.acquireLock("u2", "User Two", tomorrow, "edit"));
        assertTrue(lock.releaseLock("u2"));

        // The variable and the new manager are set on this object, and the workflow is then
        // reloaded from the manager to show both were stored.
        wf.getGlobalVars(u1).setVar("k", "v", "u1");
        wf.changeWfManager(new WfUser("u2", "User Two"), u1);
        wf = manager.getWorkflow(wf.getInstanceId(), u1);
        assertEquals("v", wf.getGlobalVars(u1).getVar("k").stringValue());
        IWfActor boss = wf.getWfManager();
        assertEquals("u2", boss.getId());
        assertEquals("User Two", boss.getName());
        // The creator stays u1 after the manager changes.
        assertEquals("u1", wf.getWfCreater().getId());

        // Suspending and then resuming returns the workflow to the activated status.
        wf.suspend(null, u1);
        assertTrue(wf.isSuspended());
        wf.resume(null, u1);
        assertEquals(IWorkflow.WF_STATUS_ACTIVATED, wf.getStatus());

        List actors = Collections.singletonList(new WfUser("u2", "User Two"));
        // owb1457, given an owb1440 built from "b", the u2 actor list and "moved", replaces draft
        // with b for u2. The old draft activity then reads back with state moved.
        wf.owb1457(draft.getInstanceId(), new owb1440("b", actors, "moved"), null, u1);
        assertEquals("[b:u2]", current(wf).toString());
        IWorkflowActivity moved = wf.getActivity(draft.getInstanceId(), u1);
        assertEquals("moved", moved.getStateId());
        // Withdrawing the moved activity brings draft back as the current activity for u1.
        assertTrue(moved.isWithdrawable(null, u1));
        assertTrue(moved.withdraw(null, u1));
        assertEquals("[draft:u1]", current(wf).toString());

        // close is the only global action and it is invokable. Once it has completed the workflow,
        // invoking it again returns false.
        assertEquals("close+", flags(wf.getGlobalActions(null, u1)));
        assertTrue(wf.invokeGlobalAction("close", null, u1));
        assertEquals(IWorkflow.WF_STATUS_COMPLETED, wf.getStatus());
        assertFalse(wf.invokeGlobalAction("close", null, u1));

        // A second workflow is killed by u2. It shows the killed status, u2 as canceler and no
        // current activities, and its draft activity is killed with a canceler of type user.
        IWorkflow killed = started();
        String act = only(killed, "draft").getInstanceId();
        killed.kill(null, u2);
        assertEquals(IWorkflow.WF_STATUS_KILLED, killed.getStatus());
        assertEquals("u2", killed.getWfCanceler().getId());
        assertNull(killed.getCurrentActivities(u1));
        IWorkflowActivity a = killed.getActivity(act, u1);
        assertEquals(IWorkflowActivity.ACTIVITY_STATUS_KILLED, a.getStatus());
        assertEquals("user", a.getCanceler().getType());

        // The meta and the argument names come from the stored flow definition: owner is office,
        // and the start action has the single argument amount.
        assertEquals("office", manager.getWorkflowMeta("flow", u1).existingChild("owner").stringValue());
        assertNotNull(manager.getActionMeta("flow", "start", u1));
        assertEquals(Collections.singletonList("amount"), ActionArgNames.getArgNames(wf, "start"));
        // Query rows are maps keyed by field name, so the status is read under "status".
        List rows = manager.queryWorkflow(Condition.eq("id", killed.getInstanceId()), u1).getAll();
        assertEquals(1, rows.size());
        assertEquals(IWorkflow.WF_STATUS_KILLED, ((Map) rows.get(0)).get("status"));
        // It is enough that the descriptions list mentions flow somewhere.
        assertTrue(manager.viewDescriptions(null, u1).getAll().toString().indexOf("flow") >= 0);
    }
}
