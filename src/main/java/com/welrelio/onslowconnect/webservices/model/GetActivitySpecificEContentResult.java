/*
 * Parses the GetActivitySpecificEContent reply. After the inherited parse(Node), the shared
 * DataModelManager helper reads the EContent units from the same element, so the results land in
 * that shared model rather than in this object.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetActivitySpecificEContentResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetActivitySpecificEContentResponse/GetActivitySpecificEContentResult");

		parse(node);
		DataModelManager.getInstant().getHelper().parseEContentUnitsList(node);
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
