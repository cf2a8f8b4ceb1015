/*
 * Runs three workflow checks by name through `UnitTest.exec` in `main`: compiling a definition
 * file, storing versioned data, and driving a workflow instance from creation to completion.
 * `setUp` registers data sources and seeds the id counters that the later checks rely on. The run
 * check needs `loadDefinition` to store the definition under `owb170` before `newWorkflow` can
 * find it. It also runs inside one transaction. Each expectation is a `Debug.check` call on a
 * state, count or value.
 */
package test.edu.thu.service.workflow;

import edu.valtarix.db.TransactionMode;
import edu.valtarix.global.Debug;
import edu.valtarix.io.IoUtils;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.spi.MetaDataSourceLoader;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.version.spi.DsVersionStore;
import edu.valtarix.model.stg.version.spi.FileVersionStore;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.txn.TxnManager;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowAction;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.IWorkflowManager;
import edu.valtarix.service.workflow.client.WorkflowManager;
import edu.valtarix.service.workflow.model.cp.owb150;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.StorageConstants;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;
import edu.valtarix.util.time.EasyCalendar;
import edu.valtarix.xml.dom.DomToTree;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.UnitTest;
import test.edu.thu.web.util.DummyWebContext;

public class WorkflowManagerTest extends UnitTest
{
    public WorkflowManagerTest()
    {
    }

    public WorkflowManagerTest(String testName)
    {
        super(testName);
    }

    @Override
    public void setUp() throws Exception
    {
        super.setUp();
        try {
            // If any step fails, the exception is only traced, so a test method still runs after a
            // partial setup.
            MetaDataSourceLoader.register("/");
            TransactionMode db = new TransactionMode("default");
            // Each workflow id counter starts at 1.
            db.initIdBase("WF_REPOSITORY", 1);
            db.initIdBase("WF_ACTIVITY", 1);
            db.initIdBase("WF_ACTIVITY_PREV", 1);
            db.initIdBase("WF_VARS", 1);
            db.initIdBase("WF_INSTANCE", 1);
        } catch (Exception e) {
            Debug.trace(e);
        }
    }

    //------------------------------------------------------------------------------------------------------
    // run by name from main
    public void owb156()
    {
        compileDefinition("owb123.xml");
    }

    void compileDefinition(String resourceName)
    {
        owb149 wf = null;
        // The stream is closed in the `finally` block even if parsing or compiling throws;
        // `validate` then works only on the compiled `wf`.
        InputStream is = getClass().getResourceAsStream(resourceName);
        Debug.check(is);
        try {
            owb150 compiler = new owb150();
            TreeNode tree = DomToTree.getInstance().transform(is);
            wf = compiler.compile(tree,SystemServiceContext.getInstance());
        } finally {
            IoUtils.safeClose(is);
        }
        wf.validate();
    }

    //------------------------------------------------------------------------------------------------------
    // run by name from main
    public void owb160()
    {
        // The same check runs against a data-source store and a file store, so both must behave
        // the same way, including version order.
        IDataSource dataSource = DataSourceLoader.loadDataSource(StorageConstants.owb162, SystemServiceContext.getInstance());
        IVersionStore store = new DsVersionStore(dataSource);
        checkVersionStore(store);

        store = new FileVersionStore("e:/owb165/wf/");
        checkVersionStore(store);
    }

    void checkVersionStore(IVersionStore store)
    {
        Object userId = "0";
        // Removing `test` first makes a rerun start from an empty history.
        store.removeData("test", userId);
        IVersionData data = store.newData(userId);
        data.setName("test");
        data.setVersion(Version.parse("1.0"));
        data.setDescription("owb0");
        data.setData("<wf/>");
        store.saveData(data);
        String id = data.getId();//remember the id
        Debug.check(id);
        data.setData("<owb87/>");
        // The second save on the same object replaces the 1.0 data rather than adding a version.
        // Three saves in total leave exactly two versions, 1.0 and 2.0.
        store.saveData(data);

        data = store.getLatestData("test");
        Debug.check(data.getData().equals("<owb87/>"), data.toString());
        data = store.newData(userId);
        data.setName("test");
        data.setVersion(Version.parse("2.0"));
        data.setData("<owb166/>");
        store.saveData(data);


        data = store.getLatestData("test");
        Debug.check(data.getData().equals("<owb166/>"));
        // Versions are listed newest first, so index 0 is "2.0" and index 1 is "1.0".
        List lst = store.getVersions("test");
        Debug.check(lst.size() == 2);
        Debug.check(lst.get(0).toString().equals("2.0"));
        Debug.check(lst.get(1).toString().equals("1.0"));

        // `listData` may return null, so the listing is traced only when there is one.
        IPageViewer viewer = store.listData(null);
        if (viewer != null) {
            Debug.trace(viewer.getAll());
        }
    }

    //------------------------------------------------------------------------------------------------------

    void loadDefinition()
    {
        Object userId = "0";
        IVersionStore stgRepository = WorkflowServiceFactory.createDefaultVersionStore();
        InputStream is = getClass().getResourceAsStream("owb123.xml");
        try {
            String def = IoUtils.toString(is);
            Debug.check(def);
            // Any earlier `owb170` entry is removed before the text is saved as a tree, and text
            // nodes are kept because of `allowText(true)`.
            stgRepository.removeData("owb170", userId);
            IVersionData repData = stgRepository.newData(userId);
            repData.setName("owb170");
            repData.setData(DomToTree.getInstance().allowText(true).transform(def));
            stgRepository.saveData(repData);
        } finally {
            IoUtils.safeClose(is);
        }
    }

