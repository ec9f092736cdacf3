package com.brabeza.calc;

/**
 * The filters of the filter panel, one name list each: the status box, the
 * group box, the list of names picked in EditFrame, and the tag/label box.
 */
public enum ListField {
	/**
	 * Ordinals index the filter panel's queues and names are matched by valueOf, so reordering or
	 * renaming changes both.
	 */
	STATUS,
	GROUP,
	NAME,
	RESOURCE
}
