/*
 * Keeps a workflow route as a tree of step nodes under one root, stored in the workflow's global
 * variables. load reads the route and version variables, writes an empty route when none is
 * stored, and stamps the version and workflow instance id on the root. store writes the tree back
 * and raises the version, rejecting a route loaded before a newer store. In between, callers find
 * steps by id or instance id with depth-first searches and edit the tree by adding, removing,
 * moving or clearing child steps, whose ids come from a counter on the root.
 */
package edu.valtarix.service.workflow.owb126;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.tree.IXObject;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.util.WfUserResolver;
import edu.valtarix.user.IUserContext;

import java.io.Serializable;
import java.util.Iterator;

/*               Workflow Route              */

public class Route implements IXObject, Serializable, RouteConstants
{

  private static final long serialVersionUID = 6037394001732064175L;
  /**
   * Root of the step tree; lookups, the id counter and route-level attributes all live here, and
   * toNode returns this same node.
   */
  TreeNode                  root;

  public Route(TreeNode root)
  {
    Debug.check(root);
    this.root = root;
    // Any root gets id ROOT_ID, including a node handed in by load, so findStepById(ROOT_ID) finds
    // the start step.
    this.root.setAttribute(ID, ROOT_ID);
  }

  public Route()
  {
    this(TreeNode.make(ROUTE_NODE));
  }

  public void setNode(TreeNode node)
  {
    root = node;
  }

  /**
   * Static synchronized, so load and store lock the class and do not interleave with each other.
   * The returned route carries the stored version, which store compares later.
   */
  public static synchronized Route load(IWorkflow wf, IServiceContext context)
  {
    IVarValueSet vars = wf.getGlobalVars(context);
    int version = vars.getVar(VERSION_VAR).intValue(ZERO);

    TreeNode node = vars.getVar(ROUTE_VAR).nodeValue();
    Route route = (node == null) ? new Route() : new Route(node);

    // With no stored route, the fresh empty one is written at once so later loads share its root;
    // the version variable is not touched here.
    if (node == null)
    {
      vars.setVar(ROUTE_VAR, route.toNode(), getUserId(context));
    }

    route.setVersion(version);
    route.setWfId(wf.getInstanceId());
    return route;
  }

  public static synchronized void store(IWorkflow wf, Route route, IServiceContext context)
  {
    IVarValueSet vars = wf.getGlobalVars(context);
    int storedVersion = vars.getVar(VERSION_VAR).intValue(ZERO);
    int version = route.getVersion();

    // A route loaded at version 3 saves while the stored version is still 3, writing 4; if another
    // store already wrote 4, then 3 < 4 and this save throws. Equal versions pass.
    if (version < storedVersion)
    {
      throw Exceptions.code("wf.CAN_err_update_obsolete_route").param(version).param(wf.getInstanceId());
    }

    vars.setVar(VERSION_VAR, new Integer(version + 1), getUserId(context));

    // The route follows the stored version, so the same object can be stored again without a
    // reload.
    route.setVersion(version + 1);
    vars.setVar(ROUTE_VAR, route.toNode().toXml(), getUserId(context));
  }

  /**
   * A user context is asked directly, a user service context through its user context; any other
   * context gives null as the writing user.
   */
  static Object getUserId(IServiceContext context)
  {
    if (context instanceof IUserContext)
      return ((IUserContext) context).getUserId();

    if (context instanceof IUserServiceContext)
      return ((IUserServiceContext) context).getUserContext().getUserId();

    return null;
  }

  public String getTemplate()
  {
    return (String) root.getAttribute(TEMPLATE);
  }

  public void setTemplate(String template)
  {
    root.setAttribute(TEMPLATE, template);
  }

  public TreeNode toNode()
  {
    return root;
  }

  public void save()
  {

  }

  public String getWfId()
  {
    return root.attribute(WF_ID).stripedStringValue();
  }

  public void setWfId(String wfId)
  {
    root.setAttribute(WF_ID, wfId);
  }

  public int getVersion()
  {
    return root.attribute(VERSION).intValue(ZERO);
  }

  public void setVersion(int version)
  {
    root.setAttribute(VERSION, String.valueOf(version));
  }

  public Step getStartStep()
  {
    return new Step(root);
  }

  /**
   * Reads the counter, defaulting to 1, returns it and stores the next value: a fresh route yields
   * "1", then "2". A stored 0 is bumped to 1, so the root's id "0" is never issued.
   */
  public synchronized String generateId()
  {
    long idCounter = root.attribute(ID_COUNTER).longValue(1);
    if (idCounter == 0)
      idCounter++;

    root.setAttribute(ID_COUNTER, new Long(idCounter + 1));
    return String.valueOf(idCounter);
  }

  public IWfActor resolveActor(IWfActor actor)
  {
    return WfUserResolver.owb404.resolve(actor);
  }

  /**
   * The step is detached and only gets an id, which advances the counter even if the step is never
   * added; callers attach it through Step.addChild or its variants.
   */
  public Step newStep()
  {
    Step step = new Step();
    step.setId(generateId());
    return step;
  }

