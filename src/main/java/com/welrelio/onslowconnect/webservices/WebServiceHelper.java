/*
 * Posts a SOAP envelope to a URL under the given action header and returns the raw response bytes
 * for the caller's parser. getClient supplies the HttpClient that the call uses.
 */
package com.welrelio.onslowconnect.webservices;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * SOAP 1.1 transport for WebServices.
 */
public class WebServiceHelper {

	@SuppressWarnings("deprecation")
	public static HttpClient getClient() {
		// Makes a new client, with its own connections, on every call; callers reuse one by
		// passing it to invokeSoap.
		return new DefaultHttpClient();
	}

	/**
	 * Returns the response body whatever the HTTP status, so a SOAP fault reaches the parser.
	 * Reading the body whole also releases the connection for the next call.
	 */
	public static byte[] invokeSoap(String soapAction, String soapXml, String url, HttpClient client, HttpContext context) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setHeader("SOAPAction", soapAction);
		StringEntity entity = new StringEntity(soapXml, "UTF-8");
		// Set after construction so the request carries the text/xml type with its charset.
		entity.setContentType("text/xml; charset=utf-8");
		post.setEntity(entity);
		HttpResponse response = client.execute(post, context);
		return EntityUtils.toByteArray(response.getEntity());
	}
}
