package edu.valtarix.service.workflow.engine;

import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.actor.IWfActor;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 公文流程中的活动实例. <br>
 * 
 */
public interface IWfActivityRuntime {

	public IWfRuntime getWfRuntime();

	/**
	 * Instance id of this activity; WfRuntime compares it against the ids given to enterActivity
	 * and leaveActivity.
	 */
	public String getInstanceId();

	public String getActivityType();

	
	/**
	 * Records the id and name of the action called on this activity, and the calling user.
	 */
	public void markCallAction(String actionId, String actionName);

	/** 
	 * return: if this activity has been archived from current store 
	 */
	public boolean isHistory();
	
	/**
	 * Sets the flag that isHistory reports.
	 */
	public void markHistory(boolean history);
	/**
	 * @return the current state id of this activity
	 */
	public String getStateId();

	/**
	 * @return 返回当前活动的状态
	 */
	public int getStatus();

	/**
	 * Numeric status; activities made by WfRuntime.newActivity start their record at 0.
	 */
	public void setStatus(int status);

	/** 返回当前活动的定义ID */
	public String getDefinitionId();

	/** 返回当前活动名称 */
	public String getName();

	public TreeNode getMeta();

	public IVarValueSet getInstanceVars();

	public IVarValueSet getShareVars();

	/** 返回上一个已完成的活动 */
	public IWfActivityRuntime getPrevActivity();

	public List getPrevActivities();
	
	public List getNextActivities();
	
	/**
	 * @param actId
	 */
	public IWfActivityRuntime prevActivity(String actId);

	/** 返回其所属人的信息，所属人为实例的所属人 */
	public IWfActor getOwner();

	/** 返回活动实例的前一调用人 */
	public IWfActor getCaller();
	
	/**
	 * @return 流程取消人
	 */
	public IWfActor getCanceler();
	public void setCanceler(IWfActor actor);

	/**
	 * @return 流程指派人
	 */
	public IWfActor getAssigner();
	public void setAssigner(IWfActor actor);
	
	public IWfActor getActor();

	public void setActor(IWfActor actor);

	/** 返回时间，如果尚未启动，则返回开始时间，否则返回实际开始时间 */
	public Date getStartTime();

	/** 返回活动的实际完成时间 */
	public Date getFinishTime();

	/** 返回活动的截止时间 */
	public Date getDueTime();

	/** 设置活动的截止时间 */
	public void setDueTime(Date date);

	/** 返回自动检查时间 */
	public Date getAutoCheckTime();

	/** 设置自动检查时间 */
	public void setAutoCheckTime(Date date);

	/**
	 * @return 返回活动实例的附加属性，该属性为Map形式
	 */
	public Map getAttributes();

	/**
	 * 返回活动实例的一个属性
	 * 
	 * @param name :
	 *            属性名称
	 * @return 如果没有这个属性就返回null
	 */
	public Object getAttribute(String name);

	/**
	 * 设置活动实例的属性
	 * 
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, Object value);

	/** 激活指定的状态 */
	public void enterState(String stateId);

	/**
	 * Target state, set by setToStateId before enterState runs.
	 */
	public String getToStateId();

	/** 进入状态前设置 */
	public void setToStateId(String to);

	/** 流程检出 */
	public boolean checkOut(Date date);

	/** 是否拥有 */
	public boolean isOwned();

	/** 流程签入 */
	public boolean checkIn();

	/** 返回是不是自动完成活动 */
	public boolean isAuto();

	public void save();

	public void kill();

	public void suspend();

	public void resume();
	
	public void addNote(String text, String actorId, String actorName, Date addTime) ;
}
