/*
 * Holds one calendar event, fixed at construction: both parsed Date values with their raw texts,
 * plus title, description, location and list metadata. There are no setters and only some fields
 * have getters, so changing an event means building a new object.
 */
package com.welrelio.onslowconnect.model;

import java.util.Date;

/**
 * One calendar event. The sEventDate and sEndDate strings are the raw EventDate and EndDate texts,
 * kept for display; studClass is the Class column, "all" or a class id.
 */
public class CalendarEvent {

	private String studClass;
	/**
	 * Parsed form of sEventDate and returned by getEventDate; the end date is readable only as the
	 * text from getSEndDate.
	 */
	private Date eventDate;
	private Date endDate;
	private String sEventDate;
	private String sEndDate;
	private String description;
	private int id;
	private String contentType;
	private String author;
	private String editor;
	/**
	 * A count of attachments, not the attachments themselves.
	 */
	private int attachments;
	private String linkTitle;
	private String title;
	private String location;

	public CalendarEvent(String studClass, Date eventDate, Date endDate, String sEventDate, String sEndDate,
			String description, int id, String contentType, String author, String editor, int attachments,
			String linkTitle, String title, String location)
	{
		this.studClass = studClass;
		this.eventDate = eventDate;
		this.endDate = endDate;
		this.sEventDate = sEventDate;
		this.sEndDate = sEndDate;
		this.description = description;
		this.id = id;
		this.contentType = contentType;
		this.author = author;
		this.editor = editor;
		this.attachments = attachments;
		this.linkTitle = linkTitle;
		this.title = title;
		this.location = location;
	}

	public String getStudClass() {
		return studClass;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public String getSEventDate() {
		return sEventDate;
	}

	public String getSEndDate() {
		return sEndDate;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getLocation() {
		return location;
	}
}
