/*
 * Handles the GetCalendarPersonalEvents reply. Unlike the class-events variant, it does not touch
 * the shared model: after the inherited parse(Node), it keeps the CalendarEventsResult child's
 * text.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetCalendarPersonalEventsResult extends WebServiceModel {

	private String calendarEventsResult;

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetCalendarPersonalEventsResponse/GetCalendarPersonalEventsResult");

		parse(node);
		// The whole CalendarEventsResult content is stored as one string, and this class does no
		// further parsing.
		calendarEventsResult = XmlUtil.getNodeText(node, "CalendarEventsResult");
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getCalendarEventsResult() {
		return calendarEventsResult;
	}
}
