/*
 * Serializable holder for a workflow state: id, name, description, a default flag and layouts by
 * name. Lookups return null rather than throwing when the map or the entry is absent.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.service.workflow.state.IState;
import edu.valtarix.web.layout.CardLayout;

import java.io.Serializable;
import java.util.Map;

/**
 * State filled by StateMachineCompiler. Layouts are keyed by name, an unnamed layout under
 * "default" (see LayoutParser.compileLayouts).
 */
public class StateImpl implements IState, Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String name;
	String description;
	boolean isDefault;
	/**
	 * Values are cast to CardLayout on lookup, so a map holding anything else throws
	 * ClassCastException there.
	 */
	Map layouts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setLayouts(Map layouts) {
		this.layouts = layouts;
	}

	public CardLayout getLayout(String layoutName) {
		return layouts == null ? null : (CardLayout) layouts.get(layoutName);
	}

	/**
	 * The named layout, else the default one.
	 */
	public CardLayout getLayoutWithDefault(String layoutName) {
		CardLayout layout = getLayout(layoutName);
		// Example: with layouts {default=A, edit=B}, "edit" gives B and "view" gives A; without a
		// "default" entry, "view" gives null.
		return layout != null ? layout : getLayout("default");
	}
}
