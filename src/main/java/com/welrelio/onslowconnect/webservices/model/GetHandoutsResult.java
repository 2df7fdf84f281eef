/*
 * Parses the handouts reply. It finds the result node under the SOAP body, runs the base Error
 * check, then gives the node to the shared helper, which builds the handout list.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetHandoutsResult extends WebServiceModel {
	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"GetHandoutsResponse/GetHandoutsResult");
		// An Error reply throws here, so the helper is never reached.
		parse(baseNode);
		/*
		 * Parsing and storing the data through the data model helper
		 */
		DataModelManager.getInstant().getHelper().parseHandoutsList(baseNode);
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
