/*
 * Contract exposing an owb149 definition together with an IWfRuntime.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.model.owb149;

/**
 * 对定义模型适配的接口
 * 
 */
public interface DefinitionAware {
	/**
	 * 返回工作流或其他定义模型对象；
	 * 
	 * @return
	 */
	public owb149 getDefinition();

	public IWfRuntime getWfRuntime();
}
