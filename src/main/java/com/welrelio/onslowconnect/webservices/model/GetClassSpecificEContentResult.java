/*
 * Turns the class-specific e-content SOAP reply into stored data. The result node is found under
 * the body, checked for errors, then passed to the shared data model helper.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetClassSpecificEContentResult extends WebServiceModel {

	public GetClassSpecificEContentResult() {
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil
				.selectSingleNode(responce.getBodyNode(),
						"GetClassSpecificEContentResponse/GetClassSpecificEContentResult");
		// This must run before the helper call: on an Error reply it throws, so no e-content list
		// is parsed.
		parse(baseNode);
		DataModelManager.getInstant().getHelper().parseEContentList(baseNode);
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
