/*
 * Compiles the state machine defined in `owb193.xml` through `StateMachineCompiler` with a `TplC`
 * instance. It then checks the state returned by `transition` for several argument combinations,
 * one of which must throw.
 */
package test.edu.thu.service.workflow.state;

import edu.valtarix.global.Debug;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.state.spi.StateMachineCompiler;
import edu.valtarix.tools.cp.tpl.TplC;

import java.util.HashMap;
import java.util.Map;

import test.HibernateUnitTest;

public class StateMachineTest extends HibernateUnitTest
{

    public StateMachineTest()
    {
        super();
    }

    public void checkTransitions()
    {
        // This map is passed only in the variables case. The other calls pass null for it.
        Map vars = new HashMap();
        vars.put("a", "aValue");
        IStateMachine machine = StateMachineCompiler.getInstance(new TplC()).compile(this.getFile("owb193.xml"));
        String to = machine.transition("owb194", null, "owb199", null, null);
        Debug.check(to.equals("owb195"));
        
        to = machine.transition("owb195", null, "owb202", null, null);
        Debug.check(to.equals("owb194"));
        
        // This is the only passing case with a non-null second argument. `owb197` with `owb207`
        // returns to `owb194`.
        to = machine.transition("owb197", "owb194", "owb207", null, null);
        Debug.check(to.equals("owb194"));
        
        // From `owb194`, action `owb199` leads to `owb195`, while `owb200` and, with vars,
        // `owb201` lead to `owb196`.
        to = machine.transition("owb194", null, "owb200", null, null);
        Debug.check(to.equals("owb196"));

        //test vars
        to = machine.transition("owb194", null, "owb201", vars, null);
        Debug.check(to.equals("owb196"));
        
        //test exceptions
        boolean thrown = false;
        try {
            // This combination must throw; thrown records that it did.
            to = machine.transition("owb194", "owb208", "owb209", null, null);
        }catch(Exception e) {
            thrown = true;
        }
        Debug.check(thrown);
       
    }

}
