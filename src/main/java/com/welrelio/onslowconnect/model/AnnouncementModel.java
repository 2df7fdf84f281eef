/*
 * Holds one announcement as a read-only record. The constructor takes all thirteen values in a
 * fixed order, and each value has only a getter, so changing an announcement means building a new
 * instance. Dates and times are kept as the strings passed in, with no parsing or checking.
 */
package com.welrelio.onslowconnect.model;

import com.welrelio.onslowconnect.impl.AnnouncementInterface;

public class AnnouncementModel implements AnnouncementInterface{
	
	private String title;
	private String body;
	private String expires;
	private String start;
	private String class_id;
	private int id;
	private String contenttype;
	private String modified;
	private String created;
	private String author;
	private String editor;
	private int attachment;
	private String linkTitle;
	
	
	/**
	 * Arguments are stored unchecked, so nulls pass through to the getters. Because most
	 * parameters are String, swapping two of them in a call still compiles.
	 */
	public AnnouncementModel(String title,String body,String expires,String start,String class_id, int id, String contenttype,String modified,String created,String author,String editor,int attachment,String linkTitle)
	{
		this.title=title;
		this.body=body;
		this.expires=expires;
		this.start=start;
		this.class_id=class_id;
		this.id=id;
		this.contenttype=contenttype;
		this.modified=modified;
		this.created=created;
		this.author=author;
		this.editor=editor;
		this.attachment=attachment;
		this.linkTitle=linkTitle;
	}
	
	/**
	 * Satisfies AnnouncementInterface, so code typed to that interface can read the title.
	 */
	@Override
	public String getTitle() {
		return title;
	}
	
	public String getBody()
	{
		return this.body;
	}
	public String getExpires()
	{
		return this.expires;
	}
	public String getStart()
	{
		return this.start;
	}

	public String getClass_id()
	{
		return this.class_id;
	}
	public int getId()
	{
		return this.id;
	}
	public String getContenttype()
	{
		return this.contenttype;
	}
	public String getModified()
	{
		return this.modified;
	}
	public String getCreated()
	{
		return this.created;
	}
	public String getAuthor()
	{
		return this.author;
	}
	public String getEditor()
	{
		return this.editor;
	}
	public int getAttachment()
	{
		return this.attachment;
	}
	public String getLinkTitle()
	{
		return this.linkTitle;
	}

}
