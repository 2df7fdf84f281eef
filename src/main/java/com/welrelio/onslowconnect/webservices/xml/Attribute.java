/*
 * An immutable pair of one DOM attribute's name and value, both set in the constructor.
 */
package com.welrelio.onslowconnect.webservices.xml;

/**
 * The name and value of one DOM attribute.
 */
public class Attribute {

	private String name;
	private String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
