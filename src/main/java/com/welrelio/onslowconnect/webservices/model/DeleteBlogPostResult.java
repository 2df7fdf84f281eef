/*
 * Parses the DeleteBlogPost SOAP reply. The inherited parse(Node) handles the result element
 * before the Result child's text is captured for getResult.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class DeleteBlogPostResult extends WebServiceModel {

	private String result;

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "DeleteBlogPostResponse/DeleteBlogPostResult");

		parse(node);
		// Kept as the raw Result text, and this class performs no checks on it.
		result = XmlUtil.getNodeText(node, "Result");
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getResult() {
		return result;
	}
}
