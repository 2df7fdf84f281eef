/*
 * Collects one resource's fields as a parser walks its columns, each setter overwriting a default.
 * A column that is absent therefore reads back as an empty string instead of null.
 */
package com.welrelio.onslowconnect.model;

/**
 * The details of one e-content resource, filled in place by the parsers. A setter runs only when
 * its column is present, so the String fields start as "" rather than null.
 */
public class EContentItemDetail {

	/**
	 * Has no default and reads 0 until setImid runs.
	 */
	private int imid;
	private String name = "";
	private String shortName = "";
	private String author = "";
	private String description = "";
	private String attachment = "";
	/**
	 * Empty when absent, like the other text fields, so test its length rather than null before
	 * using it as a link.
	 */
	private String resourceLink = "";

	public int getImid() {
		return imid;
	}

	public void setImid(int imid) {
		this.imid = imid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getResourceLink() {
		return resourceLink;
	}

	public void setResourceLink(String resourceLink) {
		this.resourceLink = resourceLink;
	}
}
