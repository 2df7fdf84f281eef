/*
 * Base of the reply parsers. Subclasses locate their own result node and usually call parse(Node),
 * which records the Error flag and message in package-visible fields and throws when the flag is
 * set.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public abstract class WebServiceModel 
{
	boolean error;
	String errorMessage;
	
	public void parse(Node baseNode) throws Exception
	{
		this.error           = AppUtil.getBooleanValue(XmlUtil.getNodeText(baseNode, "Error"));
		this.errorMessage    = XmlUtil.getNodeText(baseNode, "ErrorMessage");
		
		// Throwing stops the subclass before it reads its data fields, and the reply's message
		// becomes the exception text.
		if(this.error)
		{
			throw new Exception(this.errorMessage);
		}
	}	
	
	public String getErrorMessage() 
	{
		return this.errorMessage;
	}
	
	public boolean isError() 
	{
		return this.error;
	}	
	
	public abstract void parse(SoapResponce responce) throws Exception;
}
