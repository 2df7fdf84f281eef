/*
 * Builds the text of a SOAP request in one buffer, while a stack of still-open element names
 * tracks nesting. The constructor writes the envelope and header and opens the Body. Callers then
 * open, fill and close elements in document order, and getXmlData closes whatever is still open
 * and ends with the envelope tag.
 */
package com.welrelio.onslowconnect.webservices.xml;

import java.util.Vector;

public class SoapEnvelope {

	private StringBuffer xmlData = new StringBuffer();

	/**
	 * Names of the open elements, most recent last; closeNode pops from the end.
	 */
	private Vector nodesStored = new Vector();

	public SoapEnvelope() {
		xmlData.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">\n");
		xmlData.append("<soapenv:Header/>");
		addNode("soapenv:Body");
	}

	public void addNode(String nodeName) {
		nodesStored.addElement(nodeName);
		xmlData.append(getOpenedNode(nodeName));
	}

	public void addSoapNode(String nodeName) throws Exception {
		addNode("tem:" + nodeName);
	}

	/**
	 * Writes a self-closing element that is never pushed, so it needs no closeNode.
	 */
	public void addClosedSoapNode(String nodeName) throws Exception {
		xmlData.append("<tem:" + nodeName + "/>\n");
	}

	/**
	 * Appended verbatim, with no escaping and no stack tracking.
	 */
	public void insertTemplet(String templet) {
		xmlData.append(templet);
	}

	/**
	 * For name "Id" and value "5" this writes "<tem:Id>5</tem:Id>" followed by a newline.
	 */
	public void addSoapNode(String nodeName, String nodeValue) throws Exception {
		addSoapNode(nodeName);
		insertTagData(nodeValue);
		closeNode();
	}

	/**
	 * Closing empties the stack, so a second call appends nothing and returns the same text.
	 */
	public String getXmlData() throws Exception {
		for (int i = nodesStored.size(); i > 0; i--) {
			closeNode();
		}
		return xmlData.toString() + "</soapenv:Envelope>";
	}

	/**
	 * Throws IllegalArgumentException when no element is open.
	 */
	public void closeNode() throws Exception {
		if (nodesStored.size() == 0) {
			throw new IllegalArgumentException();
		}
		String node = nodesStored.elementAt(nodesStored.size() - 1).toString();
		nodesStored.removeElementAt(nodesStored.size() - 1);
		xmlData.append(getClosedNode(node));
	}

	private String getClosedNode(String nodeName) {
		return "</" + nodeName + ">\n";
	}

	private String getOpenedNode(String nodeName) {
		return "<" + nodeName + ">\n";
	}

	/**
	 * Inserts the attribute just before the last '>' in the buffer (before its '/' in a
	 * self-closing tag), which puts it in the most recently written tag.
	 */
	public void addAttribute(String key, String value) throws Exception {
		// Example: with the buffer ending in "<tem:Id>" and a newline, key "a" and value "b" give
		// "<tem:Id a="b" >"; the value is not escaped.
		String tmp = " " + key + "=\"" + value + "\" ";
		int charPtr = xmlData.length() - 1;
		while (charPtr >= 0 && xmlData.charAt(charPtr) != '>') {
			charPtr--;
		}
		if (charPtr == 0) {
			throw new IllegalArgumentException();
		} else {
			if (xmlData.charAt(charPtr - 1) == '/')
				charPtr--;
			xmlData.insert(charPtr, tmp);
		}
	}

	/**
	 * Unlike insertTagData, the text is appended as is, without escaping.
	 */
	public void addTagText(String value) {
		xmlData.append(value);
	}

	/**
	 * Needs an open element, or it throws IllegalArgumentException. The value goes at the buffer's
	 * end, so call this right after opening the element.
	 */
	public void insertTagData(String value) throws Exception {
		if (nodesStored.size() == 0) {
			throw new IllegalArgumentException();
		}

		int charPtr = xmlData.length() - 1;
		// Trailing newlines are removed so the value sits right after the opening tag, as in
		// "<tem:Id>5". The value is appended with '&', '<' and '>' escaped.
		while (charPtr >= 0 && xmlData.charAt(charPtr) == '\n') {
			xmlData.deleteCharAt(charPtr);
			charPtr--;
		}
		xmlData.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}
}
