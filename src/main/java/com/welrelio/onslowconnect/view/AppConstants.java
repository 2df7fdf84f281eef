/*
 * Holds the shared int screen ids and String labels used by the activities; as interface fields
 * they are implicitly public, static and final, so they can serve as switch case labels.
 */
package com.welrelio.onslowconnect.view;

public interface AppConstants {

	/**
	 * Screen ids only need to be distinct, since they are compared for equality in switch
	 * statements and stack entries; the sequence skips 12, 21 and 35.
	 */
	int LOGIN_SCREEN_ID = 1;
	int DASHBOARD_SCREEN_ID = 2;
	int HOME_SCREEN_ID = 3;
	int CLASSES_MAIN_SCREEN_ID = 4;
	int HOMEWORK_MAIN_SCREEN_ID = 5;
	int CALENDAR_MAIN_SCREEN_ID = 6;
	int BLOGS_MAIN_SCREEN_ID = 7;

	int COMMUNITY_MAIN_SCREEN_ID = 8;
	int CLASSES_SUBJECTS_HOME_SCREEN_ID = 9;
	int CLASSES_SUBJECTS_ECONTENT_SCREEN_ID = 10;
	int CLASSES_SUBJECTS_ECONTENT_DETAIL_SCREEN_ID = 11;

	int CLASSES_SUBJECTS_ECONTENT_ADD_SCREEN_ID = 13;

	// Home work
	int CLASSES_SUBJECTS_HOMEWORK_SCREEN_ID = 14;
	int CLASSES_SUBJECTS_HOMEWORK_DETAIL_SCREEN_ID = 15;
	int CLASSES_SUBJECTS_CALENDAR_SCREEN_ID = 16;
	int CLASSES_SUBJECTS_CALENDAR_EVENTS_DETAIL_SCREEN_ID = 17;
	int GLOBAL_HOMEWORK_DETAIL_SCREEN_ID = 18;
	int GLOBAL_CALENDAR_EVENTS_DETAIL_SCREEN_ID = 19;
	int CLASSES_BLOGS_SCREEN_ID = 20;

	int GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID = 22;
	int CLASSES_SUBJECTS_HANDOUTS_SCREEN_ID = 23;
	int CLASSES_SUBJECTS_PROBLEM_SET_SCREEN_ID = 24;
	int CLASSES_SUBJECTS_PROBLEM_SET_DETAIL_SCREEN_ID = 25;
	int ANNOUNCEMENT_MAIN_SCREEN_ID = 26;
	int ANNOUNCEMENT_DETAIL_SCREEN_ID = 27;
	int CLASSES_SUBJECTS_ASSESSMENT_SCREEN_ID = 28;
	int CLASSES_SUBJECTS_SUBMIT_ASSESSMENT_SCREEN_ID = 29;
	int CLASSES_SUBJECTS_ECONTENT_RATING_SCREEN_ID = 30;
	int PROBLEM_SET_DETAILS_SCREEN_ID = 31;
	int GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID = 32;
	int GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID = 33;
	int RATING_SERVICE_CALL_EVENT = 34;
	int GLOBAL_HOMEWORK_PROBLEM_SET_FLASH_PLAYER_SCREEN_ID = 36;
	int CLASSES_HOMEWORK_PROBLEM_SET_FLASH_PLAYER_SCREEN_ID = 37;
	int RESOURCE_CENTER_UNITS_SCREEN_ID = 38;
	int RESOURCE_CENTER_ECONTENTS_SCREEN_ID = 39;
	/**
	 * These two are positions, not screen ids; their values 6 and 5 equal CALENDAR_MAIN_SCREEN_ID
	 * and HOMEWORK_MAIN_SCREEN_ID, so they cannot be told apart from those ids in a screen id
	 * switch.
	 */
	int Activities_Position = 6;
	int COMMUNICATOR_POSITION = 5;

	// Common String for 4 buttons on dash board screen
	// Classes
	String CLASSES = "Classes";
	String HOMEWORK = "Homework";
	String CALENDAR = "Calendar";
	String BLOGS = "Blogs";

	// Classes
	String ASSESSMENT = "Assessment";
	String E_CONTENT = "E-content";
	String CLASS_CALENDAR = "Class Calendar";
	String HANDOUTS = "Handouts";
	String PROBLEM_SET = "Problem Set";
	String COMMUNICATOR = "Communicator";
	String ACTIVITY = "Activities";
	/**
	 * ANNOUNCEMENTS and PROBLEM_SET serve both as screen titles and as the "Type" value placed in
	 * list rows.
	 */
	String ANNOUNCEMENTS = "Announcements";

	static final int LIST_ROW_HEIGHT = 65;
	/**
	 * An ARGB int whose top byte 0xff makes the color fully opaque.
	 */
	static final int LIGHT_GRAY_COLOR = 0xffe8e8e8;
}
