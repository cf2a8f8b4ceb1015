/*
 * Withdraw element that adds one source function set to the base element; appendDetails prints it
 * and validate requires it.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb996;
import edu.valtarix.service.workflow.model.Withdraw;
import edu.valtarix.service.workflow.model.owb998;
import edu.valtarix.util.validate.ValidateException;

public class owb1288 extends owb1197 implements Withdraw {

	private static final long serialVersionUID = 5324037166597196838L;
	/**
	 * Null until setSource runs; a definition that leaves it unset fails validate.
	 */
	owb996 source;

	public owb1288(String name) {
		super(name);
	}

	protected void appendDetails(StringBuffer buffer) {
		super.appendDetails(buffer);
		// Left out of the text when unset, so no null source is printed.
		if (source != null)
			buffer.append(",\r\n").append("source=").append(source);
	}

	public owb996 getSource() {
		return source;
	}
	public void setSource(owb996 source) {
		this.source = source;
	}



	/**
	 * Valid only when a source has been set. Otherwise throws ValidateException naming this item.
	 */
	public void validate() {
		if (source == null)
			throw new ValidateException("wf.CAN_err_no_source")
				.param(this);
	}

}
