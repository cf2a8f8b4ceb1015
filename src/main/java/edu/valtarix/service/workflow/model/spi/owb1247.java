/*
 * Builds a owb1218 element with type "join", tagged "join" by default, that also stores a
 * join-type string, which this code only holds and returns.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1027;

public class owb1247 extends owb1218 implements owb1027 {

	private static final long serialVersionUID = -5701024898471342554L;
	String joinType;

	public owb1247() {
		this("join");
	}

	public owb1247(String name) {
		super(name);
		setType("join");
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

}
