/*
 * Builds a blog in two stages: the constructor fixes id and title, then a details parse fills
 * posted date, body, author, attachment, edit permission and post count through the setters.
 * isEmpty tells the two stages apart by whether author is still null.
 */
package com.welrelio.onslowconnect.model;

/**
 * One blog of a list. The constructor fills only id and title; the details are set later by the
 * GetBlogDetails parsers.
 */
public class BlogDetail {

	/**
	 * id and title have no setters, so they keep the values passed to the constructor.
	 */
	private int id;
	private String title;

	private String postedDate;
	private String body;
	private String author;
	private String attachmentFile;
	private String editPermission;
	/**
	 * Stays 0 both before the details parse and for a blog with no posts, so isEmpty checks author
	 * rather than this count.
	 */
	private int totalPosts;

	public BlogDetail(int id, String title)
	{
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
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

	public String getAttachmentFile() {
		return attachmentFile;
	}

	public void setAttachmentFile(String attachmentFile) {
		this.attachmentFile = attachmentFile;
	}

	public void setEditPermission(String editPermission) {
		this.editPermission = editPermission;
	}

	public int getTotalPosts() {
		return totalPosts;
	}

	public void setTotalPosts(int totalPosts) {
		this.totalPosts = totalPosts;
	}

	/**
	 * True until a details parse has run: both parsers always set the author.
	 */
	public boolean isEmpty() {
		return author == null;
	}
}
