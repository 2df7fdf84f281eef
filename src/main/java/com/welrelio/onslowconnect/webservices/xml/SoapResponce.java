/*
 * Parses a SOAP reply once and keeps its Body node for lookups, plus the raw text, decoded with
 * the platform's default charset, for logging.
 */
package com.welrelio.onslowconnect.webservices.xml;

import org.w3c.dom.Node;

public class SoapResponce {

	Node bodyNode;
	String dumpXml;

	public SoapResponce(byte[] xmlData) throws Exception {
		bodyNode = XmlUtil.getSoapBodyNode(xmlData);
		dumpXml = new String(xmlData);
	}

	public String getDumpXml() {
		return dumpXml;
	}

	public Node getBodyNode() {
		return bodyNode;
	}

}
