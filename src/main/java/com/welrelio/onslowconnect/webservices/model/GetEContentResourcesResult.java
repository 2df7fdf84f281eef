/*
 * Parses an e-content resources reply and stores the rating list through one of two helper
 * parsers, picked by the flag given at construction. The base error check runs first and throws on
 * an Error reply.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetEContentResourcesResult extends WebServiceModel {

	String eContentResourcesResult;

	boolean isFromEContent;

	public GetEContentResourcesResult(boolean isFromEContent) {
		this.isFromEContent = isFromEContent;
	}

	public String geteContentResourcesResult() {
		return eContentResourcesResult;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"GetEContentResourcesResponse/GetEContentResourcesResult");
		parse(baseNode);
		// True sends the node to the e-content rating list parser, false to the resource centre
		// one; both read the same node.
		if (isFromEContent) {
			DataModelManager.getInstant().getHelper()
					.parseEContentRatingList(baseNode);
		} else {
			DataModelManager
					.getInstant()
					.getHelper()
					.parseResourceCenterEContentRatingList(baseNode);
		}

	}

	@Override
	public boolean isError() {
		return this.error;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

}
