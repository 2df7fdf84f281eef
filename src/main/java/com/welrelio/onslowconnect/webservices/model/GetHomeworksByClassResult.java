/*
 * Parses the by-class homework reply. The result node is found under the SOAP body, checked by the
 * base class, and handed to the helper's internal homework list parser, so the list goes to the
 * data model through the helper.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetHomeworksByClassResult extends WebServiceModel {
	private String homeworkListResult;

	public GetHomeworksByClassResult() {

	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"GetHomeworksByClassResponse/GetHomeworksByClassResult");
		// On an Error reply this throws before the helper runs.
		parse(baseNode);
		/*
		 * Parsing and storing the data through the data model helper
		 */
		DataModelManager.getInstant().getHelper()
				.parseInternalHomeWorkList(baseNode);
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
