/*
 * Parses the homework-by-student reply. It finds the result node under the SOAP body, lets the
 * base class check the Error flag, and passes the node to the helper's homework list parser, which
 * keeps the parsed list in the data model.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetHomeworksByStudentIdResult extends WebServiceModel {
	private String homeworkListResult;

	public GetHomeworksByStudentIdResult() {

	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"GetHomeworksByStudentIdResponse/GetHomeworksByStudentIdResult");
		// An Error reply throws here, skipping the helper.
		parse(baseNode);
		/*
		 * Parsing and storing the data through the data model helper
		 */
		DataModelManager.getInstant().getHelper().parseHomeWorkList(baseNode);
	}

	@Override
	public boolean isError() {
		return this.error;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public String getHomeworkListResult() {
		return homeworkListResult;
	}
}
