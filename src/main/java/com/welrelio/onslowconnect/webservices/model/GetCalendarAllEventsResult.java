/*
 * Finds the result node in the SOAP body, lets the base class parse it, then has the shared helper
 * fill the calendar list from that same node.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

/**
 * All events of a month are written into the shared DataModelManager calendar list, not kept in
 * this object.
 */
public class GetCalendarAllEventsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetCalendarAllEventsResponse/GetCalendarAllEventsResult");

		// Runs first, so if it throws, the shared calendar list is left untouched.
		parse(node);
		DataModelManager.getInstant().getHelper().parseCalenderList(node);
	}
}
