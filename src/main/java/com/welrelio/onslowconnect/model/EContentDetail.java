/*
 * Holds a unit id, its name and the id of its course, all fixed at construction; courseId has no
 * getter.
 */
package com.welrelio.onslowconnect.model;

/**
 * One e-content unit of a course.
 */
public class EContentDetail {

	private int unitId;
	private String unitName;
	private int courseId;

	public EContentDetail(int unitId, String unitName, int courseId)
	{
		this.unitId = unitId;
		this.unitName = unitName;
		this.courseId = courseId;
	}

	public int getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}
}
