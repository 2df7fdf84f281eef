/*
 * Parses the GetAllClasses SOAP reply. After the inherited parse(Node) runs on the result element,
 * the shared DataModelManager helper fills in the class list.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetAllClassesResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetAllClassesResponse/GetAllClassesResult");

		parse(node);
		// Results go into the shared model, not into fields of this class.
		DataModelManager.getInstant().getHelper().parseClassList(node);
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
