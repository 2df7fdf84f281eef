/*
 * Parses a homework attachment submission reply. It runs the base Error check on its result node
 * and keeps the Result element's text as an unconverted string.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class SubmitHomeworkAttachmentResult extends WebServiceModel 
{

	private String	result;
	public SubmitHomeworkAttachmentResult()
	{

	}	

	@Override
	public void parse(SoapResponce responce) throws Exception 
	{		
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(), "SubmitHomeworkAttachmentResponse/SubmitHomeworkAttachmentResult");
		// This throws on an Error reply, leaving result null.
		parse(baseNode);
		this.result = XmlUtil.getNodeText(baseNode, "Result");		
	}

	@Override
	public boolean isError() 
	{
		return this.error;
	}

	@Override
	public String getErrorMessage() 
	{
		return this.errorMessage;
	}	

	public String getResult()
	{
		return this.result;
	}		

}
