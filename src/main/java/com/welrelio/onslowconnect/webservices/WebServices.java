/*
 * Sends SOAP requests to the URL a subclass returns from getWebServiceUrl and wraps each reply in
 * a SoapResponce. One HTTP client is fetched lazily and reused until reset().
 */
package com.welrelio.onslowconnect.webservices;

import com.welrelio.onslowconnect.webservices.xml.SoapResponce;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public abstract class WebServices {

	private HttpClient httpClient;
	private HttpContext httpcontext = new BasicHttpContext();

	public SoapResponce invokeSoap(String methodname, String soapxml) throws Exception {
		if (httpClient == null) {
			httpClient = WebServiceHelper.getClient();
		}
		return new SoapResponce(WebServiceHelper.invokeSoap("http://tempuri.org/" + methodname, soapxml, getWebServiceUrl(), httpClient, httpcontext));
	}

	public void reset() {
		// The next invokeSoap fetches a fresh client from WebServiceHelper, but httpcontext is
		// kept.
		httpClient = null;
	}

	public abstract String getWebServiceUrl();
}
