/*
 * Drives the "branches" definition and its child flow "branchesChild" through the client manager
 * to check engine paths. These are: a start whose result yields two activities for u1 and u2, an
 * auto action, withdraw refusals, kill, a sub-flow that returns to its parent, and a worker thread
 * that picks up an activity whose due time has come. setUp stores both definitions before each
 * test. A WorkflowFlow is also built by hand from the loaded definition and the workflow stores,
 * to read the runtime behind a killed instance.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.search.Condition;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.spi.SyncWaiter;
import edu.valtarix.service.workflow.actor.WfUser;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.IWorkflowManager;
import edu.valtarix.service.workflow.client.WorkflowClientTest;
import edu.valtarix.service.workflow.client.WorkflowManager;
import edu.valtarix.service.workflow.client.spi.WorkflowManagerImpl;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import test.UnitTest;
import test.edu.thu.web.util.DummyWebContext;

/**
 * The engine's branches under the client jobs: result conditions and split types, assignments of
 * several actors, the actor resolver, target states, auto actions, withdraw rules, sub-flows and
 * the worker.
 */
public class WorkflowFlowTest extends UnitTest {
    IServiceContext u1 = new DummyWebContext("u1");
    IWorkflowManager manager;

    protected void setUp() throws Exception {
        super.setUp();
        WorkflowClientTest.define(getClass(), "branches");
        WorkflowClientTest.define(getClass(), "branchesChild");
        manager = WorkflowManager.getInstance();
    }

    /**
     * Creates a branches workflow and starts it with the named start action and no arguments, so
     * the action chosen decides which path the test follows.
     */
    IWorkflow start(String actionId) {
        IWorkflow wf = manager.newWorkflow("branches", u1);
        wf.start(actionId, null, u1);
        return wf;
    }

    /**
     * Finds the current activity by both definition id and actor id, and fails the test with both
     * ids when none matches.
     */
    IWorkflowActivity current(IWorkflow wf, String definitionId, String actorId) {
        List acts = wf.getCurrentActivities(u1);
        for (int i = 0; i < acts.size(); i++) {
            IWorkflowActivity a = (IWorkflowActivity) acts.get(i);
            if (a.getDefinitionId().equals(definitionId) && a.getActor().getId().equals(actorId))
                return a;
        }
        throw new AssertionError(definitionId + ":" + actorId);
    }

    public void testBranches() {
        IWorkflow wf = start("start");
        // "or" takes the first result whose condition holds; its assignment gives two activities
        assertEquals(2, wf.getCurrentActivities(u1).size());
        IWorkflowActivity pair = current(wf, "pair", "u1");
        current(wf, "pair", "u2");
        // the definition's actor resolver gives users
        assertTrue(pair.getActor() instanceof WfUser);

        // After send, the completed activity keeps state sent, a guarded activity is current for
        // u1, and auto is already in history with go as its action.
        assertTrue(pair.invokeAction("send", null, u1));
        IWorkflowActivity sent = wf.getActivity(pair.getInstanceId(), u1);
        assertEquals("sent", sent.getStateId());
        assertEquals(IWorkflowActivity.ACTIVITY_STATUS_COMPLETED, sent.getStatus());
        // the auto action of "auto" ran at once
        IWorkflowActivity guarded = current(wf, "guarded", "u1");
        IWorkflowActivity auto = history(wf, "auto");
        assertEquals("go", auto.getActionId());

        // Withdraw is refused on each path here: guarded and sent report not withdrawable, auto's
        // withdraw returns false, and guarded is still current afterwards.
        assertFalse(guarded.isWithdrawable(null, u1));
        assertFalse(sent.isWithdrawable(null, u1));
        assertFalse(auto.withdraw(null, u1));
        current(wf, "guarded", "u1");

        wf.kill(null, u1);
        assertEquals(IWorkflow.WF_STATUS_KILLED, wf.getStatus());
        assertEquals(IWorkflowActivity.ACTIVITY_STATUS_KILLED,
                wf.getActivity(guarded.getInstanceId(), u1).getStatus());
        // the runtime's canceler is of the canceler's type, not the caller's
        owb372 store = WorkflowServiceFactory.createWorkflowStores(SystemServiceContext.getInstance());
        WorkflowFlow engine = new WorkflowFlow(((WorkflowManagerImpl) manager).getLoader().load("branches", null),
                store, new owb1576());
        IWfRuntime wfRt = engine.getWfRuntime(store.owb519(wf.getInstanceId()), null, u1);
        assertEquals("user", wfRt.getActivity(guarded.getInstanceId()).getCanceler().getType());
    }