  public Step newStep(String type, IWfActor actor)
  {
    Step step = newStep();
    step.setType(type);
    step.setStatus(STATUS_UNKNOWN);
    step.setActor(resolveActor(actor));
    return step;
  }

  public Step findStepById(String id)
  {
    Debug.check(id);
    if (id == null)
      return null;

    return findById(root, id);
  }

  public Step findStepByInstanceId(String instanceId)
  {
    Debug.check(instanceId);
    if (instanceId == null)
      return null;

    return findByInstanceId(root, instanceId);
  }

  public boolean hasNextStep(String instanceId)
  {
    Step step = findStepByInstanceId(instanceId);
    if (step == null)
      return false;

    return step.hasNext();
  }

  public boolean hasPendingNext(String instanceId)
  {
    Step step = findStepByInstanceId(instanceId);
    if (step == null)
      return false;

    return step.hasPendingChild();
  }

  /**
   * Detaches the step together with its subtree of next steps; a node with no parent stays in
   * place and false is returned.
   */
  public boolean removeStep(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    TreeNode parent = step.toNode().getParent();
    if (parent != null)
    {
      parent.removeChild(step.toNode());
      return true;
    }

    return false;
  }

  public boolean removeUnstartedStep(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    if (!step.isPending())
      return false;

    TreeNode parent = step.toNode().getParent();
    if (parent != null)
    {
      parent.removeChild(step.toNode());
      return true;
    }

    return false;
  }

  /**
   * Swaps with the previous sibling: index 2 moves to 1, while index 0 or a parentless node
   * returns false.
   */
  public boolean moveStepUp(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    TreeNode parent = step.toNode().getParent();
    if (parent != null)
    {
      int i = step.toNode().childIndex();
      if (i > 0)
      {
        parent.moveChild(i, i - 1);
        return true;
      }
    }

    return false;
  }

  public boolean moveStepDown(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    TreeNode parent = step.toNode().getParent();
    if (parent != null)
    {
      int i = step.toNode().childIndex();
      if (i >= 0 && i + 1 < parent.getChildCount())
      {
        parent.moveChild(i, i + 1);
        return true;
      }
    }

    return false;
  }

  public boolean clearNextSteps(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    step.toNode().clearChildren();

    return true;
  }

  public boolean setExpanded(String id, boolean visible)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;

    if (visible)
    {
      step.expand();
    }
    else
    {
      step.collapse();
    }

    return true;
  }

  /**
   * Only direct children are examined; those whose status attribute equals STATUS_UNKNOWN are
   * removed through the iterator. True means at least one was removed.
   */
  public boolean removeUnknownSteps(String id)
  {
    Step step = findStepById(id);
    if (step == null)
      return false;
    if (!step.hasChild())
      return false;

    boolean removed = false;

    Iterator it = step.toNode().getChildren().iterator();
    while (it.hasNext())
    {
      TreeNode node = TreeNode.toNode(it.next());

      if (STATUS_UNKNOWN.equals(node.getAttribute(STATUS)))
      {
        it.remove();
        removed = true;
      }
    }

    return removed;
  }

  /**
   * Pre-order search: the node is tested before its children and the first match ends it, so with
   * duplicate ids the match earliest in the tree wins.
   */
  Step findByInstanceId(TreeNode node, String instanceId)
  {
    String nodeInstanceId = (String) node.getAttribute(INSTANCE_ID);
    if (instanceId.equals(nodeInstanceId))
    {
      return new Step(node);
    }

    int n = node.getChildCount();
    for (int i = 0; i < n; i++)
    {
      TreeNode child = node.child(i);
      Step step = findByInstanceId(child, instanceId);
      if (step != null)
      {
        return step;
      }
    }

    return null;
  }

  Step findById(TreeNode node, String stepId)
  {
    String nodeId = (String) node.getAttribute(ID);
    if (stepId.equals(nodeId))
    {
      return new Step(node);
    }

    int n = node.getChildCount();
    for (int i = 0; i < n; i++)
    {
      TreeNode child = node.child(i);
      Step step = findById(child, stepId);
      if (step != null)
      {
        return step;
      }
    }

    return null;
  }

  public boolean hasUnknownStep()
  {
    return hasStatus(root, STATUS_UNKNOWN);
  }

  public boolean hasActiveStep()
  {
    return hasStatus(root, STATUS_ACTIVE);
  }

  /**
   * Searches the whole subtree, the node itself included, reading each status with STATUS_UNKNOWN
   * as the fallback value.
   */
  boolean hasStatus(TreeNode node, String status)
  {
    String nodeStatus = node.attribute(STATUS).stripedStringValue(STATUS_UNKNOWN);
    if (status.equals(nodeStatus))
    {
      return true;
    }

    int n = node.getChildCount();
    for (int i = 0; i < n; i++)
    {
      TreeNode child = node.child(i);
      if (hasStatus(child, status))
      {
        return true;
      }
    }

    return false;
  }

}
