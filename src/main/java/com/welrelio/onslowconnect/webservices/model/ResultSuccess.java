/*
 * parse ignores the reply and sets the error flag to true with the message Success.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;

public class ResultSuccess extends WebServiceModel 
{

		
		
	@Override
	public void parse(SoapResponce responce) throws Exception 
	{
		this.error=true;
		this.errorMessage="Success";
	}
	
		
		
}
