/*
 * Parses the AddEContentResources SOAP reply. The inherited parse(Node) sees the result element
 * first, and then the Result child is read as a number.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class AddEContentResourcesResult extends WebServiceModel {

	private int result;

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "AddEContentResourcesResponse/AddEContentResourcesResult");

		parse(node);
		// The text goes through AppUtil.getIntValue, so getResult returns an int rather than the
		// raw string that the sibling result classes keep.
		result = AppUtil.getIntValue(XmlUtil.getNodeText(node, "Result"));
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getResult() {
		return result;
	}
}
