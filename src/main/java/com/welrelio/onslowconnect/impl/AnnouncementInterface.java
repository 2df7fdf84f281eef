/*
 * Declares the one accessor that announcement types share: a title.
 */
package com.welrelio.onslowconnect.impl;

public interface AnnouncementInterface {
	
	public String getTitle();

}
