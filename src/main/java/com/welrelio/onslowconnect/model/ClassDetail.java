/*
 * Immutable record of one class, holding its id, display name and course id;
 * DataModelManager.getClassName matches on the id.
 */
package com.welrelio.onslowconnect.model;

public class ClassDetail {
	
	
	private int class_id;
	private String name;
	private int course_id;
	
	public ClassDetail(int class_id,String name,int course_id)
	{
		this.class_id=class_id;
		this.name=name;
		this.course_id=course_id;
	}
	
	public int getClass_id()
	{
		return this.class_id;
	}
	public String getName()
	{
		return this.name;
	}
	public int getCourse_id()
	{
		return this.course_id;
	}
	

}
