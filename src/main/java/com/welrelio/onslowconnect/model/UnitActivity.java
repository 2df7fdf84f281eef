/*
 * A bean for one activity of a unit: its id, its title and the id of the unit it belongs to, all
 * set by the parser. The accessors keep the underscore names of the fields.
 */
package com.welrelio.onslowconnect.model;

/**
 * One activity of an e-content unit.
 */
public class UnitActivity {

	private int activity_id;
	private String activity_title;
	private int unitId;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
}
