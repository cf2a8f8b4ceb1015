package edu.valtarix.model.stg.entry.spi;

import edu.valtarix.model.stg.entry.DataEntry;

import java.util.Map;

/**
 * The map-backed entry of the workflow records: a BaseEntry that the workflow store saves as a
 * DataEntry.
 */
public class owb660 extends BaseEntry implements DataEntry {

	private static final long serialVersionUID = 6218045317296510387L;

	public owb660() {
	}

	public owb660(Object creater) {
		super(creater);
	}

	public owb660(Map attributes) {
		super(attributes);
	}
}
