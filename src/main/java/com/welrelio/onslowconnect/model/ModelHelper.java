/*
 * Turns XML web-service responses into model objects and stores them on a DataModelManager. Each
 * parse method takes the node holding one response, selects records under a fixed
 * "...Result/diffgr:diffgram/..." path, and reads each record's child elements by exact,
 * case-sensitive name. List methods empty one of the manager's lists and refill it in document
 * order. Detail methods fill in fields of an object the manager already holds as the current item.
 * Some methods reach the manager through DataModelManager.getInstant() instead of the field set in
 * the constructor, and parseAssessmentChoiceOption depends on parseAssessmentQuestion having run
 * first.
 */
package com.welrelio.onslowconnect.model;

import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import java.util.Date;

import org.w3c.dom.Node;

/**
 * 
 * @description
 *	utility class to help the manager class
 */
public class ModelHelper {
	/**
	 * Shared formatter for the announcement, homework and problem set dates; the two calendar
	 * parsers declare a local DateFormaterUtil that hides this field.
	 */
	DateFormaterUtil util = new DateFormaterUtil();
	/**
	 * Receives every list and current item written by the methods that use this field; it is set
	 * once, by the constructor.
	 */
	private DataModelManager manager;
	/**
	 * Protected, so only classes in this package or subclasses create a helper; the given manager
	 * is the one whose state the parse methods replace.
	 */
	protected ModelHelper(DataModelManager manager) {
		this.manager = manager;
	}
	/**
	 * Rebuilds the class list from AllClasses records, one ClassDetail per record in document
	 * order.
	 */
	public void parseClassList(Node node) throws Exception{
		// Removing the list's own contents empties it, so afterwards the list holds only this
		// response's classes, and a response with no matching records leaves it empty.
		manager.getClassDetailList().removeAll(manager.getClassDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "ClassesListResult/diffgr:diffgram/DocumentElement/AllClasses");
		for(int i = 0; i < nodes.length; i++)
		{
			int classid = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "class_id"));
			String name = XmlUtil.getNodeText(nodes[i], "Name");
			int course_id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "course_id"));
			ClassDetail detail = new ClassDetail(classid, name, course_id);
			manager.getClassDetailList().add(detail);
		}
	}
	/**
	 * Rebuilds the announcement list; the expiry and start values are cut and reformatted, while
	 * Modified and Created are stored as received.
	 */
	public void parseAnnouncementList(Node node) throws Exception{
		manager.getAnnouncementList().removeAll(manager.getAnnouncementList());
		Node [] nodes = XmlUtil.selectNodes(node, "AnnouncementsResult/diffgr:diffgram/DocumentElement/AnnouncementEvents");
		for(int i = 0; i < nodes.length; i++)
		{
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			String body = XmlUtil.getNodeText(nodes[i], "Body");
			String expires = XmlUtil.getNodeText(nodes[i], "Expires");
			String start = XmlUtil.getNodeText(nodes[i], "Start_x005F_x0020_Time");
			// Only the text before the first "T" is kept, so a value shaped yyyy-MM-ddTHH:mm:ss is
			// cut to yyyy-MM-dd before it is reformatted. A value with no "T" is taken whole, and an
			// empty one gives "".
			if (expires.indexOf("T") != -1) expires = expires.substring(0, expires.indexOf("T"));
			// The date part left after the cut is passed to the formatter with the patterns
			// YYYY-MM-DD and DD-MMM-YYYY, which is why the time must be removed first.
			expires = util.formateDate(expires, "YYYY-MM-DD", "DD-MMM-YYYY");
			// The start time is cut at its first "T" the same way.
			if (start.indexOf("T") != -1) start = start.substring(0, start.indexOf("T"));
			start = util.formateDate(start, "YYYY-MM-DD", "DD-MMM-YYYY");
			// Class_Id is kept as text, unlike the integer ID and Attachments values in the same
			// record.
			String class_id = XmlUtil.getNodeText(nodes[i], "Class_Id");
			int id = AppUtil.getIntValue( XmlUtil.getNodeText(nodes[i], "ID"));
			String contentype = XmlUtil.getNodeText(nodes[i], "ContentType");
			String modified = XmlUtil.getNodeText(nodes[i], "Modified");
			String created = XmlUtil.getNodeText(nodes[i], "Created");
			String author = XmlUtil.getNodeText(nodes[i], "Author");
			String editor = XmlUtil.getNodeText(nodes[i], "Editor");
			int attachment = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "Attachments"));
			String linkTitle = XmlUtil.getNodeText(nodes[i], "LinkTitle");
			AnnouncementModel model = new AnnouncementModel(title,body,expires,start,class_id, id,contentype,modified,created,author,editor,attachment,linkTitle);
			manager.getAnnouncementList().add(model);
		}
	}
	/**
	 * Rebuilds the blog list from BlogsList records; the id element is spelled "Id" in this
	 * response, not "ID" as in most others.
	 */
	public void parseBlogList(Node node) throws Exception{
		manager.getBlogDetailList().removeAll(manager.getBlogDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogsListResult/diffgr:diffgram/DocumentElement/BlogsList");
		for(int i = 0; i < nodes.length; i++)
		{
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "Id"));
			String name = XmlUtil.getNodeText(nodes[i], "Title");
			BlogDetail detail = new BlogDetail(id, name);
			manager.getBlogDetailList().add(detail);
		}

	}
	
	/**
	 * Reads the same records as parseHomeWorkList, but writes them to the internal list, without a
	 * class name, and treats Status as optional.
	 */
	public void parseInternalHomeWorkList(Node node) throws Exception{
		manager.getInternalHomeWorkDetailList().removeAll(manager.getInternalHomeWorkDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "HomeworkListResult/diffgr:diffgram/DocumentElement/HomeworkList");
		for(int i = 0; i < nodes.length; i++)
		{
			int homeworkId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "HomeworkId"));
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			String date = XmlUtil.getNodeText(nodes[i], "Duedate");
			// The due date is read in the MM/DD/YYYY pattern and passed with the DD-MMM-YYYY
			// pattern to the shared formatter.
			date = util.formateDate(date, "MM/DD/YYYY", "DD-MMM-YYYY");
			// Stays null for a record without a Status element, so an internal homework item may
			// carry a null status.
			String status = null;
			if(XmlUtil.isExist(nodes[i], "Status")){
				status = XmlUtil.getNodeText(nodes[i], "Status");
			}
			HomeWorkDetail detail = new HomeWorkDetail(homeworkId,title,date, status);
			manager.getInternalHomeWorkDetailList().add(detail);
		}
	}
	
	/**
	 * Rebuilds the homework list; Status and ClassName are read without an existence check, unlike
	 * in parseInternalHomeWorkList.
	 */
	public void parseHomeWorkList(Node node) throws Exception{
		manager.getHomeWorkDetailList().removeAll(manager.getHomeWorkDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "HomeworkListResult/diffgr:diffgram/DocumentElement/HomeworkList");
		for(int i = 0; i < nodes.length; i++)
		{
			int homeworkId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "HomeworkId"));
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			String date = XmlUtil.getNodeText(nodes[i], "Duedate");
			date = util.formateDate(date, "MM/DD/YYYY", "DD-MMM-YYYY");
			String status = XmlUtil.getNodeText(nodes[i], "Status");
			String className = XmlUtil.getNodeText(nodes[i], "ClassName");
			HomeWorkDetail detail = new HomeWorkDetail(homeworkId,title,date, status, className);
			manager.getHomeWorkDetailList().add(detail);
		}
	}

	/**
	 * Fills in description and attachment on the homework the manager holds as current, so a
	 * current homework must be chosen before this detail response is parsed.
	 */
	public void parseHomeWorkDetail(Node node) throws Exception{
		Node nodel = XmlUtil.selectSingleNode(node, "HomeworkDetailsResult/diffgr:diffgram/DocumentElement/HomeworkDetails");
		manager.getCurrentHomeWorkDetail().setDescription(XmlUtil.getNodeText(nodel, "Description"));
		manager.getCurrentHomeWorkDetail().setAttachmentUrl(XmlUtil.getNodeText(nodel, "Attachment"));
	}
	
	/**
	 * Rebuilds the calendar list; each event keeps both the raw EventDate and EndDate strings and
	 * the Date values parsed from them.
	 */
	public void parseCalenderList(Node node) throws Exception{
		manager.getCalenderDetailList().removeAll(manager.getCalenderDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "CalendarEventsResult/diffgr:diffgram/DocumentElement/CalendarEvents");
		DateFormaterUtil util = new DateFormaterUtil();
		for(int i = 0; i < nodes.length; i++)
		{
			String _class = XmlUtil.getNodeText(nodes[i], "Class");
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			String location = XmlUtil.getNodeText(nodes[i], "Location");
			String seventdate = XmlUtil.getNodeText(nodes[i], "EventDate");
			// This overload takes the pattern first and the text second and returns a Date, unlike
			// the string-to-string overload used elsewhere in this class.
			Date eventdate = util.formateDate("mm/dd/yyyy hh:minute:ss pm", seventdate);
			String senddate = XmlUtil.getNodeText(nodes[i], "EndDate");
			Date enddate = util.formateDate("mm/dd/yyyy hh:minute:ss pm", senddate);
			String description  = XmlUtil.getNodeText(nodes[i], "Description");
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID"));
			String contentType =  XmlUtil.getNodeText(nodes[i], "ContentType");
			String author = XmlUtil.getNodeText(nodes[i], "Author");
			String editor = XmlUtil.getNodeText(nodes[i], "Editor");
			int attachments = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "Attachments"));
			String linkTitle = XmlUtil.getNodeText(nodes[i], "LinkTitle");
			CalendarEvent event = new CalendarEvent(_class, eventdate, enddate, seventdate, senddate, description, id, contentType, author, editor, attachments, linkTitle,title, location);
			manager.getCalenderDetailList().add(event);
		}
	}
	
	/**
	 * Parses exactly as parseCalenderList does, but the events go into the internal calendar list,
	 * so the two lists are loaded independently.
	 */
	public void parseClassCalenderList(Node node) throws Exception{
		manager.getCalenderInternalDetailList().removeAll(manager.getCalenderInternalDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "CalendarEventsResult/diffgr:diffgram/DocumentElement/CalendarEvents");
		DateFormaterUtil util = new DateFormaterUtil();
		for(int i = 0; i < nodes.length; i++)
		{
			String _class = XmlUtil.getNodeText(nodes[i], "Class");
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			String location = XmlUtil.getNodeText(nodes[i], "Location");
			String seventdate = XmlUtil.getNodeText(nodes[i], "EventDate");
			Date eventdate = util.formateDate("mm/dd/yyyy hh:minute:ss pm", seventdate);
			String senddate = XmlUtil.getNodeText(nodes[i], "EndDate");
			Date enddate = util.formateDate("mm/dd/yyyy hh:minute:ss pm", senddate);
			String description  = XmlUtil.getNodeText(nodes[i], "Description");
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID"));
			String contentType =  XmlUtil.getNodeText(nodes[i], "ContentType");
			String author = XmlUtil.getNodeText(nodes[i], "Author");
			String editor = XmlUtil.getNodeText(nodes[i], "Editor");
			int attachments = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "Attachments"));
			String linkTitle = XmlUtil.getNodeText(nodes[i], "LinkTitle");
			CalendarEvent event = new CalendarEvent(_class, eventdate, enddate, seventdate, senddate, description, id, contentType, author, editor, attachments, linkTitle,title, location);
			manager.getCalenderInternalDetailList().add(event);
		}
	}
	
	/**
	 * Rebuilds the main e-content list from EContentList records, one EContentDetail per unit.
	 */
	public void parseEContentList(Node node) throws Exception{
		manager.geteContentMainList().removeAll(manager.geteContentMainList());
		Node [] nodes = XmlUtil.selectNodes(node, "EContentListResult/diffgr:diffgram/DocumentElement/EContentList");
		for(int i = 0; i < nodes.length; i++)
		{
			int unitId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "UNIT_ID"));
			int courseId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "COURSE_ID"));
			String unitName = XmlUtil.getNodeText(nodes[i], "UNIT_NAME");
			EContentDetail detail = new EContentDetail(unitId,unitName,courseId);
			manager.geteContentMainList().add(detail);
		}
	}

	/**
	 * Reads the same EContentList records as parseEContentList into the resource center units
	 * list, so each list is replaced only by the response parsed for it.
	 */
	public void parseEContentUnitsList(Node node) throws Exception{
		manager.getResourceCenterUnitsList().removeAll(manager.getResourceCenterUnitsList());
		Node [] nodes = XmlUtil.selectNodes(node, "EContentListResult/diffgr:diffgram/DocumentElement/EContentList");
		for(int i = 0; i < nodes.length; i++)
		{
			int unitId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "UNIT_ID"));
			int courseId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "COURSE_ID"));
			String unitName = XmlUtil.getNodeText(nodes[i], "UNIT_NAME");
			EContentDetail detail = new EContentDetail(unitId,unitName,courseId);
			manager.getResourceCenterUnitsList().add(detail);
		}
	}
	/**
	 * Rebuilds the rating list from EContentResources records; note that author and created_dt are
	 * lowercase element names here.
	 */
	public void parseEContentRatingList(Node node) throws Exception{
		manager.getRatingMainList().removeAll(manager.getRatingMainList());
		Node [] nodes = XmlUtil.selectNodes(node, "EContentResourcesResult/diffgr:diffgram/DocumentElement/EContentResources");
		for(int i = 0; i < nodes.length; i++)
		{
			int imid = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "IM_ID"));
			String author = XmlUtil.getNodeText(nodes[i], "author");
			String creationDate = XmlUtil.getNodeText(nodes[i], "created_dt");
			String name = XmlUtil.getNodeText(nodes[i], "Name");
			// Default kept when a record has no Rating element, so such an item's rating is the
			// string "0" rather than null.
			String rating = "0";
			boolean isRating = XmlUtil.isExist(nodes[i], "Rating");
			if(isRating == true) rating = XmlUtil.getNodeText(nodes[i], "Rating");
			RatingListItem detail = new RatingListItem(author, creationDate, imid, name, rating);
			manager.getRatingMainList().add(detail);
		}
	}
	
	/**
	 * Same parsing as parseEContentRatingList, written to the resource center rating list instead.
	 */
	public void parseResourceCenterEContentRatingList(Node node) throws Exception{
		manager.getResourceCenterRatingList().removeAll(manager.getResourceCenterRatingList());
		Node [] nodes = XmlUtil.selectNodes(node, "EContentResourcesResult/diffgr:diffgram/DocumentElement/EContentResources");
		for(int i = 0; i < nodes.length; i++)
		{
			int imid = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "IM_ID"));
			String author = XmlUtil.getNodeText(nodes[i], "author");
			String creationDate = XmlUtil.getNodeText(nodes[i], "created_dt");
			String name = XmlUtil.getNodeText(nodes[i], "Name");
			String rating = "0";
			boolean isRating = XmlUtil.isExist(nodes[i], "Rating");
			if(isRating == true) rating = XmlUtil.getNodeText(nodes[i], "Rating");
			RatingListItem detail = new RatingListItem(author, creationDate, imid, name, rating);
			manager.getResourceCenterRatingList().add(detail);
		}	
	}
	/**
	 * Updates the current e-content item in place; each setter runs only when its element is
	 * present, so a field whose element is absent keeps the value it had before this call.
	 */
	public void parseEContentDetails(Node node) throws Exception{
		Node nodel = XmlUtil.selectSingleNode(node, "EContentResourceDetailsResult/diffgr:diffgram/DocumentElement/eContent");
		if(XmlUtil.isExist(nodel, "IM_ID")) manager.getCurrentEContentItemDetail().setImid(AppUtil.getIntValue(XmlUtil.getNodeText(nodel, "IM_ID")));
		if(XmlUtil.isExist(nodel, "NAME")) manager.getCurrentEContentItemDetail().setName(XmlUtil.getNodeText(nodel, "NAME"));
		if(XmlUtil.isExist(nodel, "SHORT_NAME")) manager.getCurrentEContentItemDetail().setShortName(XmlUtil.getNodeText(nodel, "SHORT_NAME"));
		if(XmlUtil.isExist(nodel, "AUTHOR")) manager.getCurrentEContentItemDetail().setAuthor(XmlUtil.getNodeText(nodel, "AUTHOR"));
		if(XmlUtil.isExist(nodel, "DESCRIPTION")) manager.getCurrentEContentItemDetail().setDescription(XmlUtil.getNodeText(nodel, "DESCRIPTION"));
		if(XmlUtil.isExist(nodel, "FILE_ATTACHMENT")) manager.getCurrentEContentItemDetail().setAttachment(XmlUtil.getNodeText(nodel, "FILE_ATTACHMENT"));
		if(XmlUtil.isExist(nodel, "LINK_TO_RESOURCE")) manager.getCurrentEContentItemDetail().setResourceLink(XmlUtil.getNodeText(nodel, "LINK_TO_RESOURCE"));
	}
	
	/**
	 * Same rules as parseEContentDetails, applied to the resource center's current item.
	 */
	public void parseResourceCentereContentDetails(Node node) throws Exception{
		Node nodel = XmlUtil.selectSingleNode(node, "EContentResourceDetailsResult/diffgr:diffgram/DocumentElement/eContent");
		if(XmlUtil.isExist(nodel, "IM_ID")) manager.getCurrentResourceCentereContentItemDetail().setImid(AppUtil.getIntValue(XmlUtil.getNodeText(nodel, "IM_ID")));
		if(XmlUtil.isExist(nodel, "NAME")) manager.getCurrentResourceCentereContentItemDetail().setName(XmlUtil.getNodeText(nodel, "NAME"));
		if(XmlUtil.isExist(nodel, "SHORT_NAME")) manager.getCurrentResourceCentereContentItemDetail().setShortName(XmlUtil.getNodeText(nodel, "SHORT_NAME"));
		if(XmlUtil.isExist(nodel, "AUTHOR")) manager.getCurrentResourceCentereContentItemDetail().setAuthor(XmlUtil.getNodeText(nodel, "AUTHOR"));
		if(XmlUtil.isExist(nodel, "DESCRIPTION")) manager.getCurrentResourceCentereContentItemDetail().setDescription(XmlUtil.getNodeText(nodel, "DESCRIPTION"));
		if(XmlUtil.isExist(nodel, "FILE_ATTACHMENT")) manager.getCurrentResourceCentereContentItemDetail().setAttachment(XmlUtil.getNodeText(nodel, "FILE_ATTACHMENT"));
		if(XmlUtil.isExist(nodel, "LINK_TO_RESOURCE")) manager.getCurrentResourceCentereContentItemDetail().setResourceLink(XmlUtil.getNodeText(nodel, "LINK_TO_RESOURCE"));
	}
	
	/**
	 * Rebuilds the handouts list; ID and Title are read for every record, while the other fields
	 * stay null when their element is absent.
	 */
	public void parseHandoutsList(Node node) throws Exception{
		manager.getHandoutsMainList().removeAll(manager.getHandoutsMainList());
		Node [] nodes = XmlUtil.selectNodes(node, "HandoutsListResult/diffgr:diffgram/DocumentElement/Handouts");
		for(int i = 0; i < nodes.length; i++)
		{
			String docIcon = null;
			String linkFileName = null;
			String creationDate = null;
			String author = null;
			String editor = null;
			String modificationDate = null;
			String fileLeafRef = null;
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID"));
			if(XmlUtil.isExist(nodes[i], "DocIcon")) docIcon = XmlUtil.getNodeText(nodes[i], "DocIcon"); 
			String title = XmlUtil.getNodeText(nodes[i], "Title");
			if(XmlUtil.isExist(nodes[i], "LinkFilename")) linkFileName = XmlUtil.getNodeText(nodes[i], "LinkFilename"); 
			if(XmlUtil.isExist(nodes[i], "Created")) creationDate = XmlUtil.getNodeText(nodes[i], "Created");
			if(XmlUtil.isExist(nodes[i], "Author")) author = XmlUtil.getNodeText(nodes[i], "Author");
			if(XmlUtil.isExist(nodes[i], "Editor")) editor = XmlUtil.getNodeText(nodes[i], "Editor");
			if(XmlUtil.isExist(nodes[i], "Modified")) modificationDate = XmlUtil.getNodeText(nodes[i], "Modified");
			if(XmlUtil.isExist(nodes[i], "FileLeafRef")) fileLeafRef = XmlUtil.getNodeText(nodes[i], "FileLeafRef");
			HandoutDetail detail = new HandoutDetail(docIcon,title,linkFileName,creationDate, author, editor, id, modificationDate, fileLeafRef);
			manager.getHandoutsMainList().add(detail);
		}
	}	
	
	/**
	 * Builds a fresh question from the questions record and stores it on the manager, replacing
	 * any earlier one; parseAssessmentChoiceOption then adds the options to it.
	 */
	public void parseAssessmentQuestion(Node node) throws Exception{
		AssessmentChoiceOption question = new AssessmentChoiceOption();
		Node node1 = XmlUtil.selectSingleNode(node, "AssessmentsResult/diffgr:diffgram/DocumentElement/questions");
		question.setQuestionId(AppUtil.getIntValue(XmlUtil.getNodeText(node1, "QuestionID")));
		question.setQuestionText( XmlUtil.getNodeText(node1, "QText"));
		// Clearing the image first means a question without QImage, or with a blank one such as "
		// ", carries null instead of an empty path.
		question.setImage(null);
		if(XmlUtil.isExist(node1, "QImage")){
			String image = XmlUtil.getNodeText(node1, "QImage");
			if(image.trim().length() > 0){
				System.out.println("image path: " + image );
				
				question.setImage(image);
			}
		}
		
		manager.setAssessmentQuestion(question);
	}
	
	/**
	 * Writes options into the question stored by parseAssessmentQuestion, so that method must run
	 * first for the same question. Record i goes to slot i: the third questionoptions record sets
	 * index 2 of QID, ChoiceID and ChoiceText.
	 */
	public void parseAssessmentChoiceOption(Node node) throws Exception{
		AssessmentChoiceOption question = manager.getAssessmentQuestion();
		Node [] nodes = XmlUtil.selectNodes(node, "AssessmentsResult/diffgr:diffgram/DocumentElement/questionoptions");
		for(int i = 0; i < nodes.length; i++)
		{
			Node node2 = nodes[i];
			question.setQid(i,AppUtil.getIntValue(XmlUtil.getNodeText(node2, "QID")));
			question.setChoiceId(i,AppUtil.getIntValue(XmlUtil.getNodeText(node2, "ChoiceID")));
			question.setChoiceText(i, XmlUtil.getNodeText(node2, "ChoiceText"));
		}
	}
	/**
	 * Rebuilds the problem set list with only title and course id; the other fields are filled
	 * later by parseCourseSpecificActiveProblemSetDetails for the set chosen as current.
	 */
	public void parseAllActiveProblemSets(Node node) throws Exception{
		manager.getProblemSetList().removeAll(manager.getProblemSetList());
		Node [] nodes = XmlUtil.selectNodes(node, "ActiveProblemSetsResult/diffgr:diffgram/DocumentElement/ActiveProblemSets");
		for(int i = 0; i < nodes.length; i++)
		{
			Node node2 = nodes[i];
			ProblemSetModel model = new ProblemSetModel();
			model.setTitle(XmlUtil.getNodeText(node2, "title"));
			model.setCourseId(AppUtil.getIntValue(XmlUtil.getNodeText(node2, "COURSE_ID")));
			manager.getProblemSetList().add(model);
		
		}
	}
	/**
	 * parse the active problem set details
	 * @throws Exception 
	 */
	public void parseCourseSpecificActiveProblemSetDetails(Node node2) throws Exception{
		// Details are written to the current problem set of the singleton, which must be chosen
		// before this runs.
		Node [] nodes = XmlUtil.selectNodes(node2, "ActiveProblemSetDetailsResult/diffgr:diffgram/DocumentElement/ProblemSetDetails");
		ProblemSetModel model = DataModelManager.getInstant().getCurrentProblemSet();
		for(int i = 0; i < nodes.length; i++){
			Node node = nodes[i];
			// A record whose TITLE exists and differs from the current set's title, ignoring case,
			// is skipped: with title "Set A", records titled "set a" or lacking TITLE are applied,
			// "Set B" is not. When several records apply, later ones overwrite earlier values on
			// the same model.
			if(XmlUtil.isExist(node, "TITLE")== true && XmlUtil.getNodeText(node, "TITLE").equalsIgnoreCase(model.getTitle())== false) continue;
			
			if(XmlUtil.isExist(node, "ACTIVITY_ID")  == true)
				model.setActivityId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "ACTIVITY_ID")));
			
			// ID is read for every applied record, while the other fields are set only when their
			// element exists and otherwise keep their previous values.
			model.setId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "ID")));
			
			if(XmlUtil.isExist(node, "PACKAGE_ID") == true)
				model.setPackageId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "PACKAGE_ID")));
			
			if(XmlUtil.isExist(node, "FILE_ATTACHMENT") == true)
				model.setFileAttachment(XmlUtil.getNodeText(node, "FILE_ATTACHMENT"));

			// Start and end dates include a time of day, so they are passed with the pattern
			// MM/DD/YYYY hh:minute:ss pm and the target DD-MMM-YYYY.
			if(XmlUtil.isExist(node, "STARTDATE") == true)
				model.setStartDate( util.formateDate(XmlUtil.getNodeText(node, "STARTDATE"), 
						"MM/DD/YYYY hh:minute:ss pm", "DD-MMM-YYYY"));
			
			if(XmlUtil.isExist(node, "ENDDATE") == true)
				model.setEndDate( util.formateDate(XmlUtil.getNodeText(node, "ENDDATE"), 
						"MM/DD/YYYY hh:minute:ss pm", "DD-MMM-YYYY"));
		}
	}
	
	/**
	 * Rebuilds the internal problem set list from a NewDataSet/ActiveProblemSet1 path, unlike the
	 * DocumentElement path used elsewhere, and stores only each title.
	 */
	public void parseClassSpecificActiveProblemSets(Node node) throws Exception{
		manager.getInternalProblemSetList().removeAll(manager.getInternalProblemSetList());
		Node [] nodes = XmlUtil.selectNodes(node, "ActiveProblemSetsResult/diffgr:diffgram/NewDataSet/ActiveProblemSet1");
		for(int i = 0; i < nodes.length; i++)
		{
			Node node2 = nodes[i];
			ProblemSetModel model = new ProblemSetModel();
			model.setTitle(XmlUtil.getNodeText(node2, "Title"));
			manager.getInternalProblemSetList().add(model);
		
		}
	}
	
	/**
	 * Same matching and field rules as parseCourseSpecificActiveProblemSetDetails, applied to the
	 * current internal problem set.
	 */
	public void parseClassSpecificActiveProblemSetDetails(Node node2) throws Exception{
		Node [] nodes = XmlUtil.selectNodes(node2, "ActiveProblemSetDetailsResult/diffgr:diffgram/DocumentElement/ProblemSetDetails");
		ProblemSetModel model = DataModelManager.getInstant().getCurrentInternalProblemSet();
		for(int i = 0; i < nodes.length; i++){
			Node node = nodes[i];
			if(XmlUtil.isExist(node, "TITLE")== true && XmlUtil.getNodeText(node, "TITLE").equalsIgnoreCase(model.getTitle())== false) continue;
			
			if(XmlUtil.isExist(node, "ACTIVITY_ID")  == true)
				model.setActivityId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "ACTIVITY_ID")));
			
			model.setId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "ID")));
			
			if(XmlUtil.isExist(node, "PACKAGE_ID") == true)
				model.setPackageId(AppUtil.getIntValue(XmlUtil.getNodeText(node, "PACKAGE_ID")));
			
			if(XmlUtil.isExist(node, "FILE_ATTACHMENT") == true)
				model.setFileAttachment(XmlUtil.getNodeText(node, "FILE_ATTACHMENT"));

			if(XmlUtil.isExist(node, "STARTDATE") == true)
				model.setStartDate( util.formateDate(XmlUtil.getNodeText(node, "STARTDATE"), 
						"MM/DD/YYYY hh:minute:ss pm", "DD-MMM-YYYY"));
			
			if(XmlUtil.isExist(node, "ENDDATE") == true)
				model.setEndDate( util.formateDate(XmlUtil.getNodeText(node, "ENDDATE"), 
						"MM/DD/YYYY hh:minute:ss pm", "DD-MMM-YYYY"));
		}
	}
	
	/**
	 * Fills the current blog from the BlogDetails record; PostedDataTime and Body become empty
	 * strings when absent, while Author, AttachmentFile, EditPermission and NumberOfPosts are read
	 * without a check.
	 */
	public void parseBlogDetails(Node node) throws Exception{
		
		Node node1 = XmlUtil.selectSingleNode(node, "BlogDetailsResult/diffgr:diffgram/DocumentElement/BlogDetails");
		BlogDetail model = DataModelManager.getInstant().getCurrentBlogDetail();
		if(XmlUtil.isExist(node1, "PostedDataTime")){
			model.setPostedDate(XmlUtil.getNodeText(node1, "PostedDataTime"));
		}else model.setPostedDate("");
		
		if(XmlUtil.isExist(node1, "Body")){
			model.setBody(XmlUtil.getNodeText(node1, "Body"));
		}else model.setBody("");
		model.setAuthor(XmlUtil.getNodeText(node1, "Author"));
		model.setAttachmentFile(XmlUtil.getNodeText(node1, "AttachmentFile"));
		model.setEditPermission(XmlUtil.getNodeText(node1, "EditPermission"));
		model.setTotalPosts(AppUtil.getIntValue(XmlUtil.getNodeText(node1, "NumberOfPosts")));
	}

	
	/**
	 * Rebuilds the blog post list; PostedDataTime, Body and AttachmentFile fall back to "" when
	 * missing, while ID, NumberOfComments, Title, Author and EditPermission are always read.
	 */
	public void parseBlogPost(Node node) throws Exception{
		
		manager.getBlogPostDetailList().removeAll(manager.getBlogPostDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogPostsResult/diffgr:diffgram/DocumentElement/BlogPosts");
		for(int i = 0; i < nodes.length; i++)
		{
			BlogPostDetail detail = new BlogPostDetail();
			detail.setId(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID")));
			detail.setTotalComments(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "NumberOfComments")));
			detail.setTitle(XmlUtil.getNodeText(nodes[i], "Title"));
			if(XmlUtil.isExist(nodes[i], "PostedDataTime")){
				detail.setPostedDate(XmlUtil.getNodeText(nodes[i], "PostedDataTime"));
			}else detail.setPostedDate("");
			if(XmlUtil.isExist(nodes[i], "Body")){
				detail.setBody(XmlUtil.getNodeText(nodes[i], "Body"));
			}else detail.setBody("");
			
			detail.setAuthor(XmlUtil.getNodeText(nodes[i], "Author"));
			detail.setEditPermission(XmlUtil.getNodeText(nodes[i], "EditPermission"));
			if(XmlUtil.isExist(nodes[i], "AttachmentFile")){
				detail.setFileAttachment(XmlUtil.getNodeText(nodes[i], "AttachmentFile"));
			}else detail.setFileAttachment("");
			manager.getBlogPostDetailList().add(detail);
		}
	}
	
	/**
	 * Rebuilds the comment list of the manager reached through getInstant(), with the same
	 * empty-string fallbacks as parseBlogPost.
	 */
	public void parseBlogPostComment(Node node) throws Exception{
		
		DataModelManager.getInstant().getBlogBostCommentList().removeAll(DataModelManager.getInstant().getBlogBostCommentList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogPostCommentsResult/diffgr:diffgram/DocumentElement/BlogPostComments");
		for(int i = 0; i < nodes.length; i++)
		{
			BlogPostComment model = new BlogPostComment();
			if(XmlUtil.isExist(nodes[i], "PostedDataTime")){
				model.setPostedDate(XmlUtil.getNodeText(nodes[i], "PostedDataTime"));
			}else model.setPostedDate("");
			
			if(XmlUtil.isExist(nodes[i], "Body")){
				model.setBody(XmlUtil.getNodeText(nodes[i], "Body"));
			}else model.setBody("");
			
			model.setId(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID")));
			
			model.setAuthor(XmlUtil.getNodeText(nodes[i], "Author"));
			
			model.setEditPermission(XmlUtil.getNodeText(nodes[i], "EditPermission"));
			
			if(XmlUtil.isExist(nodes[i], "AttachmentFile")){
				model.setFileAttachment(XmlUtil.getNodeText(nodes[i], "AttachmentFile"));
			}else model.setFileAttachment("");
			
			DataModelManager.getInstant().getBlogBostCommentList().add(model);
		}
	}
	
	
	/**
	 * Same parsing as parseBlogPost, written to the internal blog post list so the two keep
	 * separate results.
	 */
	public void parseInternalBlogPost(Node node) throws Exception{
		manager.getInternalBlogPostDetailList().removeAll(manager.getInternalBlogPostDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogPostsResult/diffgr:diffgram/DocumentElement/BlogPosts");
		for(int i = 0; i < nodes.length; i++)
		{
			BlogPostDetail detail = new BlogPostDetail();
			detail.setId(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID")));
			detail.setTotalComments(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "NumberOfComments")));
			detail.setTitle(XmlUtil.getNodeText(nodes[i], "Title"));
			if(XmlUtil.isExist(nodes[i], "PostedDataTime")){
				detail.setPostedDate(XmlUtil.getNodeText(nodes[i], "PostedDataTime"));
			}else detail.setPostedDate("");
			
			if(XmlUtil.isExist(nodes[i], "Body")){
				detail.setBody(XmlUtil.getNodeText(nodes[i], "Body"));
			}else detail.setBody("");
			
			detail.setAuthor(XmlUtil.getNodeText(nodes[i], "Author"));
			
			detail.setEditPermission(XmlUtil.getNodeText(nodes[i], "EditPermission"));
			
			if(XmlUtil.isExist(nodes[i], "AttachmentFile")){
				detail.setFileAttachment(XmlUtil.getNodeText(nodes[i], "AttachmentFile"));
			}else detail.setFileAttachment("");
			
			manager.getInternalBlogPostDetailList().add(detail);
		}
	
	}
	
	/**
	 * Same parsing as parseBlogPostComment, written to the internal comment list.
	 */
	public void parseInternalBlogPostComment(Node node) throws Exception{
		DataModelManager.getInstant().getInternalBlogBostCommentList().removeAll(DataModelManager.getInstant().getInternalBlogBostCommentList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogPostCommentsResult/diffgr:diffgram/DocumentElement/BlogPostComments");
		for(int i = 0; i < nodes.length; i++)
		{
			BlogPostComment model = new BlogPostComment();
			if(XmlUtil.isExist(nodes[i], "PostedDataTime")){
				model.setPostedDate(XmlUtil.getNodeText(nodes[i], "PostedDataTime"));
			}else model.setPostedDate("");
			
			if(XmlUtil.isExist(nodes[i], "Body")){
				model.setBody(XmlUtil.getNodeText(nodes[i], "Body"));
			}else model.setBody("");
			
			model.setId(AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "ID")));
			
			model.setAuthor(XmlUtil.getNodeText(nodes[i], "Author"));
			
			model.setEditPermission(XmlUtil.getNodeText(nodes[i], "EditPermission"));
			
			if(XmlUtil.isExist(nodes[i], "AttachmentFile")){
				model.setFileAttachment(XmlUtil.getNodeText(nodes[i], "AttachmentFile"));
			}else model.setFileAttachment("");
			
			DataModelManager.getInstant().getInternalBlogBostCommentList().add(model);
		}
	}
	
	/**
	 * Fills the internal current blog; unlike parseBlogDetails, AttachmentFile also falls back to
	 * an empty string when absent.
	 */
	public void parseInternalBlogDetails(Node node) throws Exception{
		Node node1 = XmlUtil.selectSingleNode(node, "BlogDetailsResult/diffgr:diffgram/DocumentElement/BlogDetails");
		
		BlogDetail model = DataModelManager.getInstant().getInternalCurrentBlogDetail();
		
		model.setPostedDate(XmlUtil.getNodeText(node1, "PostedDataTime"));
		
		// This check decides the final posted date: the element's text when present, otherwise "".
		if(XmlUtil.isExist(node1, "PostedDataTime")){
			model.setPostedDate(XmlUtil.getNodeText(node1, "PostedDataTime"));
		}else model.setPostedDate("");
		
		if(XmlUtil.isExist(node1, "Body")){
			model.setBody( XmlUtil.getNodeText(node1, "Body"));
		}else model.setBody("");
		model.setAuthor(XmlUtil.getNodeText(node1, "Author"));
		
		if(XmlUtil.isExist(node1, "AttachmentFile")){
			model.setAttachmentFile(XmlUtil.getNodeText(node1, "AttachmentFile"));
		}else model.setAttachmentFile("");
		
		model.setEditPermission(XmlUtil.getNodeText(node1, "EditPermission"));
		model.setTotalPosts(AppUtil.getIntValue(XmlUtil.getNodeText(node1, "NumberOfPosts")));
		
	}
	
	/**
	 * Rebuilds the internal blog list from the same BlogsList records and element names as
	 * parseBlogList.
	 */
	public void parseInternalBlogList(Node node) throws Exception{
		manager.getInternalBlogDetailList().removeAll(manager.getInternalBlogDetailList());
		Node [] nodes = XmlUtil.selectNodes(node, "BlogsListResult/diffgr:diffgram/DocumentElement/BlogsList");
		for(int i = 0; i < nodes.length; i++)
		{
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "Id"));
			String name = XmlUtil.getNodeText(nodes[i], "Title");
			BlogDetail detail = new BlogDetail(id, name);
			manager.getInternalBlogDetailList().add(detail);
		}
	}

	/**
	 * Rebuilds the unit activity list from ProblemSets records, whose element names are lowercase,
	 * linking each activity to its unit through unit_id.
	 */
	public void parseUnitActivityList(Node node)throws Exception{
		manager.getUnitActivityList().removeAll(manager.getUnitActivityList());
		Node [] nodes = XmlUtil.selectNodes(node, "EContentProblemSetsResult/diffgr:diffgram/DocumentElement/ProblemSets");
		for(int i = 0; i < nodes.length; i++)
		{
			int id = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "activity_id"));
			String name = XmlUtil.getNodeText(nodes[i], "title");
			int unitId = AppUtil.getIntValue(XmlUtil.getNodeText(nodes[i], "unit_id"));
			
			UnitActivity unit = new UnitActivity();
			unit.setActivity_id(id);
			unit.setActivity_title(name);
			unit.setUnitId(unitId);
			
			manager.getUnitActivityList().add(unit);
		}
	
	}
}
