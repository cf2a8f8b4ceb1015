/*
 * Activity variant that adds a display name.
 */
package edu.valtarix.service.workflow.model;

public interface WfNamedActivity extends WfActivity {
	/**
	 * 活动的显示名称
	 */
	public String getDisplayName();
}
