/*
 * Central list of the string keys used in workflow definition files: element tag names, reserved
 * result targets such as to-step and to-end, before and after event names, and keys for the
 * definition's context. Each event constant comes in a before/after pair sharing one suffix, eight
 * pairs in all. Multi-word values are hyphenated, except a set of camelCase ones such as joinType,
 * stepId and wfRt, and CONFIG_TEMPLATE is the only value that is a path. Because these are
 * compile-time String constants, Java copies their values into every class that uses them, so
 * changing a value means rebuilding all of those classes.
 */
package edu.valtarix.service.workflow.model;

/**
 * 流程定义文件标签定义列表和模板命名。
 */
public interface WfTags {
	/**
	 * 流程配置模板
	 */
	public static final String CONFIG_TEMPLATE = "/_config/wf/wf_config.tpl";
	/**
	 * 
	 * 列表
	 */
	public static final String LIST = "list";

	/**
	 * 
	 * 摘要
	 */
	public static final String ABSTRACT = "abstract";

	/**
	 * 
	 * 计划任务
	 */
	public static final String SCHEDULE = "schedule";

	/**
	 * 
	 * 改变
	 */
	public static final String OVERRIDE = "override";

	/**
	 * 
	 * 动态的
	 */
	public static final String DYNAMIC = "dynamic";

	/**
	 * 
	 * 动态配置
	 */
	public static final String DYNAMIC_CONFIG = "dynamic-config";

	/**
	 * 
	 * 行为
	 */
	public static final String ACTION = "action";
	/**
	 * 
	 * 行为
	 */
	public static final String ACTIONS = "actions";

	/**
	 * 
	 * 活动状态
	 */
	public static final String ACTIVITY_STATES = "activity-states";

	/**
	 * 
	 * 行为者解析器
	 */
	public static final String ACTOR_RESOLVER = "actor-resolver";

	/**
	 * 
	 * 分配
	 */
	public static final String ASSIGNMENT = "assignment";

	/**
	 * 
	 * 分配处理器
	 */
	public static final String ASSIGNMENT_HANDLER = "assignment-handler";
	/**
	 * 
	 * 计划管理器
	 */
	public static final String SCHEDULE_HANDLER = "schedule-handler";

	/**
	 * 
	 * 自动
	 */
	public static final String AUTO = "auto";

	/**
	 * 
	 * 状态
	 */
	public static final String CALL_STATE = "call-state";

	/**
	 * 
	 * 捕获
	 */
	public static final String CATCH = "catch";

	/**
	 * Singular form of the common action tag; with COMMON_ACTIONS below it mirrors the ACTION and
	 * ACTIONS pair.
	 */
	public static final String COMMON_ACTION = "common-action";

	public static final String COMMON_ACTIONS = "common-actions";

	/**
	 * 
	 * 条件
	 */
	public static final String CONDITIONS = "conditions";

	/**
	 * 
	 * 配置
	 */
	public static final String CONFIG = "config";

	/**
	 * 
	 * 内容
	 */
	public static final String CONTENT = "content";

	/**
	 * 
	 * 部门
	 */
	public static final String DEPARTMENT = "department";

	/**
	 * Same word as the getDescription property of DescribedElement.
	 */
	public static final String DESCRIPTION = "description";

	public static final String DUMP = "dump";

	public static final String END_STEP = "end-step";

	/**
	 * 
	 * 监听器
	 */
	public static final String LISTENERS = "listeners";

	/**
	 * 
	 * 监听器
	 */
	public static final String LISTENER = "listener";

	/**
	 * 
	 * 扩展
	 */
	public static final String EXTENSION = "extension";

	/**
	 * Plural partner of EXTENSION, in the same word as WfDefinition.getExtensions.
	 */
	public static final String EXTENSIONS = "extensions";

	public static final String EXTERNAL_PERMISSIONS = "external-permissions";

	public static final String DEFAULT = "default";

	public static final String START_TIME = "start-time";

	public static final String DUE_TIME = "due-time";

	/**
	 * With CATCH above, names the same phases as getCatchFunction and getFinallyFunction in
	 * WfLifecycleFunctions.
	 */
	public static final String FINALLY = "finally";

	/**
	 * 
	 * 完成
	 */
	public static final String FINISH = "finish";

	/**
	 * Plural tag in the same words as WfDefinition.getGlobalActions; unlike common actions, no
	 * singular global-action constant exists.
	 */
	public static final String GLOBAL_ACTIONS = "global-actions";

	/**
	 * 
	 * 组
	 */
	public static final String GROUP = "group";

	/**
	 * 
	 * ID
	 */
	public static final String ID = "id";

	/**
	 * 
	 * 汇聚点
	 */
	public static final String JOIN = "join";

	/**
	 * 
	 * 汇聚
	 */
	public static final String JOINS = "joins";

