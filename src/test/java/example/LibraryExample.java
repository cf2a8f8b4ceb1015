/*
 * Drives a workflow from the command line: main stores the definition file from the first
 * argument, starts a workflow of it, then treats each later argument as an action id. For each id,
 * offering finds the current activity with a matching invokable action, and the action runs in a
 * context of that activity's actor. print lists the current activities with their actions after
 * each step; the loop stops at the first id that no activity offers.
 */
package example;

import edu.valtarix.config.Config;
import edu.valtarix.io.IoUtils;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowAction;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.WorkflowManager;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import test.edu.thu.web.util.DummyWebContext;

/**
 * The library used by a program: puts the definition file given first into the definition store,
 * creates and starts a workflow of it, then invokes each action named after it on the current
 * activity that offers it, printing the activities, their actions and the status at each step.
 * Settings: -Dglobal.root_path=folder/ and -Ddb.default.url=jdbc:...
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        Config.load("/");
        File file = new File(args[0]);
        // The definition name is the file name without a trailing .xml, e.g. order.xml gives
        // order.
        String name = file.getName().replaceFirst("\\.xml$", "");
        IVersionStore definitions = WorkflowServiceFactory.createDefaultVersionStore();
        IVersionData data = definitions.newData("ann");
        data.setName(name);
        FileInputStream in = new FileInputStream(file);
        try {
            data.setData(IoUtils.toString(in));
        } finally {
            IoUtils.safeClose(in);
        }
        definitions.saveData(data);
        System.out.println("definition " + name + " loaded from " + file);

        IServiceContext ann = new DummyWebContext("ann");
        IWorkflow wf = WorkflowManager.getInstance().newWorkflow(name, ann);
        System.out.println("new workflow, status " + wf.getStatus());
        // Uses the first start action; an empty list throws here.
        IWorkflowAction start = (IWorkflowAction) wf.getStartActions(null, ann).get(0);
        wf.start(start.getId(), null, ann);
        System.out.println("started " + wf.getInstanceId() + " with " + start.getId() + ", status " + wf.getStatus());
        print(wf);

        for (int i = 1; i < args.length; i++) {
            IWorkflowActivity activity = offering(wf, args[i]);
            if (activity == null) {
                System.out.println("no current activity offers " + args[i]);
                // Stops at the first id no activity offers, so later ids are not tried.
                break;
            }
            String userId = activity.getActor().getId();
            // Acts as the activity's own actor, so the action is invoked in that user's context.
            boolean done = activity.invokeAction(args[i], null, new DummyWebContext(userId));
            System.out.println(userId + " invokes " + args[i] + " on " + activity.getName() + ": " + done
                    + ", status " + wf.getStatus());
            print(wf);
        }
    }

    /**
     * Returns the first current activity whose actions contain an invokable one with the id, or
     * null; null lists of activities or actions are treated as empty.
     */
    static IWorkflowActivity offering(IWorkflow wf, String actionId) {
        List activities = wf.getCurrentActivities(null);
        for (int i = 0; activities != null && i < activities.size(); i++) {
            IWorkflowActivity activity = (IWorkflowActivity) activities.get(i);
            // Actions are listed in the context of the activity's actor, as they would be offered
            // to that user.
            List actions = activity.getActions(null, new DummyWebContext(activity.getActor().getId()));
            for (int j = 0; actions != null && j < actions.size(); j++) {
                IWorkflowAction action = (IWorkflowAction) actions.get(j);
                if (action.getId().equals(actionId) && action.isInvokable())
                    return activity;
            }
        }
        return null;
    }

    static void print(IWorkflow wf) {
        List activities = wf.getCurrentActivities(null);
        // A null list prints this line; an empty list prints nothing.
        if (activities == null)
            System.out.println("  no current activity");
        for (int i = 0; activities != null && i < activities.size(); i++) {
            IWorkflowActivity activity = (IWorkflowActivity) activities.get(i);
            StringBuffer line = new StringBuffer("  " + activity.getName() + " for " + activity.getActor().getName() + ":");
            List actions = activity.getActions(null, new DummyWebContext(activity.getActor().getId()));
            for (int j = 0; actions != null && j < actions.size(); j++) {
                IWorkflowAction action = (IWorkflowAction) actions.get(j);
                // Each action id is listed, with " (not now)" added when it can't be invoked at
                // this point.
                line.append(' ').append(action.getId()).append(action.isInvokable() ? "" : " (not now)");
            }
            System.out.println(line);
        }
    }
}
