/*
 * Wraps one step node of a route tree, where child nodes are next steps and the parent node is the
 * previous step. Status, instance id, type, expansion flag and actor are attributes on the node;
 * the actor is written as type, name and id and rebuilt as a new object on each read. Most queries
 * scan only direct children: the actor lists, the pending checks and findChild, which the add
 * methods use to skip duplicates and activate uses to pick the child to start.
 */
package edu.valtarix.service.workflow.owb126;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.tree.IXObject;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.WfActor;

import java.util.ArrayList;
import java.util.List;

public class Step implements IXObject, RouteConstants
{
  /**
   * The only field, so several Step objects over one node always see the same data.
   */
  TreeNode node;

  public Step(TreeNode node)
  {
    Debug.check(node);
    this.node = node;
  }

  public Step()
  {
    this(TreeNode.make(RouteConstants.STEP));
  }

  public TreeNode toNode()
  {
    return node;
  }

  public boolean hasChild()
  {
    return node.hasChild();
  }

  public boolean isExpanded()
  {
    // A node without the expansion attribute counts as expanded.
    return node.attribute(EXPANDED).booleanValue(true);
  }

  public void expand()
  {
    node.setAttribute(EXPANDED, TRUE_VALUE);
  }

  public void collapse()
  {
    node.setAttribute(EXPANDED, FALSE_VALUE);
  }

  public void expandAll()
  {
    expandTree(node);
  }

