/*
 * Runs selected checks of the workflow tests as JUnit tests, each named by its method and run by
 * UnitTest.exec, so setUp readies the configuration first and failures are thrown on.
 */
package test;

import junit.framework.TestCase;
import test.edu.thu.service.workflow.WorkflowManagerTest;
import test.edu.thu.service.workflow.state.StateMachineTest;

/**
 * Runs the checks of test.edu.thu, each by name through UnitTest.exec, as their mains do.
 */
public class NamedChecksTest extends TestCase {

    public void testStateMachineCheckTransitions() {
        StateMachineTest test = new StateMachineTest();
        test.setName("checkTransitions");
        UnitTest.exec(test);
    }

    public void testWorkflowManagerCompile() {
        // The string is the name of the method to run, used as it stands.
        UnitTest.exec(new WorkflowManagerTest("owb156"));
    }

    public void testWorkflowManagerRun() {
        UnitTest.exec(new WorkflowManagerTest("owb171"));
    }

    public void testWorkflowManagerVersionStores() {
        UnitTest.exec(new WorkflowManagerTest("owb160"));
    }
}
