/*
 * Parses the GetAllBlogs reply into the shared DataModelManager blog list. If the reply carries no
 * BlogsList rows, the existing list is cleared instead.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class GetAllBlogsResult extends WebServiceModel {

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "GetAllBlogsResponse/GetAllBlogsResult");

		parse(node);
		// This checks the diffgram path first, so an empty reply never reaches parseBlogList.
		if (XmlUtil.isExist(node, "BlogsListResult/diffgr:diffgram/DocumentElement/BlogsList")) {
			DataModelManager.getInstant().getHelper().parseBlogList(node);
		} else {
			// Removing the list's own elements empties it, so blogs from an earlier call do not
			// linger after an empty reply.
			DataModelManager.getInstant().getBlogDetailList().removeAll(DataModelManager.getInstant().getBlogDetailList());
		}
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
