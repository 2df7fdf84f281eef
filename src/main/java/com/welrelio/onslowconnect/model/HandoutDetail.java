/*
 * Holds the values of one handout row, all fixed at construction with no setters. Only title and
 * linkFileName have getters, so the other fields are carried but cannot be read through this
 * class.
 */
package com.welrelio.onslowconnect.model;

/**
 * One handout document of a class.
 */
public class HandoutDetail {

	private String docIcon;
	private String title;
	private String linkFileName;
	private String creationDate;
	private String author;
	private String editor;
	/**
	 * Not readable from outside; no getter exists for it.
	 */
	private int id;
	private String modificationDate;
	private String fileLeafRef;

	public HandoutDetail(String docIcon, String title, String linkFileName, String creationDate, String author,
			String editor, int id, String modificationDate, String fileLeafRef)
	{
		this.docIcon = docIcon;
		this.title = title;
		this.linkFileName = linkFileName;
		this.creationDate = creationDate;
		this.author = author;
		this.editor = editor;
		this.id = id;
		this.modificationDate = modificationDate;
		this.fileLeafRef = fileLeafRef;
	}

	public String getTitle() {
		return title;
	}

	public String getLinkFileName() {
		return linkFileName;
	}
}
