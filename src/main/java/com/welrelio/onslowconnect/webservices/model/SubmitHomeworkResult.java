/*
 * Parses a homework submission reply. The base class checks the Error flag on the result node, and
 * the Result element's text is kept as is for getResult.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class SubmitHomeworkResult extends WebServiceModel 
{

	private String	result;
	
	@Override
	public void parse(SoapResponce responce) throws Exception 
	{		
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(), "SubmitHomeworkResponse/SubmitHomeworkResult");
		// An Error reply throws here, so result stays null.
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
