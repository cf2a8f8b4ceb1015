/*
 * Describes one workflow state: its identity, display text, whether it is the default, and its
 * named card layouts.
 */
package edu.valtarix.service.workflow.state;

import edu.valtarix.web.layout.CardLayout;

public interface IState {

	public String getId();

	public String getName();

	public String getDescription();

	public boolean isDefault();
	
	public CardLayout getLayout(String layoutName);
	
	public CardLayout getLayoutWithDefault(String layoutName);
}
