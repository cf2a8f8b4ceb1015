/*
 * Builds a workflow model from a workflow definition tree. compile() first expands a definition
 * marked "dynamic" by running it as a template and reparsing its output. It then creates a strict
 * TplC, runs the wf_config template in it and shares it with an owb1314 view compiler; the
 * sections compiled after that use this TplC. The sections are written into an owb1264 in a fixed
 * order. The fields workflow, actions and activityStepIds carry state between the steps: common
 * actions are registered before anything refers to them, steps exist before global actions are
 * attached, and all action ids gather in one map. compile() does not reset these fields, so ids
 * from an earlier call remain in actions and activityStepIds.
 */
package edu.valtarix.service.workflow.model.cp;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActorResolver;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1006;
import edu.valtarix.service.workflow.model.owb1012;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb1063;
import edu.valtarix.service.workflow.model.owb1068;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb360;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.service.workflow.model.owb995;
import edu.valtarix.service.workflow.model.owb996;
import edu.valtarix.service.workflow.model.spi.owb1196;
import edu.valtarix.service.workflow.model.spi.owb1197;
import edu.valtarix.service.workflow.model.spi.owb1218;
import edu.valtarix.service.workflow.model.spi.owb1232;
import edu.valtarix.service.workflow.model.spi.owb1233;
import edu.valtarix.service.workflow.model.spi.owb1234;
import edu.valtarix.service.workflow.model.spi.owb1236;
import edu.valtarix.service.workflow.model.spi.owb1238;
import edu.valtarix.service.workflow.model.spi.owb1239;
import edu.valtarix.service.workflow.model.spi.owb1240;
import edu.valtarix.service.workflow.model.spi.owb1241;
import edu.valtarix.service.workflow.model.spi.owb1243;
import edu.valtarix.service.workflow.model.spi.owb1244;
import edu.valtarix.service.workflow.model.spi.owb1247;
import edu.valtarix.service.workflow.model.spi.owb1250;
import edu.valtarix.service.workflow.model.spi.ManageSpec;
import edu.valtarix.service.workflow.model.spi.owb1263;
import edu.valtarix.service.workflow.model.spi.owb1264;
import edu.valtarix.service.workflow.model.spi.owb1287;
import edu.valtarix.service.workflow.model.spi.owb1288;
import edu.valtarix.service.workflow.model.spi.owb1289;
import edu.valtarix.service.workflow.model.spi.owb1292;
import edu.valtarix.service.workflow.model.spi.owb1294;
import edu.valtarix.service.workflow.model.spi.owb1297;
import edu.valtarix.service.workflow.model.spi.owb1303;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.state.spi.StateMachineCompiler;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.util.validate.IValidatorSet;
import edu.valtarix.web.tpl.WebBACType;
import edu.valtarix.xml.dom.DomToTree;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class owb150 implements owb360 {
    //== member attributes ===
    TplC cp;
    /**
     * The model under construction. attachActionToSteps, attachActionToAllSteps,
     * applyGlobalActions and compileActionOrRef read steps and common actions back through it, so
     * compile() assigns it before any section is compiled.
     */
    owb149 workflow;
    /**
     * Every action built from an "action" element, keyed by id. It spans common, global,
     * start-step and step action lists alike, so an id repeated in any two of them is refused. The
     * whole map is handed to the model at the end of compile().
     */
    Map actions = new HashMap();
    /**
     * Ids seen by compileStepBase. Steps, joins and subflows all pass through it, so one id cannot
     * be used by two of them, even across kinds.
     */
    Set activityStepIds = new HashSet();
    //load time handlers
    owb1006 assignmentHandler = ElAssignmentParser.INSTANCE;
    /**
     * Like assignmentHandler above, this default may be replaced by compileHandlers. Both handlers
     * are used by compileManage and compileTransitions, which compile() calls after
     * compileHandlers.
     */
    owb1063 scheduleHandler = owb1287.owb404;
    //compiler
    owb1314 viewCompiler;

    //== compilation context == 

    TplC createStrictConfigTpl(IServiceContext context) {
        // Output and always-create are turned off and strict mode is on. The wf_config template is
        // run once in the new TplC. If that run throws, the exception is only traced, and the TplC
        // is returned as configured.
        TplC cp = new TplC();
        WebBACType bacType = new WebBACType();
        bacType.setAlwaysCreate(false);
        bacType.setDisallowOut(true);
        bacType.setStrictMode(true);
        cp.setBACType(bacType);
        String configPath = "/_config/wf/wf_config.tpl";
        try {
            cp.tryRun(configPath, null, context);
        } catch (Exception e) {
            Debug.trace(e);
        }
        return cp;
    }

    /**
     * Same steps as createStrictConfigTpl, but output and strict mode are both left off.
     */
    TplC createLenientConfigTpl(IServiceContext context) {
        TplC cp = new TplC();
        WebBACType bacType = new WebBACType();
        bacType.setAlwaysCreate(false);
        bacType.setDisallowOut(false);
        bacType.setStrictMode(false);
        cp.setBACType(bacType);
        String configPath = "/_config/wf/wf_config.tpl";
        try {
            cp.tryRun(configPath, null, context);
        } catch (Exception e) {
            Debug.trace(e);
        }
        return cp;
    }

    /**
     * Returns the tree unchanged unless its "dynamic" attribute is true; a missing attribute
     * counts as false. Otherwise the definition is itself run as a template, and the text it
     * writes becomes the new definition tree.
     */
    TreeNode expandDynamicInfo(TreeNode info, IServiceContext context) {
        boolean dynamic = info.attribute("dynamic").booleanValue(false);
        if (!dynamic)
            return info;

        String docUrl = info.getDocUrl();
        String systemId = info.getSystemId();
        // The clone is changed, not the caller's tree. The doc URL and system id read before
        // cloning are set again on the clone.
        info = info.cloneNode();
        info.removeAttribute("dynamic");
        info.setDocUrl(docUrl);
        info.setSystemId(systemId);

        // Unlike the two factory methods, this TplC allows output while staying strict. Output
        // must be allowed because the definition's rendered text is captured below.
        TplC cp = new TplC();
        WebBACType bacType = new WebBACType();
        bacType.setAlwaysCreate(false);
        bacType.setDisallowOut(false);
        bacType.setStrictMode(true);
        cp.setBACType(bacType);
        String configPath = "/_config/wf/wf_config.tpl";
        try {
            cp.tryRun(configPath, null, context);
        } catch (Exception e) {
            Debug.trace(e);
        }//try

        // A "dynamic-config" child is run first, tagged c:div when it has no tpl:tag. It is then
        // removed so it does not render into the expanded definition.
        TreeNode config = info.existingChild("dynamic-config");
        if (config != null) {
            if (!config.hasAttribute("tpl:tag"))
                config.setAttribute("tpl:tag", "c:div");
            cp.run(config, context);
            info.removeChild(config);
        }

        // The writer is passed under the "$out" key. Its collected text is parsed back with text
        // nodes allowed, and that parsed tree is what compile() goes on to check and compile.
        StringWriter out = new StringWriter();
        Map args = new HashMap();
        args.put("$out", out);
        cp.run(info, args, context);

        return DomToTree.getInstance().allowText(true).transform(out.toString());
    }

    /**
     * 1st step, describe a workflow in a XML
     * 2nd step, optionally compile the expression in tpl environment
     * 3rd step, construct workflow models from compiled nodes
     */
    public owb149 compile(TreeNode info, IServiceContext context) {
        //phase 0 
        info = expandDynamicInfo(info, context);
        //init compilertor
        cp = createStrictConfigTpl(context);
        // The view compiler shares cp, so the flags it relaxes while compiling views belong to the
        // same TplC that compiles functions, conditions and validators.
        viewCompiler = new owb1314(cp);
        //compile workflow themselves
        String rootName = info.getName();
        // This check runs after expansion, so for a dynamic definition it is the root of the
        // template output that must be named "workflow".
        if (!rootName.equals("workflow"))
            throw Exceptions.code("wf.CAN_err_not_workflow_node").param(info);
        owb1264 workflowModel = new owb1264();
        workflow = workflowModel;
        // The workflow id falls back to "workflow" when the root has no id attribute.
        compileDescribedElement(workflowModel, info, context, "workflow");
        
        //process config of workflow model
        compileConfig(info, context);
        compileRegisters(workflowModel, info, context);
        compileActorResolver(workflowModel, info, context);
        // Handlers loaded here replace the defaults before compileManage and the transitions
        // inside the action lists use them; moving this call later would make those parts use the
        // default handlers.
        compileHandlers(workflowModel, info, context);
        compileListeners(workflowModel, info, context);
        compileManage(workflowModel, info, context);

        //prepare for activity
        // Must run before the global actions, the start step and the steps: a "common-action"
        // element there is resolved through workflow.owb1055() when it is met, so common actions
        // have to be registered first.
        compileCommonActions(workflowModel, info, context);
        // Global actions are only compiled here. They are attached to steps later, in
        // applyGlobalActions, once every step exists.
        compileGlobalActions(workflowModel, info, context);

        TreeNode startNode = info.child("start-step");
        owb1244 startStep = new owb1244("start-step");
        // The start step is compiled into its own owb1244 and registered separately from the
        // "steps" list, so the step lookups made by applyGlobalActions go through workflow
        // methods, not this variable.
        compileStartStep(startStep, startNode, context);
        workflowModel.owb1276(startStep);

        // The end step takes nothing from the tree; a fresh owb1243 is registered.
        compileEndStep(workflowModel, info, context);

        compileActivityStates(workflowModel, info, context);
        compileStateMachines(workflowModel, info, context);

        //activities
        compileSteps(workflowModel, info, context);
        // Steps, joins and subflows all go through compileStepBase and share activityStepIds, so
        // this order only decides which element is reported when an id repeats.
        compileJoins(workflowModel, info, context);
        compileSubflows(workflowModel, info, context);

        // This must follow every step, join and subflow compilation, because attachActionToSteps
        // looks step ids up in the model and throws on an unknown one.
        applyGlobalActions();
        // The map holds the actions built from "action" elements only; common-action references
        // add no entries.
        workflowModel.owb861(actions);

        // Validation runs on the complete model. The "dump" attribute, false by default, only
        // traces the validated model.
        workflowModel.validate();
        boolean dump = info.attribute("dump").booleanValue(false);
        if (dump) {
            Debug.trace(workflowModel);
        }
        return workflowModel;
    }

    /**
     * The manage child is read with child(...), not existingChild(...), and its id falls back to
     * "manage". Administrator text, when present, is parsed by the assignment handler's owb964 and
     * must not come back null. The schedule child is passed to the schedule handler whatever its
     * content, and the result is stored with no null check.
     */
    void compileManage(owb1264 model, TreeNode info, IServiceContext context) {
        ManageSpec manageModel = new ManageSpec();
        TreeNode manageNode = info.child("manage");
        compileNamedElement(manageModel, manageNode, context, "manage");

        TreeNode adminNode = manageNode.child("administrator");
        String text = adminNode.stripedStringValue();
        if (text != null) {
            IServiceCall call = assignmentHandler.owb964(text,
                    context);
            if (call == null)
                throw Exceptions.code("wf.CAN_err_manager_parse_to_null").param(text);
            owb1263 manager = new owb1263(call);
            manageModel.owb1260(manager);
        }

        IServiceCall schedule = scheduleHandler.owb1064(manageNode.child("schedule"),
                context);
        manageModel.owb1261(schedule);

        model.owb1283(manageModel);
    }

    /**
     * Each global action is attached to the step ids in the list from its owb993(). A null list is
     * replaced by ["*"], which attaches the action to every step. An empty list attaches nothing,
     * because attachActionToSteps returns at once. For example, a list ["s1", "*"] gives s1 the
     * action twice: once by id and once through the all-steps pass.
     */
    void applyGlobalActions() {
        owb1002 globalActions = workflow.getGlobalActions();
        if (globalActions == null)
            return;
        int n = globalActions.owb1016();
        for (int i = 0; i < n; i++) {
            // Elements of the global action list are cast to owb43, the type compileActionOrRef
            // returns.
            owb43 action = (owb43) globalActions.owb1017(i);
            List steps = action.owb993();
            if (steps == null) {
                steps = new ArrayList(1);
                steps.add("*");
            }
            attachActionToSteps(steps, action);
        }//for
    }

    /**
     * Entries are turned into strings with Coercions.toString, using null as the default. The
     * entry "*" means every step from owb1058(). Any other id must resolve through owb1061,
     * otherwise an exception names the id and the whole list. Entries are handled in order, so an
     * unknown id stops attachment partway, after earlier entries are already attached.
     */
    void attachActionToSteps(List steps, owb43 action) {
        if (steps == null || steps.isEmpty())
            return;
        int n = steps.size();
        for (int i = 0; i < n; i++) {
            String stepId = Coercions.toString(steps.get(i), null);
            if ("*".equals(stepId)) {
                attachActionToAllSteps(action);
            } else {
                owb1056 step = workflow.owb1061(stepId);
                if (step == null) {
                    throw Exceptions.code("wf.CAN_err_step_not_existing").param(stepId)
                            .param(steps);
                }
                addActionTo(action, step);
            }
        }
    }

    /**
     * attach an action to all steps of the workflow
     */
    void attachActionToAllSteps(owb43 action) {
        // When owb1058() returns null, the action is attached to nothing and no error is raised.
        owb1002 allSteps = workflow.owb1058();
        if (allSteps == null)
            return;
        int n = allSteps.owb1016();
        for (int i = 0; i < n; i++) {
            owb995 target = (owb995) allSteps.owb1017(i);
            addActionTo(action, target);
        }
    }

    /**
     * The target's action list is created on first use through owb1218.owb861, so the cast
     * requires every target that has no list yet to be an owb1218. Actions are appended with no
     * duplicate check.
     */
    void addActionTo(owb43 action, owb995 target) {
        owb1241 actionList = (owb1241) target.getActions();
        if (actionList == null) {
            actionList = new owb1241("actions");
            ((owb1218) target).owb861(actionList);
        }//if
        actionList.addElement(action);
    }

    /**
     * The config child is executed through cp, not compiled into the model. It is given a c:div
     * tag when it has none; that attribute is written into the definition tree itself.
     */
    void compileConfig(TreeNode info, IServiceContext context) {
        TreeNode config = info.existingChild("config");
        if (config != null) {
            if (!config.hasAttribute("tpl:tag"))
                config.setAttribute("tpl:tag", "c:div");
            cp.run(config, context);
        }
    }

    /**
     * The resolver is optional. When present, it is loaded through cp as an IWfActorResolver and
     * set on the model without a null check.
     */
    void compileActorResolver(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode resolverNode = info.existingChild("actor-resolver");
        if (resolverNode != null) {
            IWfActorResolver resolver = (IWfActorResolver) cp.loadObject(
                    resolverNode,
                    IWfActorResolver.class,
                    context);
            model.owb1282(resolver);
        }//if
    }

    /**
     * Each handler child is optional. When present, it replaces the field's default and must load
     * to a non-null object, or compilation stops.
     */
    void compileHandlers(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode handlerNode = info.existingChild("assignment-handler");
        if (handlerNode != null) {
            assignmentHandler = (owb1006) cp.loadObject(
                    handlerNode,
                    owb1006.class,
                    context);
            if (assignmentHandler == null)
                throw Exceptions.code("wf.CAN_err_null_assignment_handler").param(handlerNode);
        }//if

        handlerNode = info.existingChild("schedule-handler");
        if (handlerNode != null) {
            scheduleHandler = (owb1063) cp.loadObject(
                    handlerNode,
                    owb1063.class,
                    context);
            if (scheduleHandler == null)
                throw Exceptions.code("wf.CAN_err_null_schedule_handler").param(handlerNode);
        }//if
    }

    /**
     * Nothing is registered when the registers child is missing or has no children. Every child
     * must be named "register", and each register needs its own id, because null is passed as the
     * default. Its conditions compile onto the register, and its "source" child must compile to
     * non-null functions.
     */
    void compileRegisters(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode registersNode = info.existingChild("registers");
        if (registersNode == null || !registersNode.hasChild())
            return;

        owb1241 registers = new owb1241("registers");
        compileNamedElement(registers, registersNode, context, "registers");
        int n = registersNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode registerNode = registersNode.child(i);
            if (!registerNode.getName().equals("register"))
                throw Exceptions.code("wf.CAN_err_not_register_node").param(registerNode);
            owb1288 register = new owb1288("register");
            compileDescribedElement(register, registerNode, context, null);
            compileConditions(register, registerNode, context);            
            
            TreeNode sourceNode = registerNode.child("source");
            // The loader:class tag is set before compileFunctionsOf runs, because compileFunctions
            // only adds its c:div default when no tpl:tag is present.
            if (!sourceNode.hasAttribute("tpl:tag")) {
                sourceNode.setAttribute("tpl:tag", "loader:class");//$NON-NLS-1$
            }

            //loader:class
            owb996 source = compileFunctionsOf("source", registerNode, context);
            if (source == null)
                throw Exceptions.code("wf.CAN_err_register_no_source").param(registerNode);
            register.owb814(source);
            registers.addElement(register);
        }//for i all registers
        model.owb1273(registers);
    }

    /**
     * Listeners are optional. Each child is compiled whole as functions, and the result is passed
     * on even when it is null. The "when" attribute must give a list of events, or the listener is
     * refused.
     */
    void compileListeners(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode listenersNode = info.existingChild("listeners");
        if (listenersNode == null || !listenersNode.hasChild())
            return;

        owb1250 listeners = new owb1250();
        int n = listenersNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode listenerNode = listenersNode.child(i);
            owb996 source = compileFunctions(listenerNode, context);
            List events = listenerNode.attribute("when").listValue();
            if (events == null)
                throw Exceptions.code("wf.CAN_err_event_listener_no_when_arg").param(listenerNode);
            listeners.addListener(events, source);
        }//for i all listeners
        model.owb1272(listeners);
    }

    /**
     * The id comes from the "id" attribute, falling back to the given default; a null default
     * makes the attribute required. The name falls back to the resolved id, and the tag name is
     * copied from the element. For example, an element with name="N" and no id, given default
     * "manage", gets id "manage" and name "N". The resolved id is returned.
     */
    String compileNamedElement(owb1233 target, TreeNode info, IServiceContext context, String id) {
        id = info.attribute("id").stripedStringValue(id);
        if (id == null)
            throw Exceptions.code("wf.CAN_err_element_no_id").param(info);
        target.setId(id);

        target.setTagName(info.getName());
        String name = info.attribute("name").stripedStringValue(id);
        target.setName(name);
        return id;
    }

    /**
     * The description is the trimmed text of the description child and may be null. A meta child,
     * when present, is stored as a clone of the tree node.
     */
    void compileDescribedElement(owb1236 target, TreeNode info, IServiceContext context, String id) {
        id = compileNamedElement(target, info, context, id);
        String description = info.child("description").stripedStringValue();
        target.setDescription(description);
        TreeNode meta = info.existingChild("meta");
        if (meta != null)
            target.owb1237(meta.cloneNode());
    }

    /**
     * The list is set on the model here. applyGlobalActions reads it back through
     * workflow.getGlobalActions() after the steps are compiled.
     */
    void compileGlobalActions(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode globalNode = info.existingChild("global-actions");
        if (globalNode == null || !info.hasChild())
            return;
        owb1241 globalActions = new owb1241("global-actions");
        compileActionList(globalActions, globalNode, context);
        model.owb1275(globalActions);
    }

    /**
     * Registering this list on the model is what lets compileActionOrRef resolve "common-action"
     * references by id.
     */
    void compileCommonActions(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode commonNode = info.existingChild("common-actions");
        if (commonNode == null || !info.hasChild())
            return;
        owb1241 commonActions = new owb1241("common-actions");
        compileActionList(commonActions, commonNode, context);
        model.owb1274(commonActions);
    }

    /**
     * Children are compiled in document order. A reference returns the existing common action
     * object, so one instance can sit in several lists.
     */
    void compileActionList(owb1241 target, TreeNode info, IServiceContext context) {
        if (info == null || !info.hasChild())
            return;
        int n = info.getChildCount();
        for (int i = 0; i < n; i++) {
            owb43 action = compileActionOrRef(info.child(i),
                    context);
            target.addElement(action);
        }
    }

    /**
     * A "common-action" element is resolved by id through the model and returns the existing
     * object; it adds no entry to the actions map. An unknown id, or no common action list at all,
     * is refused.
     */
    owb43 compileActionOrRef(TreeNode info, IServiceContext context) {
        if (info.getName().equals("common-action")) {
            String id = info.attribute("id").stripedStringValue();
            if (id == null) {
                throw Exceptions.code("wf.CAN_err_common_action_no_id").param(info);
            }
            //end REF to common-action
            owb1002 commonActions = workflow.owb1055();
            if (!(commonActions == null || commonActions.getElementById(id) == null)) {
                return (owb43) commonActions.getElementById(id);
            } else
                throw Exceptions.code("wf.CAN_err_no_common_action").param(id).param(info);
        }

        owb1196 action = new owb1196();
        // "visible" defaults to true and is read before the element name is checked.
        boolean visible = info.attribute("visible").booleanValue(true);
        action.owb1205(visible);
        if (!info.getName().equals("action"))
            throw Exceptions.code("wf.CAN_err_not_action_node").param(info);
        compileDescribedElement(action, info, context, null);

        String id = action.getId();
        // The actions map is shared by every action list in the workflow, so the id must be unique
        // across all of them, not only within its own list.
        if (actions.containsKey(id))
            throw Exceptions.code("wf.CAN_err_duplicate_action_id").param(info);

        actions.put(id, action);

        boolean defaultAction = info.attribute("default").booleanValue(false);
        action.owb1216(defaultAction);
        boolean auto = info.attribute("auto").booleanValue(false);
        action.owb1209(auto);

        // The "steps" attribute is stored as its list value, which may be null when the attribute
        // is absent.
        List steps = info.attribute("steps").listValue();
        action.owb1207(steps);

        // "default", "auto" and "validInHistory" all default to false when their attributes are
        // absent.
        boolean validInHistory = info.attribute("validInHistory").booleanValue(false);
        action.owb1217(validInHistory);

        TreeNode viewsNode = info.child("views");
        // Views are compiled in place before the node is attached, so the stored node carries each
        // view's compiled "content" attribute.
        if (viewsNode.hasChild()) {
            viewCompiler.owb1373(viewsNode, context);
            action.owb1206(viewsNode);
        }

        compileConditions(action, info, context);

        IValidatorSet validators = cp.compileValidatorSet(info.existingChild("validators"), context);
        // A validator set is kept only when it exists and holds at least one validator.
        if (validators != null && validators.size() > 0)
            action.owb1215(validators);

        // The parts are compiled in this order: pre-functions, transitions, post-functions,
        // finally. A transition is required, while each function block is optional and set only
        // when non-null.
        owb1240 function = compileFunctionsOf("pre-functions", info, context);
        if (function != null)
            action.owb1213(function);
        compileTransitions(action, info, context);
        function = compileFunctionsOf("post-functions", info, context);
        if (function != null)
            action.owb1212(function);
        function = compileFunctionsOf("finally", info, context);
        if (function != null)
            action.owb1208(function);

        return action;
    }

    /**
     * A missing conditions child, or one that compiles to null, leaves the target untouched.
     * Otherwise the predicate is wrapped as a service call in an owb1239 and set with owb813. Only
     * owb1197 and owb1238 targets are accepted; any other type is refused.
     */
    void compileConditions(owb1012 target, TreeNode info,
                           IServiceContext context) {
        TreeNode conditionsNode = info.existingChild("conditions");
        if (conditionsNode == null)
            return;
        Object o = cp.compilePredicateNode(conditionsNode, context);
        if (o == null)
            return;
        IServiceCall call = TplC.toServiceCall(o);
        owb1239 conditionModel = new owb1239(call);
        if (target instanceof owb1197) {
            ((owb1197) target).owb813(conditionModel);
        } else if (target instanceof owb1238) {
            ((owb1238) target).owb813(conditionModel);
        } else
            throw Exceptions.code("wf.CAN_err_unknown_conditional_model").param(target);
    }

    /**
     * Returns null when the named child is absent; otherwise the result of compileFunctions, which
     * may also be null.
     */
    owb1240 compileFunctionsOf(String name, TreeNode info,
                                    IServiceContext context) {
        TreeNode node = info.existingChild(name);
        if (node == null)
            return null;
        return compileFunctions(node, context);
    }

    /**
     * A missing tpl:tag defaults to c:div, written into the definition tree. A null compile result
     * gives null. Otherwise the call is wrapped in an owb1240 named after the element, for example
     * "pre-functions".
     */
    owb1240 compileFunctions(TreeNode node, IServiceContext context) {
        if (!node.hasAttribute("tpl:tag")) {
            node.setAttribute("tpl:tag", "c:div");
        }
        Object o = cp.compileNode(node, context);
        if (o == null)
            return null;
        IServiceCall call = TplC.toServiceCall(o);
        owb1240 functions = new owb1240(node.getName());
        functions.owb814(call);
        return functions;
    }

    /**
     * The transition child must have children. Its id defaults to the action id plus
     * ":transition", so action "approve" gives "approve:transition". call-state, to-state and
     * splitType are stored as read, possibly null.
     */
    void compileTransitions(owb1196 target, TreeNode info, IServiceContext context) {
        TreeNode node = info.child("transition");
        if (!node.hasChild())
            throw Exceptions.code("wf.CAN_err_no_transition").param(node);
        owb1297 transitions = new owb1297();
        compileNamedElement(transitions,node, context, target.getId() + ":transition");
        String callState = node.attribute("call-state").stripedStringValue();
        transitions.owb1301(callState);
        String toState = node.attribute("to-state").stripedStringValue();
        transitions.setToStateId(toState);
        String splitType = node.attribute("splitType").stripedStringValue();
        transitions.owb1302(splitType);

        int n = node.getChildCount();
        if (n <= 0) {
            throw Exceptions.code("wf.CAN_err_empty_transition").param(node);
        }
        // Each child's element name selects the target kind. Conditions, the hook, and pre- and
        // post-functions are compiled for every kind before the kind-specific settings.
        for (int i = 0; i < n; i++) {
            TreeNode toNode = node.child(i);
            String toKind = toNode.getName();
            owb1303 toModel = new owb1303(toKind);
            compileConditions(toModel, toNode, context);
            compileToHook(toModel, toNode, context);
            owb996 function = compileFunctionsOf("pre-functions", toNode, context);
            if (function != null)
                toModel.owb1213(function);
            function = compileFunctionsOf("post-functions", toNode, context);
            if (function != null)
                toModel.owb1212(function);

            // The "state" attribute is stored even when null.
            String stateId = toNode.attribute("state").stripedStringValue();

            toModel.setToStateId(stateId);
            // The target is added before its kind is checked. Any exception below abandons the
            // whole action, so a half-filled target is never returned.
            transitions.addElement(toModel);
            // to-end and to-empty get fixed targets and no due time. Every other kind, including
            // an unknown one, passes its due-time text, possibly null, to the schedule handler
            // before the kind is checked.
            if (toKind.equals("to-end"))
                toModel.owb1306("@endStep");
            else if (toKind.equals("to-empty"))
                toModel.owb1306("@emptyStep");
            else {
                String dueTimeText = toNode.attribute("due-time").stripedStringValue();
                IServiceCall dueTime = scheduleHandler.owb1064(dueTimeText, context);
                toModel.owb1261(dueTime);
                // to-step requires both stepId and assignment, and the assignment must parse to a
                // non-null call. For to-self the assignment is optional, and a null parse result
                // is dropped silently.
                if (toKind.equals("to-step")) {
                    String stepId = toNode.attribute("stepId").stripedStringValue();
                    if (stepId == null)
                        throw Exceptions.code("wf.CAN_err_transition_to_step_no_stepId")
                                .param(toNode);
                    toModel.owb1306(stepId);
                    String assignment = toNode.attribute("assignment").stripedStringValue();
                    if (assignment == null)
                        throw Exceptions.code("wf.CAN_err_transition_to_no_assignment_text").param(toNode);
                    IServiceCall assignmentCall = assignmentHandler.owb1007(assignment,
                            context);
                    if (assignmentCall == null)
                        throw Exceptions.code("wf.CAN_err_transition_to_no_assignment_model")
                                .param(
                                        toNode);
                    owb1234 assignedModel = new owb1234(assignmentCall);
                    toModel.owb1308(assignedModel);
                } else if (toKind.equals("to-self")) {
                    String assignment = toNode.attribute("assignment").stripedStringValue();
                    if (assignment != null) {
                        IServiceCall assignmentCall = assignmentHandler.owb1007(assignment,
                                context);
                        if (assignmentCall != null)
                            toModel.owb1308(new owb1234(assignmentCall));
                    }
                } else if (toKind.equals("to-join")) {
                    // The joinId is stored without a null check, unlike the stepId and flowId of
                    // the other kinds.
                    toModel.owb1306(toNode.attribute("joinId").stripedStringValue());
                } else if (toKind.equals("to-subflow")) {
                    String flowId = toNode.attribute("flowId").stripedStringValue();
                    if (flowId == null)
                        throw Exceptions.code("wf.CAN_err_transition_to_subflow_no_flowId")
                                .param(
                                        toNode);
                    toModel.owb1306(flowId);
                } else
                    throw Exceptions.code("workflow.CAN_err_unknown_transition_to").param(toNode);
            }
        }//for
        target.owb1214(transitions);
    }

    /**
     * Called once per transition target, after its conditions are compiled and before its
     * functions.
     */
    void compileToHook(owb1303 target, TreeNode info, IServiceContext context) {
        // no extra settings for transition targets
    }

    void compileStartStep(owb1244 target, TreeNode info, IServiceContext context) {
        compileDescribedElement(target, info, context, "@startStep");
        if (!"@startStep".equals(target.getId()))
            throw Exceptions.code("wf.CAN_err_start_step_id_should_not_be_assigned")
                    .param(info);
        TreeNode viewsNode = info.child("views");
        if (viewsNode.hasChild()) {
            viewCompiler.owb1373(viewsNode, context);
            target.owb1206(viewsNode);
        }

        compileConditions(target, info, context);

        TreeNode actionsNode = info.child("actions");
        if (!actionsNode.hasChild())
            throw Exceptions.code("wf.CAN_err_step_no_actions").param(info);
        owb1241 stepActions = new owb1241("actions");
        compileActionList(stepActions, actionsNode, context);
        target.owb861(stepActions);
    }

    void compileActivityStep(owb1218 target, TreeNode info, IServiceContext context) {
        compileStepBase(target, info, context);
    }

    /**
     * Shared by steps, joins and subflows. The id is required and must not repeat; the duplicate
     * check runs before the reserved-id check, and the id is recorded only after both pass.
     * "lockable" defaults to false.
     */
    void compileStepBase(owb1218 target, TreeNode info, IServiceContext context) {

        compileDescribedElement(target, info, context, null);
        String id = target.getId();
        if (activityStepIds.contains(id)) {
            throw Exceptions.code("wf.CAN_err_duplicate_activity_step_id").param(info);
        }

        //unique and not rerserved step id for activity definition
        if ((id.equals("@selfStep")) || (id.equals("@assignedStep")))
            throw Exceptions.code("wf.CAN_err_invalid_step_id").param(id);
        activityStepIds.add(id);

        boolean lockable = info.attribute("lockable").booleanValue(false);
        target.owb1223(lockable);

        // A views child that is present but empty is refused. A missing one gives null, which
        // owb1373 returns on at once, so null is stored as the views.
        TreeNode viewsNode = info.existingChild("views");
        if (viewsNode != null && !viewsNode.hasChild())
            throw Exceptions.code("wf.CAN_err_step_no_views").param(info);

        //maybe there are no view
        viewCompiler.owb1373(viewsNode, context);
        target.owb1206(viewsNode);

        compileConditions(target, info, context);

        TreeNode actionsNode = info.child("actions");
        if (!actionsNode.hasChild()) {
            // a step without actions is not compiled any further
            return;
        }

        // These results may be null, and they are set on the target either way.
        owb1240 whenEnter = compileFunctionsOf("when-enter", info, context);
        target.owb1225(whenEnter);

        owb1240 whenLeave = compileFunctionsOf("when-leave", info, context);
        target.owb1226(whenLeave);
        owb1240 preFunctions = compileFunctionsOf("pre-functions", info, context);
        target.owb1213(preFunctions);

        owb1241 stepActions = new owb1241("actions");
        compileActionList(stepActions, actionsNode, context);
        target.owb861(stepActions);
        owb1240 postFunctions = compileFunctionsOf("post-functions", info, context);
        target.owb1212(postFunctions);

        // Withdraw and compensate are compiled only for steps that have actions, because of the
        // early return above.
        compileWithdraw(target, info, context);
        compileCompensate(target, info, context);
    }

    /**
     * Withdraw is optional, and its id falls back to "withdraw". Its source functions may be null
     * and are stored without a check.
     */
    void compileWithdraw(owb1218 target, TreeNode info, IServiceContext context) {
        TreeNode withdrawNode = info.existingChild("withdraw");
        if (withdrawNode == null)
            return;
        owb1288 withdraw = new owb1288("withdraw");
        compileDescribedElement(withdraw, withdrawNode, context, "withdraw");
        compileConditions(withdraw, withdrawNode, context);
        owb1240 withdrawSource = compileFunctionsOf("source", withdrawNode, context);
        withdraw.owb814(withdrawSource);
        target.owb1227(withdraw);
    }

    /**
     * The compensate child, when present, is compiled whole as functions; a null result is still
     * set on the target.
     */
    void compileCompensate(owb1218 target, TreeNode info, IServiceContext context) {
        TreeNode compensateNode = info.existingChild("compensate");
        if (compensateNode == null)
            return;
        owb1240 compensate = compileFunctions(compensateNode, context);
        target.owb1224(compensate);
    }

    /**
     * Optional. Every child must be a "state" with an id. State ids are not added to
     * activityStepIds and are not checked for repeats. Enter and leave functions may be null.
     */
    void compileActivityStates(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode statesNode = info.existingChild("activity-states");
        if (statesNode == null)
            return;
        owb1241 states = new owb1241("activity-states");
        int n = statesNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode child = statesNode.child(i);
            if (!child.getName().equals("state"))
                throw Exceptions.code("wf.CAN_err_not_activity_state_node").param(child);

            owb1232 node = new owb1232();

            String id = child.attribute("id").stripedStringValue();
            if (id == null)
                throw Exceptions.code("wf.CAN_err_activity_state_no_id").param(child);
            node.setId(id);
            owb1240 whenEnter = compileFunctionsOf("when-enter", child, context);
            node.owb1225(whenEnter);

            owb1240 whenLeave = compileFunctionsOf("when-leave", child, context);
            node.owb1226(whenLeave);

            states.addElement(node);
        }//for states
        model.owb1279(states);
    }

    void compileEndStep(owb1264 model, TreeNode info, IServiceContext context) {
        owb1243 endStep = new owb1243();
        model.owb1277(endStep);
    }

    /**
     * The steps child must have at least one child, and each child must be named "step"; each is
     * compiled as an owb1244 tagged "step".
     */
    void compileSteps(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode stepsNode = info.child("steps");
        if (!stepsNode.hasChild())
            throw Exceptions.code("wf.CAN_err_steps_no_content").param(info);

        owb1241 steps = new owb1241("steps");
        int n = stepsNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode stepNode = stepsNode.child(i);
            if (!stepNode.getName().equals("step"))
                throw Exceptions.code("wf.CAN_err_steps_not_step_child").param(stepNode);
            
            owb1244 step = new owb1244("step");
            compileActivityStep(step, stepNode, context);
            steps.addElement(step);
        }//for 

        model.owb1278(steps);
    }

    /**
     * Joins are optional. Each child must be named "join"; after the shared step compilation, its
     * joinType is stored as read, possibly null.
     */
    void compileJoins(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode joinsNode = info.child("joins");
        if (!joinsNode.hasChild())
            return;

        int n = joinsNode.getChildCount();
        owb1241 joins = new owb1241("joins");
        for (int i = 0; i < n; i++) {
            TreeNode joinNode = joinsNode.child(i);
            if (!joinNode.getName().equals("join"))
                throw Exceptions.code("wf.CAN_err_joins_not_join_child").param(joinNode);
            
            owb1247 join = new owb1247();
            compileJoin(join, joinNode, context);
            joins.addElement(join);

        }//for i all joins
        model.owb1280(joins);
    }

    void compileJoin(owb1247 target, TreeNode info, IServiceContext context) {
        compileStepBase(target, info, context);
        String joinType = info.attribute("joinType").stripedStringValue();
        target.owb1249(joinType);
    }

    /**
     * Subflows are optional. Each child must be named "subflow" and is compiled as an owb1294
     * through the shared step compilation.
     */
    void compileSubflows(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode subflowsNode = info.child("subflows");
        if (!subflowsNode.hasChild())
            return;

        owb1241 subflows = new owb1241("subflows");
        int n = subflowsNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode subflowNode = subflowsNode.child(i);
            if (!subflowNode.getName().equals("subflow"))
                throw Exceptions.code("wf.CAN_err_subflows_not_step_child").param(subflowNode);
            
            owb1294 subflow = new owb1294("subflow");
            compileSubflow(subflow, subflowNode, context);
            subflows.addElement(subflow);

        }//for i all subflows

        model.owb1281(subflows);
    }

    /**
     * The start child must give both wfName and actionId. Each child of start becomes one
     * argument, keyed by its element name, with its text parsed as an expression. For example, a
     * child element "amount" whose text is x gives the entry "amount" mapped to the parsed
     * expression for x. A repeated element name keeps only the last value, because the args are a
     * HashMap.
     */
    void compileSubflow(owb1294 subflow, TreeNode subflowNode, IServiceContext context) {
        compileStepBase(subflow, subflowNode, context);
        TreeNode startNode = subflowNode.child("start");
        String wfName = startNode.attribute("wfName").stripedStringValue();
        if (wfName == null)
            throw Exceptions.code("wf.CAN_err_subflow_start_no_wfName").param(startNode);
        String actionId = startNode.attribute("actionId").stripedStringValue();
        if (actionId == null)
            throw Exceptions.code("wf.CAN_err_subflow_start_no_actionId").param(startNode);
        Map args = new HashMap();
        int n = startNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode argNode = startNode.child(i);
            // parse each argument as an expression
            Object expr = TplC.parseExpression(argNode.stringValue());
            args.put(argNode.getName(), expr);
        }
        owb1289 ref = new owb1289();
        ref.owb1291(wfName);
        ref.owb459(actionId);
        ref.setArgs(args);
        subflow.owb1296(ref);
    }

    /**
     * State machines are optional. Every child is compiled in order, and any failure stops the
     * whole workflow compilation.
     */
    void compileStateMachines(owb1264 model, TreeNode info, IServiceContext context) {
        TreeNode stateMachinesNode = info.existingChild("state-machines");
        if (stateMachinesNode == null)
            return;

        owb1241 machines = new owb1241("state-machines");
        int n = stateMachinesNode.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode stateMachineNode = stateMachinesNode.child(i);
            owb1068 machine = compileStateMachine(stateMachineNode, context);
            machines.addElement(machine);
        }//for
        model.owb1284(machines);
    }

    /**
     * The element must be named "state-machine" and needs its own id. The tree is written out as
     * XML and reloaded with dom4j, because StateMachineCompiler, created for cp, compiles a dom4j
     * Element. A null machine is refused.
     */
    owb1068 compileStateMachine(TreeNode info, IServiceContext context) {
        if (!info.getName().equals("state-machine"))
            throw Exceptions.code("wf.CAN_err_not_state_machine_node").param(info);
        owb1292 machine = new owb1292("state-machine");
        compileDescribedElement(machine, info, context, null);
        Element node = Dom4jUtils.load(info.toXml());
        IStateMachine stateMachine = StateMachineCompiler.getInstance(cp).compile(node);
        if (stateMachine == null) {
            throw Exceptions.code("wf.CAN_err_null_state_machine").param(info);
        }
        machine.owb1069(stateMachine);
        return machine;
    }

}
