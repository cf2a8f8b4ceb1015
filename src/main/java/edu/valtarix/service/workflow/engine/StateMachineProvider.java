/*
 * Lookup of state machines by id, plus a default one.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.state.IStateMachine;

/**
 * 构建一个 StateMachine提供查询接口。<br>
 */
public interface StateMachineProvider {

	/**
	 * 根据id查找状态机
	 * 
	 * @param id
	 * @return
	 */
	public IStateMachine getStateMachine(String id);

	/**
	 * WfRuntime resolves this as the machine with id "default".
	 */
	public IStateMachine getDefaultStateMachine();

}
