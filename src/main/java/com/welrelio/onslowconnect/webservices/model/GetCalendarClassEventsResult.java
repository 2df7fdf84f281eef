/*
 * Parses the GetCalendarClassEvents reply. The result element goes through the inherited
 * parse(Node), then the DataModelManager helper reads the class calendar entries.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetCalendarClassEventsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetCalendarClassEventsResponse/GetCalendarClassEventsResult");

		parse(node);
		// Events land in the shared model rather than in this object.
		DataModelManager.getInstant().getHelper().parseClassCalenderList(node);
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
