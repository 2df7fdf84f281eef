/*
 * Holds the outcome of a login check. The constructor keeps the submitted credentials, and parse
 * fills the user profile fields from the CheckLoginResult node after the base class has checked
 * its Error flag. Numeric and boolean fields go through AppUtil converters on the node's text;
 * strings are kept as read.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class LoginResult extends WebServiceModel {

	private boolean validLogin;
	private int personId;
	private String firstName;
	private String lastName;
	private int roleId;
	private String email;
	private int organizationId;
	private int contactId;

	private String userType;

	private String username;
	private String password;

	public String getPassword() {
		return password;
	}

	/**
	 * Lets the stored password be replaced after construction; no other field has a setter.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Credentials are stored as given; parse never changes them, so callers can read them back
	 * alongside the reply.
	 */
	public LoginResult(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public boolean isValidLogin() {
		return validLogin;
	}

	public int getPersonId() {
		return personId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getEmail() {
		return email;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public int getContactId() {
		return contactId;
	}

	public String getUserType() {
		return userType;
	}

	@Override
	public void parse(SoapResponce responce) throws Exception {
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(),
				"CheckLoginResponse/CheckLoginResult");
		// If the reply has Error set, this throws first and leaves every profile field at its Java
		// default: validLogin false, the ids 0 and the strings null.
		parse(baseNode);
		this.validLogin = AppUtil.getBooleanValue(XmlUtil.getNodeText(
				baseNode, "ValidLogin"));
		this.personId = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode,
				"PersonId"));
		this.firstName = XmlUtil.getNodeText(baseNode, "FirstName");
		this.lastName = XmlUtil.getNodeText(baseNode, "LastName");
		this.roleId = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode,
				"RoleId"));
		this.email = XmlUtil.getNodeText(baseNode, "Email");
		this.organizationId = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode,
				"OrganizationId"));
		this.contactId = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode,
				"ContactId"));
		this.userType = XmlUtil.getNodeText(baseNode, "UserType");
	}

	@Override
	public boolean isError() {
		return this.error;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	public String getUsername() {
		return this.username;
	}
}
