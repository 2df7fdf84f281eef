/*
 * parse only looks up the StoreFileResult node under the SOAP body and discards it. The base Error
 * check is not called, so no exception comes from an Error reply.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

public class StoreFileResult extends WebServiceModel 
{

	private String	name;
	private String  fileStoreUrl;
		
	@Override
	public void parse(SoapResponce responce) throws Exception 
	{
		XmlUtil.selectSingleNode(responce.getBodyNode(), "StoreFileResponse/StoreFileResult");		
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getFileStoreUrl()
	{
		return this.fileStoreUrl;
	}
		
}
