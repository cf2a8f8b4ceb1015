/*
 * Keeps an ordered list of owb1005 elements under one tag and looks them up by position or by id.
 * addElement rejects an element whose non-null id is already held, but accepts every element
 * without an id. validate runs each element's own validate in insertion order.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.workflow.model.NodeList;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1005;

import java.util.ArrayList;
import java.util.List;

public class owb1241 extends owb1233 implements NodeList {
	private static final long serialVersionUID = -1965120307711611380L;
	/**
	 * Starts with room for three and grows as ArrayList needs; the order of addition is kept.
	 */
	List elements = new ArrayList(3);

	public owb1241(String name) {
		super(name);
	}
	protected void appendDetails(StringBuffer buffer) {
		super.appendDetails(buffer);
		int n = elements.size();
		for (int i = 0; i < n ; i ++) {
			// Each element goes on its own line as " [i]=" followed by its string form.
			buffer.append(",\r\n [").append(i).append("]=").append(elements.get(i));
		}
	}

	public owb1005 getElement(int i) {
		return (owb1005) elements.get(i);
	}

	/**
	 * Linear scan that returns the first match, or null when none matches; id must not be null
	 * because equals is called on it.
	 */
	public owb1005 getElementById(String id) {
		int n = getElementCount();
		for (int i = 0; i < n ; i ++) {
			owb1005 element = getElement(i);
			if (id.equals(element.getId()))
				return element;
		}
		return null;
	}

	public int getElementCount() {
		return elements.size();
	}

	public void addElement(owb1005 element) {
		Debug.check(element);
		// Example: if an element with id "a" is already present, adding another with id "a" throws
		// workflow.CAN_err_duplicate_id, naming its class and this tag; an element whose id is
		// null skips the check.
		if (element.getId() != null && getElementById(element.getId()) != null)
			throw Exceptions.code("workflow.CAN_err_duplicate_id")
				.param(element.getClass()).param(getTagName());
		elements.add(element);
	}

	public void validate() {
		int n = getElementCount();
		for (int i = 0; i < n ; i ++) {
			getElement(i).validate();
		}
	}
}
