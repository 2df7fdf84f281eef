/*
 * Holds one homework entry. The id, title, due date and status come from the constructor, and the
 * description and attachment URL are filled in later through setters.
 */
package com.welrelio.onslowconnect.model;

public class HomeWorkDetail {
	
	private int homeworkId;
	private String title;
	private String duedate;
	private String status;
	private String className;
	
	private String description;
	private String attachmentUrl;

	
	public HomeWorkDetail(int homeworkId,String title,String duedate,String status)
	{
		this.homeworkId=homeworkId;
		this.title=title;
		this.duedate=duedate;
		this.status=status;
	}
	
	/**
	 * Same as the four-argument form plus a class name; with the shorter form, className stays
	 * null.
	 */
	public HomeWorkDetail(int homeworkId,String title,String duedate,String status,String className)
	{
		this.homeworkId=homeworkId;
		this.title=title;
		this.duedate=duedate;
		this.status=status;
		this.className=className;
	}
	
	public int getHomeworkId() {
		return homeworkId;
	}
	public String getTitle() {
		return title;
	}
	public String getClassName() {
		return className;
	}

	public String getDuedate() {
		return duedate;
	}
	
	public String getStatus()
	{
		return this.status;
	}

	public String getDescription() {
		return description;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	/**
	 * Tests only description for null. A homework whose description was set to "" counts as
	 * filled, and attachmentUrl is ignored. Before setDescription runs, this returns true.
	 */
	public boolean isDetailEmpty() {
		boolean bOut = false;
		if(getDescription() == null)
			bOut = true;
		return bOut;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
