/*
 * Root of a validatable workflow definition that exposes each part of the flow as an element list,
 * such as activities, joins, subflows, listeners, variables, roles and states, and also looks up
 * single actions, steps and activities by id. It carries an actor resolver, a lifecycle, a timer,
 * an init function and an executor, and its owb463 version is the only value the interface lets
 * callers replace.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.actor.IWfActorResolver;
import edu.valtarix.service.workflow.engine.owb1034;
import edu.valtarix.util.validate.IValidatable;

public interface WfDefinition extends DescribedElement, IValidatable {
    /**
     * Split, join, choice and activity types all use the value "and", and split and choice types
     * use "or", so a raw string alone cannot show which kind of setting it came from.
     */
    static public final String SPLIT_TYPE_AND = "and";
    static public final String JOIN_TYPE_AND = "and";
    /**
     * Fixed ids for the start and end steps; these differ from the start-step and end-step tag
     * names in WfTags.
     */
    static public final String START_STEP_ID = "@startStep";
    static public final String END_STEP_ID = "@endStep";
    static public final String STEP_TYPE = "step";
    static public final String JOIN_TYPE = "join";
    static public final String SUBFLOW_TYPE = "subflow";
    static public final String SPLIT_TYPE_OR = "or";
    static public final String CHOICE_TYPE_AND = "and";
    static public final String CHOICE_TYPE_OR = "or";
    static public final String ACTIVITY_TYPE_AND = "and";

    public owb463 getVersion();

    public void setVersion(owb463 version);

    public WfFunction getInitFunction();

    public IWfActorResolver getActorResolver();

    public owb1034 getLifecycle();

    public WfTimer getTimer();

    public ElementList getCommonActions();

    public ElementList getJoins();

    public ElementList getSubflows();

    public ListenerList getListeners();

    public ElementList getRegisters();

    public WfElement getSourceElement();

    public ElementList getVariables();

    public ElementList getPermissions();

    public ElementList getGlobalActions();

    public WfAction getAction(String id);

    public WfStep getStartStep();

    public WfExecutable getExecutor();

    public ElementList getRoles();

    public ElementList getSchedules();

    public ElementList getExtensions();

    public ElementList getStates();

    public WfStep getStep(String id);

    public WfActivity getActivity(String id);

    public ElementList getActivities();
}
