package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class StateMachineCompilerTest extends TestCase {
    static final String DATA = "/test/edu/thu/service/workflow/state/owb193.xml";

    public void testCompileAndTransition() throws Exception {
        StateMachineCompiler cp = StateMachineCompiler.getInstance(new TplC());
        File file = new File(getClass().getResource(DATA).toURI());
        InputStream in = getClass().getResourceAsStream(DATA);
        IStateMachine[] machines = { cp.compile(file), cp.compile(in), cp.compile(Dom4jUtils.load(file)) };
        in.close();
        for (int i = 0; i < machines.length; i++) {
            IStateMachine m = machines[i];
            assertEquals("owb195", m.transition("owb194", null, "owb199", null, null));
            assertEquals("owb194", m.transition("owb197", "owb194", "owb207", null, null));
            // the handler StateTransitionCall gives the target
            assertEquals("owb196", m.transition("owb194", null, "owb200", null, null));
            Map vars = new HashMap();
            vars.put("a", "other");
            assertEquals("owb194", m.transition("owb194", null, "owb201", vars, null));
            vars.put("a", "aValue");
            assertEquals("owb196", m.transition("owb194", null, "owb201", vars, null));
            assertUnknown(m, "owb194", "owb208");
            assertUnknown(m, "owb208", null);
        }
    }

    static void assertUnknown(IStateMachine m, String from, String to) {
        try {
            m.transition(from, to, "owb209", null, null);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("owb795.err_unknown_state", e.getCode());
        }
    }
}