    /**
     * Searches the history list, not the current activities, for the first entry with the
     * definition id.
     */
    static IWorkflowActivity history(IWorkflow wf, String definitionId) {
        List acts = wf.getHistory(null).list();
        for (int i = 0; i < acts.size(); i++) {
            IWorkflowActivity a = (IWorkflowActivity) acts.get(i);
            if (a.getDefinitionId().equals(definitionId))
                return a;
        }
        throw new AssertionError(definitionId);
    }

    /**
     * The sub-flow starts with the request's arguments; its end returns to the parent, whose flow
     * activity goes on with its action.
     */
    public void testSubflow() {
        IWorkflow parent = start("parent");
        IWorkflowActivity flow = current(parent, "sub", "u1");
        assertEquals(IWorkflowActivity.FLOW_TYPE, flow.getType());
        // The child instance is found by querying on parentFlowId. Its row links back to the
        // parent's flow activity through parentActivityId.
        List rows = manager.queryWorkflow(Condition.eq("parentFlowId", parent.getInstanceId()), u1).getAll();
        assertEquals(1, rows.size());
        Map row = (Map) rows.get(0);
        assertEquals(flow.getInstanceId(), row.get("parentActivityId"));

        IWorkflow child = manager.getWorkflow((String) row.get("id"), u1);
        // Finishing the child's work activity completes the child. The parent is then reloaded so
        // its activities reflect the return: never is current, and the flow activity carries back
        // as its action.
        current(child, "work", "u1").invokeAction("done", null, u1);
        assertEquals(IWorkflow.WF_STATUS_COMPLETED, child.getStatus());
        parent = manager.getWorkflow(parent.getInstanceId(), u1);
        current(parent, "never", "u1");
        assertEquals("back", parent.getActivity(flow.getInstanceId(), u1).getActionId());
    }

    /**
     * A worker that a caller runs on a thread hands the activity whose due time has come to its
     * executor, once.
     */
    public void testWorker() throws Exception {
        IWorkflow wf = start("late");
        // The never activity reached through late is the one the worker is expected to take.
        String due = current(wf, "never", "u1").getInstanceId();
        // The list is synchronized because the executor adds to it from the worker thread while
        // this thread reads it.
        final List taken = Collections.synchronizedList(new ArrayList());
        ExpiredEntrySelector selector = new ExpiredEntrySelector();
        selector.setStore(WorkflowServiceFactory.createWorkflowStores(SystemServiceContext.getInstance()));
        SyncWaiter waiter = new SyncWaiter();
        ActivityWorker worker = new ActivityWorker();
        worker.setSelector(selector);
        worker.setCondition(waiter);
        // The executor only records the entry id and changes nothing else, so whether an entry is
        // taken twice depends on the worker alone.
        worker.setExecutor(entry -> taken.add(entry.getId()));
        worker.start();
        Thread thread = new Thread(worker);
        thread.start();
        // Wakes the worker every 100 ms, up to 50 times or about five seconds, until the due
        // activity shows up.
        for (int i = 0; i < 50 && !taken.contains(due); i++) {
            waiter.notifyAll(null);
            Thread.sleep(100);
        }
        // One more wake and a pause give the worker a chance to take the activity again, which the
        // frequency check below must rule out.
        waiter.notifyAll(null);
        Thread.sleep(200);
        // After stop, a wake lets a thread blocked in the waiter see the stop and return, so join
        // can finish.
        worker.stop();
        waiter.notifyAll(null);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(1, Collections.frequency(taken, due));
    }
}
