/*
 * Parses the GetAssessmentQuestionOptions reply. After the inherited parse(Node), the
 * DataModelManager helper reads the choice options into the shared model, and this class declares
 * no accessors of its own.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetAssessmentQuestionOptionsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetAssessmentQuestionOptionsResponse/GetAssessmentQuestionOptionsResult");

		parse(node);
		DataModelManager.getInstant().getHelper().parseAssessmentChoiceOption(node);
	}
}
