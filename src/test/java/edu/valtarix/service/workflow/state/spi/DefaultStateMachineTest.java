/*
 * Compiles state machines from XML strings, a classpath stream and a byte resource. It then checks
 * action invocation, state changes on an entity map, listeners, and regular-expression transition
 * rules. The compile, vars and assertCode helpers keep each case to one line. The listener test
 * swaps the static logger of LoggingStateListener and restores it in a finally block, so later
 * tests see the original.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.workflow.state.IStateAction;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.springframework.core.io.ByteArrayResource;

public class DefaultStateMachineTest extends TestCase {

    /**
     * Parses the XML with Dom4jUtils and compiles it with a compiler that uses a TplC, which fills
     * templates such as ${who}.
     */
    static IStateMachine compile(String xml) {
        return StateMachineCompiler.getInstance(new TplC()).compile(Dom4jUtils.load(xml));
    }

    /**
     * Builds a one-entry variable map, for example who=ann for a template or role=boss for a
     * condition.
     */
    static Map vars(String name, String value) {
        Map vars = new HashMap();
        vars.put(name, value);
        return vars;
    }

    /**
     * Passes only when r throws a CodedException with exactly this code. If nothing is thrown, the
     * test fails with the code as its message. Other exception types propagate and error the test.
     */
    static void assertCode(String code, Runnable r) {
        try {
            r.run();
            fail(code);
        } catch (Exceptions.CodedException e) {
            assertEquals(code, e.getCode());
        }
    }

    public void testActions() {
        final IStateMachine m = compile("<state-machine><transitions>"
                + "<transition from='draft' action='submit' to='review'/>"
                + "<transition from='review' action='approve' to='unknown'/></transitions><actions>"
                + "<action id='submit' alias='send, post'><source>${who} submitted</source></action>"
                + "<action id='approve'><conditions>role=='boss'</conditions></action></actions></state-machine>");
        // The source template is filled from the variables, and the alias send reaches the same
        // submit action.
        assertEquals("ann submitted", m.invoke("submit", vars("who", "ann"), null));
        assertEquals("bob submitted", m.invoke("send", vars("who", "bob"), null));

        Map entity = vars("stateId", "draft");
        // invokeOn reads the from-state from the entity's stateId, runs the action and writes the
        // target state back: draft becomes review.
        assertEquals("ann submitted", m.invokeOn(entity, "submit", vars("who", "ann"), null));
        assertEquals("review", entity.get("stateId"));
        // a rule's "unknown" target clears the entity's state
        m.invokeOn(entity, "approve", vars("role", "boss"), null);
        assertNull(entity.get("stateId"));

        // The approve condition role=='boss' fails for a clerk, so only submit is listed. For a
        // boss, both actions are listed.
        List actions = m.getAvailableActions(vars("role", "clerk"), null);
        assertEquals(1, actions.size());
        assertEquals("submit", ((IStateAction) actions.get(0)).getId());
        assertEquals(2, m.getAvailableActions(vars("role", "boss"), null).size());
        assertCode("owb795.CAN_err_not_allow_action", new Runnable() {
            public void run() {
                m.invoke("approve", vars("role", "clerk"), null);
            }
        });
    }

    public void testResourceMachineListeners() {
        final StringBuffer logged = new StringBuffer();
        Log old = LoggingStateListener.log;
        // The original logger must write info lines, or the listener would log nothing worth
        // capturing.
        assertTrue("info lines are written", old.isInfoEnabled());
        // Only the message is captured, so the assertion below can search the text the listener
        // logs.
        LoggingStateListener.log = new SimpleLog("state") {
            protected void log(int type, Object message, Throwable t) {
                logged.append(message);
            }
        };
        try {
            String xml = "<state-machine><transitions><transition from='a' action='go' to='b'/>"
                    + "<transition from='a' action='jump' to='c'/></transitions><listeners>"
                    + "<on-transit class='" + LoggingStateListener.class.getName() + "' action='go'/>"
                    + "<on-change class='" + StrictStateListener.class.getName() + "' action='jump'/>"
                    + "</listeners></state-machine>";
            // Built straight from a resource rather than through the compiler, with listeners
            // declared per action: go is logged and jump is checked.
            final DefaultStateMachine m = new DefaultStateMachine(new ByteArrayResource(xml.getBytes()));
            // The arguments are from-state, target state, action, variables and a final null; a
            // null target lets the rule pick b.
            assertEquals("b", m.transition("a", null, "go", null, null));
            assertTrue(logged.toString(), logged.indexOf("fromState=a,toState=b,action=go") >= 0);
            // the strict listener lets a same-state event by, and refuses a change
            assertEquals("c", m.transition("c", null, "jump", null, null));
            // jump from a would change the state to c, so the strict listener refuses it.
            assertCode("owb795.err_illegal_transition", new Runnable() {
                public void run() {
                    m.transition("a", null, "jump", null, null);
                }
            });
        } finally {
            LoggingStateListener.log = old;
        }
    }

    /**
     * The machine of StateMachineTest compiled from a stream: a false condition keeps the state, and an
     * unknown from-state is refused.
     */
    public void testStreamMachine() throws Exception {
        InputStream in = getClass().getResourceAsStream("/test/edu/thu/service/workflow/state/owb193.xml");
        // The stream is closed after compiling, so the machine must not read from it afterwards.
        final IStateMachine m = StateMachineCompiler.getInstance(new TplC()).compile(in);
        in.close();
        // Variable a=other makes the rule's condition false, so owb194 comes back unchanged.
        assertEquals("owb194", m.transition("owb194", null, "owb201", vars("a", "other"), null));
        assertCode("owb795.err_unknown_state", new Runnable() {
            public void run() {
                m.transition("owb208", null, "owb209", null, null);
            }
        });
    }

    public void testRuleMatching() {
        String rules = "<transitions><transition from='draft|review' action='save.*' to='saved'/></transitions>";
        final IStateMachine m = compile("<state-machine mustTransit='true'>" + rules + "</state-machine>");
        // saveAll matches the pattern save.* in full, and review is one of the alternatives in
        // draft|review.
        assertEquals("saved", m.transition("review", null, "saveAll", null, null));
        // ignoreTargetState and ignoreUnknownState are on by default: the rules decide, from any state
        assertEquals("saved", m.transition("draft", "elsewhere", "save", null, null));
        // regular expressions match the whole value; no match and mustTransit without a default state
        assertCode("owb795.err_no_match_transition_rule", new Runnable() {
            public void run() {
                m.transition("reviewed", null, "save", null, null);
            }
        });
        // The same rules with a default state: an unmatched transition no longer throws, and the
        // test expects the from-state reviewed returned unchanged.
        IStateMachine withDefault = compile("<state-machine mustTransit='true'><states><state id='draft' default='true'/>"
                + "</states>" + rules + "</state-machine>");
        assertEquals("reviewed", withDefault.transition("reviewed", null, "save", null, null));
    }
}
