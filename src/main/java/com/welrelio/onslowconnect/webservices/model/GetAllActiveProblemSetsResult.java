/*
 * Handles the GetAllActiveProblemSets reply. The result element goes first to the inherited
 * parse(Node), then to the DataModelManager helper.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetAllActiveProblemSetsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetAllActiveProblemSetsResponse/GetAllActiveProblemSetsResult");

		parse(node);
		// Parsed problem sets are written into the shared model, and this object keeps only the
		// inherited error state.
		DataModelManager.getInstant().getHelper().parseAllActiveProblemSets(node);
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