	/**
	 * 
	 * 汇聚类型
	 */
	public static final String JOIN_TYPE = "joinType";

	/**
	 * 
	 * 锁定的
	 */
	public static final String LOCKABLE = "lockable";

	/**
	 * 
	 * 管理
	 */
	public static final String MANAGE = "manage";

	/**
	 * 管理员
	 */
	public static final String ADMINISTRATOR = "administrator";

	/**
	 * 
	 * meta
	 */
	public static final String META = "meta";

	/**
	 * 
	 * 模型
	 */
	public static final String MODEL = "model";

	/**
	 * 
	 * 名称
	 */
	public static final String NAME = "name";

	/**
	 * 
	 * old-status
	 */
	public static final String OLD_STATUS = "old-status";

	/**
	 * 
	 * 参与
	 */
	public static final String PARTICIPANT = "participant";

	/**
	 * 
	 * 参与
	 */
	public static final String PARTICIPANTS = "participants";

	/**
	 * 
	 * 权限
	 */
	public static final String PERMISSION = "permission";

	/**
	 * 
	 * 动作前函数
	 */
	public static final String PRE_FUNCTIONS = "pre-functions";

	/**
	 * 
	 * 动作后函数
	 */
	public static final String POST_FUNCTIONS = "post-functions";

	/**
	 * 
	 * registers
	 */
	public static final String REGISTERS = "registers";

	/**
	 * 
	 * 寄存器
	 */
	public static final String REGISTER = "register";

	/**
	 * 
	 * 角色
	 */
	public static final String ROLE = "role";

	/**
	 * 
	 * 共享
	 */
	public static final String SHARED = "shared";

	/**
	 * Differs from SRC (src) below; the two values are not aliases of each other.
	 */
	public static final String SOURCE = "source";

	/**
	 * camelCase like JOIN_TYPE (joinType). WfDefinition also declares a JOIN_TYPE constant with
	 * the value join, so a class implementing both interfaces must qualify the name, or Java
	 * rejects the unqualified reference as ambiguous.
	 */
	public static final String SPLIT_TYPE = "splitType";

	/**
	 * 
	 * 状态
	 */
	public static final String STATUS = "status";

	/**
	 * 
	 * 状态
	 */
	public static final String STATE = "state";

	/**
	 * 
	 * 节点
	 */
	public static final String STEP = "step";

	/**
	 * 
	 * 节点
	 */
	public static final String STEPS = "steps";

	/**
	 * 
	 * 步骤Id
	 */
	public static final String STEP_ID = "stepId";

	/**
	 * joinId and flowId, like stepId, are camelCase rather than hyphenated; String.equals is
	 * case-sensitive, so the exact spelling matters.
	 */
	public static final String JOIN_ID = "joinId";

	public static final String FLOW_ID = "flowId";

	public static final String START_STEP = "start-step";

	/**
	 * Same value as WfDefinition.SUBFLOW_TYPE, just as STEP matches STEP_TYPE, so either constant
	 * matches the same string.
	 */
	public static final String SUBFLOW = "subflow";

	/**
	 * Plural partner of SUBFLOW, in the same word as WfDefinition.getSubflows.
	 */
	public static final String SUBFLOWS = "subflows";

	/**
	 * 
	 * 开始
	 */
	public static final String START = "start";

	/**
	 * 
	 * 流程名称Id
	 */
	public static final String WF_NAME = "wfName";

	/**
	 * 
	 * 行为Id
	 */
	public static final String ACTION_ID = "actionId";

	/**
	 *
	 * to-state 返回的状态到指定状态
	 */
	public static final String TO_STATE = "to-state";

	/**
	 * 
	 * to-step 返回的节点到指定节点
	 */
	public static final String TO_STEP = "to-step";

	/**
	 * 
	 * to-self 返回自身
	 */
	public static final String TO_SELF = "to-self";

	/**
	 * 
	 * to-join 返回到指定汇聚点
	 */
	public static final String TO_JOIN = "to-join";

	/**
	 * 
	 * 返回到指定流程
	 */
	public static final String TO_SUBFLOW = "to-subflow";

	/**
	 * 
	 * to-end 返回到结束
	 */
	public static final String TO_END = "to-end";

	/**
	 * 
	 * to-empty 返回空
	 */
	public static final String TO_EMPTY = "to-empty";

	/**
	 * 
	 * 转换
	 */
	public static final String TRANSITION = "transition";

	/**
	 * 
	 * 触发器
	 */
	public static final String TRIGGER = "trigger";

	/**
	 * 
	 * 触发器
	 */
	public static final String TRIGGERS = "triggers";

	/**
	 * 
	 * 类型名称
	 */
	public static final String TYPE_NAME = "type";

