/*
 * Parses an e-content resource details reply into one of two helper parsers, chosen by the
 * constructor flag, after the base class has checked the Error element. The same SOAP node path
 * serves both cases.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetEContentResourceDetailsResult extends WebServiceModel {

	/**
	 * Set at construction: true routes the node to the e-content details parser, false to the
	 * resource centre one.
	 */
	boolean isFromEContent;

	public GetEContentResourceDetailsResult(boolean isFromEContent) {
		this.isFromEContent = isFromEContent;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil
				.selectSingleNode(responce.getBodyNode(),
						"GetEContentResourceDetailsResponse/GetEContentResourceDetailsResult");
		parse(baseNode);
		if (isFromEContent) {
			DataModelManager
					.getInstant()
					.getHelper()
					.parseEContentDetails(baseNode);
		} else {
			DataModelManager
					.getInstant()
					.getHelper()
					.parseResourceCentereContentDetails(baseNode);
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
