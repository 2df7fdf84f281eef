/*
 * Parses the DownloadHomeworkAttachments reply. The inherited parse(Node) runs on the result
 * element, then the FileData child's text is kept for getFileData.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class DownloadHomeworkAttachmentsResult extends WebServiceModel {

	private String fileData;

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node node = XmlUtil.selectSingleNode(responce.getBodyNode(), "DownloadHomeworkAttachmentsResponse/DownloadHomeworkAttachmentsResult");

		parse(node);
		// The file content stays exactly as the FileData text, and this class does no decoding.
		fileData = XmlUtil.getNodeText(node, "FileData");
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getFileData() {
		return fileData;
	}
}
