/*
 * Parses the GetBlogDetails reply. The constructor flag picks which DataModelManager helper method
 * fills the shared model, after the inherited parse(Node) has run.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetBlogDetailsResult extends WebServiceModel {

	/**
	 * This is fixed at construction and chooses between the internal and public blog-detail
	 * parsers.
	 */
	boolean isInternal;

	public GetBlogDetailsResult(boolean isInternal) {
		this.isInternal = isInternal;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetBlogDetailsResponse/GetBlogDetailsResult");

		parse(node);

		// true selects parseInternalBlogDetails, and false selects parseBlogDetails.
		if (isInternal) {
			DataModelManager.getInstant().getHelper().parseInternalBlogDetails(node);
		} else {
			DataModelManager.getInstant().getHelper().parseBlogDetails(node);
		}
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
