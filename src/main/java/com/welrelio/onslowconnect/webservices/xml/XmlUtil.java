/*
 * Parses XML replies into a DOM and finds nodes by slash-separated paths of element names, matched
 * one level per step and ignoring case. selectNodes does the walk, selectSingleNode takes its
 * first hit, and the text and attribute helpers read what it finds. The parser is not namespace
 * aware, so names are compared with their prefixes, as in "soap:Body".
 */
package com.welrelio.onslowconnect.webservices.xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtil {

	private final static String TEXT_NODE_NAME = "#text";

	/**
	 * Any failure, including a missing node, is rethrown with a message naming the path; the
	 * original cause is dropped.
	 */
	public static String getNodeText(Node rootNode, String nodePath) throws Exception {
		try {
			return getNodeText(selectSingleNode(rootNode, nodePath));
		} catch (Exception ex) {
			throw new Exception("Error while parsing server responce. Node \""+nodePath+"\" not found");
		}
	}

	/**
	 * Returns false, rather than throwing, for any failure while finding the node.
	 */
	public static boolean isExist(Node rootNode, String nodePath) {
		try {
			return selectSingleNode(rootNode, nodePath) == null ? false : true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Copies each attribute of the node, in the map's order, into name/value pairs.
	 */
	public static ArrayList<Attribute> getAttributes(Node node) {
		ArrayList<Attribute> attr = new ArrayList<Attribute>();
		NamedNodeMap attrMap = node.getAttributes();
		int counter = 0, len = attrMap.getLength();
		while (counter < len) {
			Node attrNode = attrMap.item(counter);
			attr.add(new Attribute(attrNode.getNodeName(), attrNode.getNodeValue()));
			counter++;
		}
		return attr;
	}

	public static ArrayList<Attribute> getAttributes(Node node, String path) {
		Node val = selectSingleNode(node, path);
		return getAttributes(val);
	}

	/**
	 * Walks one level per path segment: each segment replaces the current node set with all
	 * children of those nodes whose name matches it. So "a/b" from the document yields every b
	 * under every a. One leading and one trailing '/' are dropped first, and an empty path returns
	 * just rootNode.
	 */
	public static Node[] selectNodes(Node rootNode, String nodePath) {
		String res[] = null;

		if (nodePath.startsWith("/")) {
			nodePath = nodePath.substring(1);
		}
		if (nodePath.endsWith("/")) {
			nodePath = nodePath.substring(0, nodePath.length() - 1);
		}
		res = split(nodePath, "/");
		ArrayList<Node> outernodes = new ArrayList<Node>();
		outernodes.add(rootNode);
		ArrayList<Node> internalnodes = new ArrayList<Node>();
		int counter = 0;
		while (counter < res.length) {
			Iterator<Node> it = outernodes.iterator();
			while (it.hasNext()) {
				Node node = it.next();
				NodeList childNodes = node.getChildNodes();
				int cntr = 0, len = childNodes.getLength();
				while (cntr < len) {
					Node nd = childNodes.item(cntr);
					if (nd.getNodeName().equalsIgnoreCase(res[counter])) {
						internalnodes.add(nd);
					}
					cntr++;
				}
			}
			// Moves the matches in as the next level and clears the scratch list for reuse.
			outernodes.removeAll(outernodes);
			outernodes.addAll(internalnodes);
			internalnodes.removeAll(internalnodes);
			counter++;
		}
		Node nodes[] = new Node[outernodes.size()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = outernodes.get(i);
		}
		return nodes;
	}

	/**
	 * Joins only the direct text children, so text inside nested elements or CDATA sections is
	 * left out.
	 */
	public static String getNodeText(Node node) {
		NodeList childNodes = node.getChildNodes();
		int cntr = 0, len = childNodes.getLength();
		StringBuffer result = new StringBuffer();
		while (cntr < len) {
			Node nd = childNodes.item(cntr);
			if (nd.getNodeName().equals(TEXT_NODE_NAME)) {
				result.append(nd.getNodeValue());
			}
			cntr++;
		}
		return result.toString();
	}

	/**
	 * Takes the first node that selectNodes returns, in document order.
	 */
	public static Node selectSingleNode(Node rootNode, String nodePath) {
		Node nodes[] = selectNodes(rootNode, nodePath);
		return (nodes == null && nodes.length <= 0) ? null : nodes[0];
	}

	/**
	 * Splits on each occurrence of subStr without regular expressions: "a//b" gives "a", "" and
	 * "b". A trailing empty piece is dropped, so "a/" gives only "a".
	 */
	public static String[] split(String orgStr, String subStr) {
		Vector vtr = new Vector();
		int location = -1;
		while ((location = orgStr.indexOf(subStr)) != -1) {
			vtr.add(orgStr.substring(0, location));
			orgStr = orgStr.substring(location + subStr.length(), orgStr.length());
		}
		if (orgStr.length() > 0) {
			vtr.add(orgStr);
		}
		String result[] = new String[vtr.size()];
		for (int i = 0; i < vtr.size(); i++) {
			result[i] = vtr.elementAt(i).toString();
		}
		return result;
	}

	/**
	 * Parses the whole byte array with a default builder, which is not namespace aware; malformed
	 * input throws.
	 */
	public static Document getXmlDocument(byte[] respResult) throws Exception {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Server responses need no DTDs; refuse them so external entities are never resolved
		try {
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Parsers without that feature fall back to not expanding entity references.
			docBuilderFactory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(respResult);
		Document document = builder.parse(inputStream);
		return document;
	}

	/**
	 * Returns the Body element under the Envelope; any parse or lookup failure becomes one generic
	 * exception, without its cause.
	 */
	public static Node getSoapBodyNode(byte[] responce) throws Exception {
		try {
			Document xmlDoc = XmlUtil.getXmlDocument(responce);
			return XmlUtil.selectSingleNode(xmlDoc, "soap:Envelope/soap:Body");
		} catch (Exception ex) {
			throw new Exception("Invalid responce from server.");
		}

	}

}
