/*
 * Fills a problem set in two stages: list parses give it a title and course id, then a details
 * parse sets id, activity, package, attachment and the start and end dates. isEmpty reports
 * whether the second stage has happened.
 */
package com.welrelio.onslowconnect.model;

/**
 * One problem set. List parses set only the title (and course id); the details parsers fill the
 * rest and always set the id.
 */
public class ProblemSetModel {

	private String title;
	private int courseId;
	private String fileAttachment;
	private int activityId;
	/**
	 * Zero means no details parse yet, so a problem set whose id really is 0 always reports itself
	 * as empty.
	 */
	private int id;
	private int packageId;
	/**
	 * Start and end dates stay as text; nothing in this class parses them.
	 */
	private String startDate;
	private String endDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getFileAttachment() {
		return fileAttachment;
	}

	public void setFileAttachment(String fileAttachment) {
		this.fileAttachment = fileAttachment;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * True until a details parse has set the id.
	 */
	public boolean isEmpty() {
		return id == 0;
	}
}