	/**
	 * 
	 * 用户
	 */
	public static final String USER = "user";
	/**
	 * 
	 * 验证程序
	 */
	public static final String VALIDATORS = "validators";

	/**
	 * camelCase flag key; case-sensitive comparison means validinhistory or valid-in-history would
	 * not match it.
	 */
	public static final String VALID_IN_HISTORY = "validInHistory";

	/**
	 * 
	 * 可见的
	 */
	public static final String VISIBLE = "visible";

	/**
	 * 
	 * 变量
	 */
	public static final String VAR = "var";

	/**
	 * 
	 * 变量
	 */
	public static final String VARIABLE = "variable";

	/**
	 * 
	 * 变量
	 */
	public static final String VARIABLES = "variables";

	/**
	 * 
	 * 视图
	 */
	public static final String VIEWS = "views";

	/**
	 * 
	 * 视图
	 */
	public static final String VIEW = "view";

	/**
	 * 
	 * 撤回
	 */
	public static final String WITHDRAW = "withdraw";

	/**
	 * 
	 * compensate
	 */
	public static final String COMPENSATE = "compensate";

	/**
	 * 
	 * when
	 */
	public static final String WHEN = "when";

	/**
	 * 
	 * when-enter
	 */
	public static final String WHEN_ENTER = "when-enter";

	/**
	 * 
	 * when-leave
	 */
	public static final String WHEN_LEAVE = "when-leave";

	/**
	 * 
	 * workflow
	 */
	public static final String WORKFLOW = "workflow";

	/**
	 * 触发事件：流程启动前
	 */
	public static final String BEFORE_START_FLOW = "before-start-flow";

	/**
	 * 触发事件：流程启动后
	 */
	public static final String AFTER_START_FLOW = "after-start-flow";

	/**
	 * 触发事件：流程结束前
	 */
	public static final String BEFORE_END_FLOW = "before-end-flow";

	/**
	 * 触发事件：流程结束后
	 */
	public static final String AFTER_END_FLOW = "after-end-flow";

	/**
	 * 触发事件：流程活动启动前
	 */
	public static final String BEFORE_START_ACTIVITY = "before-start-activity";

	/**
	 * 触发事件：流程活动启动后
	 */
	public static final String AFTER_START_ACTIVITY = "after-start-activity";

	/**
	 * 触发事件：流程活动过期前
	 */
	public static final String BEFORE_EXPIRE_ACTIVITY = "before-expire-activity";

	/**
	 * 触发事件：流程活动过期后
	 */
	public static final String AFTER_EXPIRE_ACTIVITY = "after-expire-activity";

	/**
	 * 触发事件：流程活动行为前
	 */
	public static final String BEFORE_ACTION = "before-action";

	/**
	 * 触发事件：流程活动行为后
	 */
	public static final String AFTER_ACTION = "after-action";

	/**
	 * 触发事件：流程中止前
	 */
	public static final String BEFORE_KILL_FLOW = "before-kill-flow";

	/**
	 * 触发事件：流程中止后
	 */
	public static final String AFTER_KILL_FLOW = "after-kill-flow";

	/**
	 * 触发事件：流程活动中止前
	 */
	public static final String BEFORE_KILL_ACTIVITY = "before-kill-activity";

	/**
	 * 触发事件：流程活动中止后
	 */
	public static final String AFTER_KILL_ACTIVITY = "after-kill-activity";

	/**
	 * 触发事件：流程转移前
	 */
	public static final String BEFORE_TRANSITION_TO = "before-transition-to";

	/**
	 * 触发事件：流程转移后
	 */
	public static final String AFTER_TRANSITION_TO = "after-transition-to";

	/**
	 * Short form that differs from SOURCE (source), so a check against one does not match the
	 * other.
	 */
	public static final String SRC = "src";

	public static final String TEMPLATE = "template";

	/**
	 * Same word as the getVersion and setVersion property of WfDefinition.
	 */
	public static final String VERSION = "version";

	/**
	 * wf定义对象中的context中存放当前活动对象的key
	 */
	public static final String WF_THIS_ACTIVITY = "wfThisActivity";

	/**
	 * wfRt, wfUser and wfUserList share the wf prefix and camelCase style of WF_THIS_ACTIVITY,
	 * which its comment describes as a context key.
	 */
	public static final String WF_RT = "wfRt";

	public static final String WF_USER = "wfUser";

	public static final String WF_USER_LIST = "wfUserList";

	/**
	 * camelCase like the wf-prefixed keys above, not hyphenated like the tag names.
	 */
	public static final String ARG_NAMES = "argNames";

	/**
	 * 状态机
	 */
	public static final String STATE_MACHINES = "state-machines";
	/**
	 * Singular partner of STATE_MACHINES; WfStateMachineHolder holds a single state machine.
	 */
	public static final String STATE_MACHINE = "state-machine";
}
