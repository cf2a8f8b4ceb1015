/*
 * Creates a workflow instance from the flow definition and builds its route under the start step.
 * It then reorders and removes steps, activates one, stores the route and reloads it. All steps
 * share one route object, so each assertion depends on the moves and removals made before it. The
 * final store of a copy loaded before the first store checks that an outdated route is refused.
 */
package edu.valtarix.service.workflow.owb126;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.WfActor;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.WorkflowClientTest;
import edu.valtarix.service.workflow.client.WorkflowManager;

import java.util.List;

import test.UnitTest;
import test.edu.thu.web.util.DummyWebContext;

public class RouteTest extends UnitTest {

    public void testRouteStepsKeptInTheWorkflowWithTheirVersion() {
        WorkflowClientTest.define(WorkflowClientTest.class, "flow");
        IServiceContext u1 = new DummyWebContext("u1");
        IWorkflow wf = WorkflowManager.getInstance().newWorkflow("flow", u1);
        Route route = Route.load(wf, u1);
        assertEquals(wf.getInstanceId(), route.getWfId());
        Step start = route.getStartStep();
        start.setActor(new WfActor("user", "u1", "Ann"));
        Step a = route.newStep("approve", new WfActor("user", "u2", null));
        Step b = route.newStep("approve", new WfActor("user", "u3", "Cy"));
        start.addChild(a);
        // Adding b succeeds, but a second step with the same user actor as b is refused and not
        // added.
        assertTrue(start.addIfNewActor(b));
        assertFalse(start.addIfNewActor(route.newStep("approve", new WfActor("user", "u3", "Cy"))));
        List actors = start.getPendingActors();
        // Pending actors follow the order of the start step's children: a (u2) first, then b (Cy).
        assertEquals("u2", ((IWfActor) actors.get(0)).getId());
        assertEquals("Cy", ((IWfActor) actors.get(1)).getName());

        assertFalse("the first step can't move up", route.moveStepUp(a.getId()));
        assertFalse("the last step can't move down", route.moveStepDown(b.getId()));
        // Moving b above a makes b's actor, u3, the first one listed.
        assertTrue(route.moveStepUp(b.getId()));
        assertEquals("u3", ((IWfActor) start.getAllActors().get(0)).getId());

        start.activate(new WfActor("user", "u3", null), "act9");
        // Activating with actor u3 under instance id act9 marks b, the step whose actor matches,
        // so the lookup by that id returns b.
        assertEquals(b.getId(), route.findStepByInstanceId("act9").getId());
        assertTrue(route.hasActiveStep());
        // Only an unstarted step can be removed: b is now active and stays, while a is removed.
        assertFalse(route.removeUnstartedStep(b.getId()));
        assertTrue(route.removeUnstartedStep(a.getId()));
        route.setExpanded(b.getId(), false);

        // This copy is loaded before the store, so it keeps the old version and is refused below.
        Route first = Route.load(wf, u1);
        Route.store(wf, route, u1);
        Route again = Route.load(wf, u1);
        assertEquals(1, again.getVersion());
        assertFalse(again.findStepById(b.getId()).isExpanded());
        // With a removed, b is the only step left, so its actor is the next one.
        assertEquals("u3", again.getStartStep().getNextActor().getId());
        try {
            Route.store(wf, first, u1);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("wf.CAN_err_update_obsolete_route", e.getCode());
        }
    }
}
