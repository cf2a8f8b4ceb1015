/*
 * Contract for matching owb407 values against a held owb407.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.stg.owb407;

public interface ActivityMatcher{
	/** 
	 * 判断Activity是否匹配。
	 */
	public boolean matches(owb407 act);
	/**
	 * 返回Matcher匹配的活动。
	 */
	public owb407 getActivity();
}
