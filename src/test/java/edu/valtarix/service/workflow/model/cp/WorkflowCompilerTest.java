/*
 * Compiles workflow definitions from XML into owb149 through owb150 and validates them. It then
 * checks the compiled steps, actions, results, expressions and states, and that faulty definitions
 * are refused with coded exceptions. Expressions run against proxy runtimes whose args hold a
 * thisObj map. The test sets boss, due, amount and a hit function there and watches what
 * evaluation returns or records in hits.
 */
package edu.valtarix.service.workflow.model.cp;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.data.StaticFunction;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.actor.WfUser;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1004;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb1068;
import edu.valtarix.service.workflow.model.owb1078;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.xml.dom.DomToTree;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class WorkflowCompilerTest extends TestCase {
    /**
     * START is a start step whose start action goes to step s1 assigned to ${boss}. It leaves the
     * workflow element open so that steps() or other text can finish it.
     */
    static final String START = "<workflow><start-step><actions><action id='start'><transition>"
            + "<to-step stepId='s1' assignment='${boss}'/></transition></action></actions></start-step>";

    Map thisObj = new HashMap();
    Map args = new HashMap();
    List hits = new ArrayList();
    /**
     * wfRt is assigned before rt, and stub's handler reads the wfRt field at call time, so rt's
     * getWfRuntime returns this same wfRt.
     */
    IWfRuntime wfRt = (IWfRuntime) stub(IWfRuntime.class);
    IWfActivityRuntime rt = (IWfActivityRuntime) stub(IWfActivityRuntime.class);

    /**
     * A runtime that gives the args, the context and the flow runtime, and null for the rest.
     */
    Object stub(Class type) {
        // The method name decides the answer: getArgs returns the shared args map, getWfRuntime
        // the wfRt field, getContext the system context, and every other method null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, methodArgs) -> {
            String name = method.getName();
            return name.equals("getArgs") ? args : name.equals("getWfRuntime") ? wfRt
                    : name.equals("getContext") ? SystemServiceContext.getInstance() : null;
        });
    }

    /**
     * Compiling and validating are both done, so a fault may surface from either one with its
     * coded exception.
     */
    static owb149 compile(TreeNode tree) {
        owb149 wf = new owb150().compile(tree, SystemServiceContext.getInstance());
        wf.validate();
        return wf;
    }

    static owb149 compile(String xml) {
        return compile(DomToTree.getInstance().transform(xml));
    }

    /**
     * Fails with the resource name when the resource is not on the class path.
     */
    static TreeNode load(Class base, String name) {
        InputStream is = base.getResourceAsStream(name);
        assertNotNull(name, is);
        return DomToTree.getInstance().transform(is);
    }

    /**
     * Returns the i-th element of the action's owb992 list, cast to owb1078.
     */
    static owb1078 result(owb43 action, int i) {
        return (owb1078) action.owb992().owb1017(i);
    }

    static owb43 action(owb1056 step, int i) {
        return (owb43) step.getActions().owb1017(i);
    }

    /**
     * Reads the count with owb1016 and each element with owb1017, keeping list order.
     */
    static List ids(owb1002 list) {
        List ids = new ArrayList();
        for (int i = 0; i < list.owb1016(); i++)
            ids.add(list.owb1017(i).getId());
        return ids;
    }

    public void testCompileDefinition() {
        owb149 wf = compile(load(getClass(), "/edu/valtarix/service/workflow/model/full.xml"));
        WfUser boss = new WfUser("0", "boss");
        Date due = new Date(0);
        thisObj.put("boss", boss);
        thisObj.put("due", due);
        thisObj.put("amount", Integer.valueOf(20));
        thisObj.put("hit", new StaticFunction() {
            public Object invoke(Object[] values) {
                return Boolean.valueOf(hits.add(values[0]));
            }
        });
        // The expressions reach these values through args under the key thisObj.
        args.put("thisObj", thisObj);

        // The first result of apply goes to check with state draft, and its owb1033 evaluates to
        // the due date set above.
        owb1078 toCheck = result(wf.getAction("apply"), 0);
        assertEquals("check", toCheck.owb1081());
        assertEquals(due, toCheck.owb1033(rt));
        assertEquals("draft", toCheck.getToStateId());
        assertNotNull(wf.getStartStep().getViews().child(0).getAttribute("content"));

        owb1056 check = wf.owb1061("check");
        // check lists its actions in the order given. pay reuses the same close instance that
        // getAction returns.
        assertEquals(Arrays.asList(new String[] { "approve", "retry", "close", "note" }), ids(check.getActions()));
        assertEquals(Arrays.asList(new String[] { "close" }), ids(wf.owb1061("pay").getActions()));
        assertSame(wf.getAction("close"), action(wf.owb1061("pay"), 0));
        owb43 approve = action(check, 0);
        // approve's owb812 depends on amount: it is true with 20 and false with 5.
        assertEquals(Boolean.TRUE, approve.owb812().execute(rt, wfRt));
        thisObj.put("amount", Integer.valueOf(5));
        assertEquals(Boolean.FALSE, approve.owb812().execute(rt, wfRt));
        // The first result's owb1082 evaluates to a list holding boss, and that result's own
        // owb812 is false.
        assertEquals(Arrays.asList(new Object[] { boss }), result(approve, 0).owb1082().evaluate(rt));
        assertEquals(Boolean.FALSE, result(approve, 0).owb812().execute(rt, wfRt));
        assertEquals("to-self", result(action(check, 1), 0).getTagName());
        assertEquals("@endStep", result(wf.getAction("close"), 0).owb1081());
        assertNotNull(wf.owb1057());

        // owb1048's owb1032 evaluates against the flow runtime to the boss object itself, and its
        // owb1033 gives a date formatted as 2030-01-02.
        assertSame(boss, wf.owb1048().owb1032().evaluate(wfRt));
        assertEquals("2030-01-02", new java.text.SimpleDateFormat("yyyy-MM-dd").format(wf.owb1048().owb1033(rt)));
        // Firing before-transition-to and running the draft state's owb1000 each call hit, so hits
        // records listener and then draft, in that order.
        wf.owb1052().fireEvent("before-transition-to", wfRt);
        ((owb1004) wf.getStates().getElementById("draft")).owb1000().execute(rt, wfRt);
        assertEquals(Arrays.asList(new String[] { "listener", "draft" }), hits);
        owb1068 machine = (owb1068) wf.owb1062().getElementById("default");
        assertNotNull(machine.getStateMachine().getState("shut"));
    }

    /**
     * Closes START with one step s1 holding the given actions, followed by the closing workflow
     * tag.
     */
    static String steps(String actions) {
        return "<steps><step id='s1'><actions>" + actions + "</actions></step></steps></workflow>";
    }

    public void testFaultsRefused() {
        String end = "<transition><to-end/></transition>";
        // Each pair holds the expected code and the XML that should raise it. The unknown
        // transition is the only case with the workflow. prefix; the others use wf.
        String[][] cases = {
                { "wf.CAN_err_not_workflow_node", "<flow/>" },
                { "wf.CAN_err_steps_no_content", START + "</workflow>" },
                { "wf.CAN_err_duplicate_activity_step_id", START + "<steps><step id='s1'><actions><action id='a'>"
                        + end + "</action></actions></step><step id='s1'><actions><action id='b'>" + end
                        + "</action></actions></step></steps></workflow>" },
                { "wf.CAN_err_duplicate_action_id", START + steps("<action id='start'>" + end + "</action>") },
                { "wf.CAN_err_no_transition", START + steps("<action id='a'/>") },
                { "wf.CAN_err_transition_to_step_no_stepId",
                        START + steps("<action id='a'><transition><to-step assignment='${boss}'/></transition></action>") },
                { "wf.CAN_err_transition_to_no_assignment_text",
                        START + steps("<action id='a'><transition><to-step stepId='s1'/></transition></action>") },
                { "workflow.CAN_err_unknown_transition_to",
                        START + steps("<action id='a'><transition><to-moon/></transition></action>") },
                { "wf.CAN_err_no_common_action", START + steps("<common-action id='a'/>") },
                { "wf.CAN_err_step_not_existing", START.replace("<start-step>", "<global-actions><action id='g' steps='s9'>"
                        + end + "</action></global-actions><start-step>") + steps("<action id='a'>" + end + "</action>") },
        };
        // fail is given the expected code, so a case that compiles names itself in the failure,
        // and fail's error is not caught as a coded exception.
        for (int i = 0; i < cases.length; i++) {
            try {
                compile(cases[i][1]);
                fail(cases[i][0]);
            } catch (Exceptions.CodedException e) {
                assertEquals(cases[i][0], e.getCode());
            }
        }
    }

    /**
     * A global action may name a common action defined in the same file.
     */
    public void testGlobalCommonAction() {
        // The global action only refers to cancel by id. The test expects the same instance in the
        // common actions, in the global actions, and as the second action of s1, after a.
        owb149 wf = compile(START.replace("<start-step>", "<global-actions><common-action id='cancel'/></global-actions>"
                + "<common-actions><action id='cancel'><transition><to-end/></transition></action></common-actions>"
                + "<start-step>") + steps("<action id='a'><transition><to-end/></transition></action>"));
        owb43 cancel = (owb43) wf.owb1055().getElementById("cancel");
        assertSame(cancel, wf.getGlobalActions().owb1017(0));
        assertSame(cancel, action(wf.owb1061("s1"), 1));
    }

    public void testDynamicDefinition() {
        TreeNode tree = load(getClass(), "/edu/valtarix/service/workflow/model/dynamic.xml");
        owb149 wf = compile(tree);
        // The dynamic file yields description "true", a lockable s1 and an owb1082 on start's
        // result, and after compiling the tree still has its dynamic-config child.
        assertEquals("true", wf.getDescription());
        assertTrue(wf.owb1061("s1").isLockable());
        assertNotNull(result(wf.getAction("start"), 0).owb1082());
        assertNotNull(tree.existingChild("dynamic-config"));
    }

    /**
     * As the storage loader resolves a definition's template before it compiles it.
     */
    public void testTemplateDefinition() {
        // owb729's owb746 combines the template tree with the templated one, both loaded from
        // class path resources, and the combined tree is compiled like any other.
        TreeNode tree = new owb729().owb746(load(getClass(), "/edu/valtarix/service/workflow/model/template.xml"),
                load(getClass(), "/edu/valtarix/service/workflow/model/templated.xml"));
        owb149 wf = compile(tree);
        assertEquals("templated", wf.getDescription());
        assertEquals(Arrays.asList(new String[] { "s1", "s2", "s3" }), ids(wf.owb1058()));
        assertEquals("new", wf.owb1061("s2").getName());
        assertNotNull(wf.getStates().getElementById("draft"));
    }
}