    // run by name from main
    public void owb171()
    {
        loadDefinition();
        IWorkflowManager wfManager = WorkflowManager.getInstance();
        // The `finally` block ends the transaction even when a check inside `runWorkflow` fails.
        TxnManager.beginTransaction();
        try {
            runWorkflow(wfManager);
        } finally {
            TxnManager.endTransaction(true);
        }
    }

    void runWorkflow(IWorkflowManager wfManager)
    {
        DummyWebContext userVars = new DummyWebContext("0");
        Object userId = "0";
        IWorkflow wf;
        boolean ok = false;

        wf = wfManager.newWorkflow("owb170", userVars);
        // A new instance starts out as `WF_STATUS_CREATED`, and its start step must offer views
        // before `start` is called.
        Debug.check(wf.getStatus() == IWorkflow.WF_STATUS_CREATED);
        IWorkflowActivity a = wf.getStartStep(userVars);
        Debug.check(a.getViews() != null);

        Map args = new HashMap();
        args.put("owb175", "aValue");
        wf.start("start", args, userVars);

        IVarValueSet vars = wf.getGlobalVars(SystemServiceContext.getInstance());
        // This variable is set right after start. It is checked again at the end to show that it
        // survives to completion.
        vars.setVar("a", "aValue", userId);

        Debug.check(wf.getDescription().equals("owb136"));

        List lst = wf.getCurrentActivities(userVars);
        // After start, exactly one activity is current, and it offers 4 actions. The first action
        // is invokable and is used again later by its id.
        Debug.check(lst.size() == 1, lst.toString());
        a = (IWorkflowActivity) lst.get(0);
        List acts = a.getActions(null, userVars);
        Debug.check(acts.size() == 4, acts.toString());
        IWorkflowAction act = (IWorkflowAction) acts.get(0);
        Debug.check(act.isInvokable());
        a.invokeAction(act.getId(), null, userVars);

        //try lock
        IAsyncLock lock = a.getLock();
        String lockerId = "0";
        // Locker "0" holds the lock until the next day.
        ok = lock.acquireLock(lockerId, null, new EasyCalendar().toNextDay().getTime(), null);
        Debug.check(ok);

        // Locker "1" is refused while "0" holds it.
        ok = lock.acquireLock("1", null, new EasyCalendar().getTime(), null);
        Debug.check(!ok);

        // The holder can acquire again, which moves the expiry two days ahead.
        ok = lock.acquireLock(lockerId, null, new EasyCalendar().toNextDay().toNextDay().getTime(), null);
        Debug.check(ok);

        ok = lock.releaseLock(lockerId);
        Debug.check(ok);

        // A second release fails because the lock is no longer held.
        ok = lock.releaseLock(lockerId);
        Debug.check(!ok);

        //reload wf
        wf = wfManager.getWorkflow(wf.getInstanceId(), userVars);
        // The instance is reloaded by id, and the rest of the run uses the reloaded object.
        Debug.check(wf != null);

        // Suspending and then resuming moves the status from `SUSPENDED` to `ACTIVATED`.
        wf.suspend(null, userVars);
        Debug.check(wf.getStatus() == IWorkflow.WF_STATUS_SUSPENDED);
        wf.resume(null, userVars);
        Debug.check(wf.getStatus() == IWorkflow.WF_STATUS_ACTIVATED);

        // `a` is still the first activity, named `owb119`. Its action left 2 activities current.
        String a1instanceId = a.getInstanceId();
        Debug.check(a.getName().equals("owb119"));

        lst = wf.getCurrentActivities(userVars);
        Debug.check(lst.size() == 2);

        a = wf.getActivity(a1instanceId, userVars);
        Debug.check(a.isWithdrawable(null, userVars));
        // Withdrawing `owb119` brings the count from 2 back to 1, and the one left is `owb119`
        // itself, with the same instance id.
        ok = a.withdraw(null, userVars);
        Debug.check(ok);

        lst = wf.getCurrentActivities(userVars);
        Debug.check(lst.size() == 1, lst.size() + lst.toString());
        a = (IWorkflowActivity) lst.get(0);
        Debug.check(a.getInstanceId().equals(a1instanceId));

        // Invoking the same action id again restores 2 current activities.
        a.invokeAction(act.getId(), null, userVars);

        lst = wf.getCurrentActivities(userVars);
        Debug.check(lst.size() == 2);

        a = (IWorkflowActivity) lst.get(0);
        a.getViews().dump();
        acts = a.getActions(null, userVars);
        // The first activity now offers 3 actions; the first is invokable and the second is not.
        Debug.check(acts.size() == 3);
        act = (IWorkflowAction) acts.get(0);
        Debug.check(act.isInvokable());
        Debug.trace(act.getId());
        IWorkflowAction other = (IWorkflowAction) acts.get(1);
        Debug.check(!other.isInvokable());

        // This action completes the workflow. After it, `getCurrentActivities` returns null rather
        // than an empty list.
        a.invokeAction(act.getId(), null, userVars);
        Debug.check(wf.getStatus() == IWorkflow.WF_STATUS_COMPLETED);
        lst = wf.getCurrentActivities(userVars);
        Debug.check(lst == null);

        Debug.check(vars.getVar("a").stringValue().equals("aValue"));
    }

    public static void main(java.lang.String[] argList)
    {
        // Each test is selected by its method name.
        UnitTest.exec(new WorkflowManagerTest("owb156"));
        UnitTest.exec(new WorkflowManagerTest("owb171"));
        UnitTest.exec(new WorkflowManagerTest("owb160"));
    }


}
