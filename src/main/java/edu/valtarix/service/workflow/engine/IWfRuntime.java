/*
 * Contract for one running workflow instance: its identity, status, variables, attributes, actors,
 * times and activities. It extends IServiceContext, so a runtime can be passed wherever a service
 * context is expected, and StateMachineProvider for state machine lookup. In WfRuntime,
 * enterActivity and leaveActivity keep a stack of activities whose top is what getThisActivity
 * returns. newActivity and enterStartStep also push onto that stack, and getNewActivities lists
 * what they created.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.owb301;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.user.IUserContext;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 公文流程实例。<br>
 * 
 */
public interface IWfRuntime extends IServiceContext, StateMachineProvider {
	public static final String INPUTS = "inputs";

	/** 得到公文流程的实例ID */
	public String getWfInstanceId();

	/** 得到公文流程的名称 */
	public String getWfName();

	/** 得到公文流程的版本 */
	public owb463 getWfVersion();

	/** 得到公文流程的实例的描述信息 */
	public String getWfDescription();

	/** 设置公文流程实例的描述信息 */
	public void setWfDescription(String desc);


	/** 返回公文流程当前的状态 */
	public int getWfStatus();

	/** 返回公文流程实例当前的全局变量 */
	public IVarValueSet getGlobalVars();

	/** 通过流程实例ID得到流程的某个活动 */
	public IWfActivityRuntime getActivity(String wfActivityId);

	/** 通过活动的实例ID得到当前的某个活动 */
	public IWfActivityRuntime getCurrentActivity(String wfActivityId);

	/** 得到公文流程当前活动列表，用于得到当前活动ID，状态，类型和名称等 */
	public List getCurrentActivities();

	/** 通过活动的实例ID得到流程的某个历史活动 */
	public IWfActivityRuntime getHistoryActivity(String wfActivityId);

	/** 获得公文流程的某个分枝 */
	public WfJoin getJoin(String wfJoinId);

	/** 获得当前公文流程的当前活动 */
	public IWfActivityRuntime getThisActivity();

	/** 获得公文流程实例的基本上下文 */
	public IServiceContext getContext();

	/** 获得公文流程的用户上下文 */
	public IUserContext getUserContext();

	/** 得到流程的参数 */
	public Map getArgs();

	/**
	 * 返回流程的输入参数
	 * 
	 * @return
	 */
	public Map getInputs();

	/** 得到流程实例的附加属性 */
	public Map getAttributes();

	/** 得到流程实例的某个属性 */
	public Object getAttribute(String name);

	/** 设置流程实例的某个属性 */
	public void setAttribute(String name, Object value);

	/** 外界对公文流程实例上设置的所有人(非活动上) */
	public void setWfManager(IWfActor user);

	/** 标记该流程实例为“取消” */
	public void markCancel();

	/** 标记该流程实例为“结束” */
	public void markFinish();

	/** 设置该流程实例的截至时间 */
	public void setDueTime(Date date);

	/** 返回流程的截止时间 */
	public Date getDueTime();

	/** 返回该流程的开始时间，如果此时尚未启动，则返回流程的计划开始时间 */
	public Date getStartTime();

	/** 设置该流程的计划开始时间 */
	public void setStartTime(Date date);

	/** 获得当前调用人 */
	public IWfActor getCaller();

	/** 获得该流程的发起人 */
	public IWfActor getWfCreater();

	/** 得到该流程在没有活动中的所有人 */
	public IWfActor getWfManager();

	/**
	 *  进入活动
	 * @param wfActivityId
	 * @return
	 */
	public IWfActivityRuntime enterActivity(String wfActivityId);
	
	/**
	 *  离开活动
	 * @param wfActivityId
	 */
	public void leaveActivity(String wfActivityId);

	/** 进入开始活动 */
	public IWfActivityRuntime enterStartStep();

	/**
	 * 如果有父流程，返回父流程实例ID。
	 * 
	 * @return
	 */
	public String getParentFlowId();

	/**
	 * Companion to getParentFlowId; WfRuntime answers it from the instance's owb474.
	 */
	public String getParentFlowActivityId();

	public IWfActivityRuntime newActivity(String definitionId);

	/**
	 * In WfRuntime this is the write that persists attributes, status, times and manager, which
	 * the setters change only in memory.
	 */
	public void save();

	public void setWfStatus(int status);

	public void withdraw(String aim);

	/**
	 * WfRuntime stores level, code and description together with the instance id and current
	 * activity id.
	 */
	public void logError(int level, String errCode, String desc);

	public String getAssignedNextStepId();

	/**
	 * WfRuntime rejects a null or empty step id with an exception and otherwise replaces the
	 * earlier one.
	 */
	public void assignNextStepId(String stepId);

	/** 获得最近一次调用生成的活动实例 */
	public List getNewActivities();

	/**
	 * 添加流程的附加续体
	 * 
	 * @param con
	 */
	public void addContinuation(owb301 con);

	/**
	 * WfRuntime empties its list here, so each added continuation is returned once.
	 */
	public List fetchContinuations();
}
