/*
 * Handles the GetBlogPostComments reply. After the inherited parse(Node), the constructor flag
 * routes the result element to either the internal or the public comment parser of the shared
 * model.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetBlogPostCommentsResult extends WebServiceModel {

	/**
	 * This is set once in the constructor and chooses which comment parser runs.
	 */
	boolean isInternal;

	public GetBlogPostCommentsResult(boolean isInternal) {
		this.isInternal = isInternal;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetBlogPostCommentsResponse/GetBlogPostCommentsResult");

		parse(node);

		// The condition is negated here: false goes to parseBlogPostComment, and true goes to
		// parseInternalBlogPostComment.
		if (!isInternal) {
			DataModelManager.getInstant().getHelper().parseBlogPostComment(node);
		} else {
			DataModelManager.getInstant().getHelper().parseInternalBlogPostComment(node);
		}
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
