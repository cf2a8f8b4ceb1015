/*
 * Activity variant with transitions and a source element; it redeclares getActions from
 * WfActivity.
 */
package edu.valtarix.service.workflow.model;

public interface WfStep extends WfActivity {
	/**
	 * 转移集合
	 * 
	 * @return 返回步骤的转移集
	 */
	public ElementList getTransitions();

	public WfElement getSourceElement();

	public ElementList getActions();
}
