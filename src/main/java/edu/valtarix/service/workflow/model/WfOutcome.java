package edu.valtarix.service.workflow.model;

/**
 * 节点转移的输出结果。
 */
public interface WfOutcome extends WfElement {
	/**
	 * 是否默认转移
	 * 
	 * @return 是否默认转移
	 */
	public boolean isDefault();

	/**
	 * 节点编号
	 * 
	 * @return 节点编号
	 */
	public String getToStepId();

	/**
	 * 状态编号
	 * 
	 * @return 状态编号
	 */
	public String getToStateId();
}
