/*
 * Supplies credentials for java.net authentication requests from the login result held by
 * DataModelManager, reading it again on every request.
 */
package com.welrelio.onslowconnect.model;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class BasicAuthenticator extends Authenticator {
	
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(DataModelManager.getInstant().getLoginResult().getUsername(),DataModelManager.getInstant().getLoginResult().getPassword().toCharArray());

	}


}
