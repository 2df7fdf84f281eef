/*
 * Parses the GetAssessment reply into the shared model. When no questions rows exist under the
 * diffgram, the reply counts as an error.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetAssessmentResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetAssessmentResponse/GetAssessmentResult");

		parse(node);

		// This path check guards parseAssessmentQuestion against replies that carry no questions.
		if (XmlUtil.isExist(node, "AssessmentsResult/diffgr:diffgram/DocumentElement/questions")) {
			DataModelManager.getInstant().getHelper().parseAssessmentQuestion(node);
		} else {
			// This sets the error flag even if the inherited parse left it false, while
			// errorMessage keeps whatever value it already has.
			error = true;
		}

	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