  /**
   * Sets the flag on this node, then recursively on every descendant.
   */
  void expandTree(TreeNode n)
  {
    n.setAttribute(EXPANDED, TRUE_VALUE);

    int count = n.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = n.child(i);
      expandTree(child);
    }
  }

  public void showAll()
  {
    showTree(node);
  }

  void showTree(TreeNode n)
  {
    n.setAttribute(EXPANDED, TRUE_VALUE);

    int count = n.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = n.child(i);
      showTree(child);
    }
  }

  public String getStatus()
  {
    return node.attribute(STATUS).stripedStringValue(STATUS_UNKNOWN);
  }

  public void setStatus(String status)
  {
    Debug.check(status);
    node.setAttribute(STATUS, status);
  }

  public String getInstanceId()
  {
    return (String) node.getAttribute(INSTANCE_ID);
  }

  public void markFinished()
  {
    setStatus(STATUS_FINISHED);
  }

  /**
   * Starts the first pending child assigned to the actor by giving it the instance id and making
   * it active; throws when there is none, for instance when that actor's child is already active.
   */
  public void activate(IWfActor actor, String instanceId)
  {
    Step step = findChild(actor, STATUS_UNKNOWN);
    if (step == null)
    {
      throw Exceptions.code("wf.CAN_err_no_next_step_for_actor").param(actor);
    }

    step.setInstanceId(instanceId);
    step.setStatus(STATUS_ACTIVE);
  }

  public void setInstanceId(String instanceId)
  {
    Debug.check(instanceId);
    node.setAttribute(INSTANCE_ID, instanceId);
  }

  public String getId()
  {
    return (String) node.getAttribute(ID);
  }

  public void setId(String id)
  {
    Debug.check(id);
    node.setAttribute(ID, id);
  }

  public boolean isActive()
  {
    return STATUS_ACTIVE.equals(getStatus());
  }

  public boolean isFinished()
  {
    return STATUS_FINISHED.equals(getStatus());
  }

  public boolean isPending()
  {
    if ((getStatus() == null) || getStatus().equals(STATUS_UNKNOWN))
      return true;

    return false;
  }

  public boolean hasStatus(String status)
  {
    // Compares by reference first, so two nulls match, then by equals.
    String s = getStatus();
    if (s == status)
      return true;
    if (s == null)
      return false;

    return s.equals(status);
  }

  public boolean hasNext()
  {
    return node.hasChild();
  }

  public boolean hasPendingChild()
  {
    // Checks direct children only, using their raw status attribute.
    if (!node.hasChild())
      return false;

    int count = node.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);

      if (STATUS_UNKNOWN.equals(child.getAttribute(STATUS)))
      {
        return true;
      }
    }

    return false;
  }

  public String getType()
  {
    return (String) node.getAttribute(TYPE_NAME);
  }

  public void setType(String type)
  {
    node.setAttribute(TYPE_NAME, type);
  }

  public IWfActor getActor()
  {
    return toActor(node);
  }

  public void setActor(IWfActor actor)
  {
    setActor(node, actor);
  }

  // Finished steps belong to the history and cannot be reassigned
  public void changeActor(IWfActor actor)
  {
    if (isFinished())
      throw Exceptions.code("wf.CAN_err_not_allow_change_history_node").param(this);

    setActor(actor);
  }

  public List getAllActors()
  {
    // Returns null, not an empty list, when there are no children; toActor throws for any child
    // lacking an actor name or id.
    if (!node.hasChild())
      return null;

    int count = node.getChildCount();
    List actors = new ArrayList(count);

    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);
      IWfActor actor = toActor(child);
      actors.add(actor);
    }

    return actors;
  }

  public List getPendingActors()
  {
    // Collects actors of pending direct children; the list can be empty when children exist but
    // none is pending.
    if (!node.hasChild())
      return null;

    int count = node.getChildCount();
    List actors = new ArrayList(count);

    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);
      if (STATUS_UNKNOWN.equals(child.getAttribute(STATUS)))
      {
        IWfActor actor = toActor(child);
        actors.add(actor);
      }
    }

    return actors;
  }

  public List getActorsByType(String type)
  {
    if (!node.hasChild())
      return null;

    int count = node.getChildCount();
    List actors = new ArrayList(count);

    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);
      if (type.equals(child.getAttribute(TYPE_NAME)))
      {
        IWfActor actor = toActor(child);
        actors.add(actor);
      }
    }

    return actors;
  }

  public List getPendingActorsByType(String type)
  {
    if (!node.hasChild())
      return null;

    int count = node.getChildCount();
    List actors = new ArrayList(count);

    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);
      if ((type.equals(child.getAttribute(TYPE_NAME))) && (STATUS_UNKNOWN.equals(child.getAttribute(STATUS))))
      {
        IWfActor actor = toActor(child);
        actors.add(actor);
      }
    }

    return actors;
  }

  public IWfActor getNextActor()
  {
    if (!node.hasChild())
      return null;

    // Exactly one next step is required; with two or more children this throws instead of
    // choosing.
    if (node.getChildCount() > 1)
    {
      throw Exceptions.code("wf.CAN_err_more_than_one_next_step").param(node);
    }

    return toActor(node.child(0));
  }

  public IWfActor getNextActorByType(String type)
  {
    // Returns the actor of the first child with that type, or null when none has it.
    if (!node.hasChild())
      return null;

    int count = node.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = node.child(i);
      if (type.equals(child.getAttribute(TYPE_NAME)))
      {
        return toActor(child);
      }
    }

    return null;
  }

  public IWfActor getPreviousActor()
  {
    // Uses the parent's actor, so toActor throws when the parent node has no actor name or id.
    TreeNode parent = node.getParent();
    if (parent == null)
      return null;

    return toActor(parent);
  }

  public Step findChild(IWfActor actor)
  {
    return findChild(actor, null);
  }

  public Step findPendingChild(IWfActor actor)
  {
    return findChild(actor, STATUS_UNKNOWN);
  }

  /**
   * Scans direct children in order and returns the first whose actor equals the given one and,
   * unless status is null, whose status also matches; null accepts any status.
   */
  public Step findChild(IWfActor actor, String status)
  {
    int count = node.getChildCount();
    for (int i = 0; i < count; i++)
    {
      Step step = new Step(node.child(i));

      if (actor.equals(step.getActor()))
      {
        if (status == null)
          return step;
        if (step.hasStatus(status))
          return step;
      }
    }

    return null;
  }

  public boolean containsActor(IWfActor actor)
  {
    if (findChild(actor) != null)
      return true;

    return false;
  }

  public boolean containsPendingActor(IWfActor actor)
  {
    return containsActor(actor, STATUS_UNKNOWN);
  }

  public boolean containsActor(IWfActor actor, String status)
  {
    if (findChild(actor, status) != null)
      return true;

    return false;
  }

  public void removeAllChildren()
  {
    node.clearChildren();
  }

  public void ensureType(String type)
  {
  }

  public void addChild(Step step)
  {
    // Both checks run before appending: the step must have an actor, and its node must be a step
    // node.
    Debug.check(step.getActor());
    TreeNode child = step.toNode();
    Debug.check(child.getName().equals(STEP));
    node.appendChild(child);
  }

  /**
   * Skips the step when any child already has this actor, whatever its status.
   */
  public boolean addIfNewActor(Step step)
  {
    IWfActor actor = step.getActor();
    Debug.check(actor);

    if (containsActor(actor))
      return false;

    addChild(step);
    return true;
  }

  /**
   * Skips only a repeated actor and status pair: with a finished child for actor A, a pending step
   * for A is still added, but a second pending step for A returns false.
   */
  public boolean addIfNewStatus(Step step)
  {
    IWfActor actor = step.getActor();
    Debug.check(actor);

    if (containsActor(actor, step.getStatus()))
      return false;

    addChild(step);
    return true;
  }

  public boolean addAsPending(Step step)
  {
    // Forcing pending first means the duplicate check compares against pending children only.
    step.setStatus(STATUS_UNKNOWN);

    return addIfNewStatus(step);
  }

  IWfActor toActor(TreeNode node)
  {
    // The actor type defaults to user; a missing name or id fails at once with an error naming the
    // node.
    String actorType = node.attribute(ACTOR_TYPE).stripedStringValue("user");
    String actorName = node.attribute(ACTOR_NAME).stripedStringValue();
    String actorId = node.attribute(ACTOR_ID).stripedStringValue();

    if (actorName == null)
    {
      throw Exceptions.code("wf.CAN_err_route_step_no_actor_name_arg").param(node);
    }
    if (actorId == null)
    {
      throw Exceptions.code("wf.CAN_err_route_step_no_actor_id_arg").param(node);
    }

    return new WfActor(actorType, actorId, actorName);
  }

  /**
   * Writes the three attributes that toActor reads back.
   */
  void setActor(TreeNode node, IWfActor actor)
  {
    node.setAttribute(ACTOR_TYPE, actor.getType());
    node.setAttribute(ACTOR_NAME, actor.getName());
    node.setAttribute(ACTOR_ID, actor.getId());
  }
}
