/*
 * Parses the GetBlogPosts reply. The inherited parse(Node) runs first, then the constructor flag
 * picks between the internal and public blog-post parsers of the DataModelManager helper.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetBlogPostsResult extends WebServiceModel {

	/**
	 * This is set only by the constructor and decides which post parser runs.
	 */
	boolean isInternal;

	public GetBlogPostsResult(boolean isInternal) {
		this.isInternal = isInternal;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetBlogPostsResponse/GetBlogPostsResult");

		parse(node);

		// true routes to parseInternalBlogPost, and false routes to parseBlogPost.
		if (isInternal) {
			DataModelManager.getInstant().getHelper().parseInternalBlogPost(node);
		} else {
			DataModelManager.getInstant().getHelper().parseBlogPost(node);
		}
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
