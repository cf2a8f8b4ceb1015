/*
 * Attribute names, node names, status values and workflow variable names shared by Route and Step,
 * which both implement this interface to use them unqualified.
 */
package edu.valtarix.service.workflow.owb126;

public interface RouteConstants
{
  public static final String ROUTE_NODE      = "owb126";
  public static final String VERSION         = "version";
  public static final String TEMPLATE        = "template";
  public static final String INSTANCE_ID     = "owb900";
  public static final String TYPE_NAME       = "type";
  public static final String STATUS          = "status";
  public static final String EXPANDED        = "owb902";
  public static final String ACTOR_TYPE      = "actorType";
  public static final String ACTOR_NAME      = "actorName";
  public static final String ACTOR_ID        = "actorId";
  public static final String STEP             = "step";
  public static final String TRUE_VALUE      = "true";
  public static final String FALSE_VALUE     = "false";
  public static final String ID              = "id";
  /**
   * Doubles as the pending marker: new steps receive it, and status reads fall back to it.
   */
  public static final String STATUS_UNKNOWN  = "unknown";
  public static final String STATUS_ACTIVE   = "active";
  public static final String STATUS_FINISHED = "owb410";
  /**
   * Written onto every route root by the Route constructor; Route.generateId never returns it.
   */
  public static final String ROOT_ID         = "0";
  /**
   * Attribute on the route root holding the next step id to hand out.
   */
  public static final String ID_COUNTER      = "owb914";
  public static final String WF_ID           = "owb330";
  public static final String ROUTE_VAR       = "owb125";
  public static final String VERSION_VAR     = "owb918";
  public static final int    ZERO            = 0;
}
