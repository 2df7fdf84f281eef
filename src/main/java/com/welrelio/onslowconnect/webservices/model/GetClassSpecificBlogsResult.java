/*
 * Parses the GetClassSpecificBlogs reply into the shared model's internal blog list. When no
 * BlogsList rows are present, the list is cleared instead.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetClassSpecificBlogsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetClassSpecificBlogsResponse/GetClassSpecificBlogsResult");

		parse(node);
		// This checks the diffgram path first, so parseInternalBlogList only sees replies that
		// contain rows.
		if (XmlUtil.isExist(node, "BlogsListResult/diffgr:diffgram/DocumentElement/BlogsList")) {
			DataModelManager.getInstant().getHelper().parseInternalBlogList(node);
		} else {
			// Removing the list's own contents empties it, so an empty reply leaves no internal
			// blogs from a previous call.
			DataModelManager.getInstant().getInternalBlogDetailList().removeAll(DataModelManager.getInstant().getInternalBlogDetailList());
		}
	}
}
