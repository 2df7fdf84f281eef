/*
 * Holds one comment as a plain bean filled by setters, with every field at null or 0 until it is
 * set.
 */
package com.welrelio.onslowconnect.model;

/**
 * One comment on a blog post.
 */
public class BlogPostComment {

	/**
	 * Starts at 0, so an unset id cannot be told apart from an id of 0.
	 */
	private int id;
	private String postedDate;
	private String body;
	private String author;
	/**
	 * Has a setter but no getter in this class, so it can only be written here.
	 */
	private String editPermission;
	private String fileAttachment;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPostedDate() {
		return postedDate;
	}

	public void setPostedDate(String postedDate) {
		this.postedDate = postedDate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setEditPermission(String editPermission) {
		this.editPermission = editPermission;
	}

	public String getFileAttachment() {
		return fileAttachment;
	}

	public void setFileAttachment(String fileAttachment) {
		this.fileAttachment = fileAttachment;
	}
}
