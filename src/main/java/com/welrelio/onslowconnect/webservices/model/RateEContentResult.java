/*
 * Parses a rate e-content reply. After the base Error check on the RateEContentResult node, the
 * Result element's text is converted to an int and kept for getResult.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class RateEContentResult extends WebServiceModel {

	/**
	 * This stays 0 if parse throws on an Error reply, since the assignment is never reached.
	 */
	private int result;

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"RateEContentResponse/RateEContentResult");
		parse(baseNode);
		this.result = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode,
				"Result"));
	}

	@Override
	public boolean isError() {
		return this.error;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public int getResult() {
		return this.result;
	}

}
