/*
 * Client for a SOAP service. Each operation method fills a SoapEnvelope with the operation name
 * and its parameters as text. It sends the XML through the inherited invokeSoap under that same
 * operation name, and a freshly built result object parses the reply before the method returns it.
 * Numeric and boolean arguments become strings by concatenation, while a few flags go only to the
 * result constructor and never reach the server. The only shared state is the lazily created
 * singleton instance, and CheckLogin alone also registers its result with DataModelManager.
 * Failures from sending or parsing reach the caller as exceptions.
 */
package com.welrelio.onslowconnect.webservices.impl;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.WebServices;
import com.welrelio.onslowconnect.webservices.model.AddBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.AddBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.AddEContentResourcesResult;
import com.welrelio.onslowconnect.webservices.model.DeleteBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.DeleteBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.DeleteFileResult;
import com.welrelio.onslowconnect.webservices.model.DownloadHomeworkAttachmentsResult;
import com.welrelio.onslowconnect.webservices.model.EditBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.EditBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.GetActivitySpecificEContentResult;
import com.welrelio.onslowconnect.webservices.model.GetAllActiveProblemSetsResult;
import com.welrelio.onslowconnect.webservices.model.GetAllBlogsResult;
import com.welrelio.onslowconnect.webservices.model.GetAllClassesResult;
import com.welrelio.onslowconnect.webservices.model.GetAnnouncementsResult;
import com.welrelio.onslowconnect.webservices.model.GetAssessmentQuestionOptionsResult;
import com.welrelio.onslowconnect.webservices.model.GetAssessmentResult;
import com.welrelio.onslowconnect.webservices.model.GetBlogDetailsResult;
import com.welrelio.onslowconnect.webservices.model.GetBlogPostCommentsResult;
import com.welrelio.onslowconnect.webservices.model.GetBlogPostsResult;
import com.welrelio.onslowconnect.webservices.model.GetCalendarAllEventsResult;
import com.welrelio.onslowconnect.webservices.model.GetCalendarClassEventsResult;
import com.welrelio.onslowconnect.webservices.model.GetCalendarPersonalEventsResult;
import com.welrelio.onslowconnect.webservices.model.GetClassSpecificActiveProblemSetDetailsResult;
import com.welrelio.onslowconnect.webservices.model.GetClassSpecificActiveProblemSetsResult;
import com.welrelio.onslowconnect.webservices.model.GetClassSpecificBlogsResult;
import com.welrelio.onslowconnect.webservices.model.GetClassSpecificEContentResult;
import com.welrelio.onslowconnect.webservices.model.GetCourseSpecificActiveProblemSetDetailsResult;
import com.welrelio.onslowconnect.webservices.model.GetEContentResourceDetailsResult;
import com.welrelio.onslowconnect.webservices.model.GetEContentResourcesResult;
import com.welrelio.onslowconnect.webservices.model.GetHandoutsResult;
import com.welrelio.onslowconnect.webservices.model.GetHomeworkDetailsResult;
import com.welrelio.onslowconnect.webservices.model.GetHomeworksByClassResult;
import com.welrelio.onslowconnect.webservices.model.GetHomeworksByStudentIdResult;
import com.welrelio.onslowconnect.webservices.model.GetUnitProblemSetsResult;
import com.welrelio.onslowconnect.webservices.model.LoginResult;
import com.welrelio.onslowconnect.webservices.model.RateEContentResult;
import com.welrelio.onslowconnect.webservices.model.StoreFileResult;
import com.welrelio.onslowconnect.webservices.model.SubmitAssessmentAnswerResult;
import com.welrelio.onslowconnect.webservices.model.SubmitHomeworkAttachmentResult;
import com.welrelio.onslowconnect.webservices.model.SubmitHomeworkResult;
import com.welrelio.onslowconnect.webservices.xml.SoapEnvelope;

/**
 * Holds no fields besides the singleton reference, so one instance serves every caller and each
 * call builds its own envelope and result locally.
 */
public class KNectWebServices extends WebServices {
	/**
	 * Stays null until the first getInstance call creates the object.
	 */
	private static KNectWebServices instance;

	/**
	 * Synchronized on the class, so two threads calling this for the first time at once cannot
	 * both see null and create two instances.
	 */
	public synchronized static KNectWebServices getInstance() {
		if (instance == null) {
			instance = new KNectWebServices();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private KNectWebServices() {
	}

	/**
	 * Every operation in this class is sent to this one endpoint: the system property
	 * onslowconnect.serviceUrl, else the school's service.
	 */
	@Override
	public String getWebServiceUrl() {
		// The property is read on every call, so setting it later in the run redirects the next
		// request without restarting.
		return System.getProperty("onslowconnect.serviceUrl", "https://www.districtportal.example/knectservice/knectdatabaseservice.asmx");
	}

	/**
	 * Builds the login request and returns a result that carries the supplied credentials as well
	 * as whatever parse reads from the reply.
	 */
	public LoginResult CheckLogin(String username, String password) throws Exception {
		// Each request gets its own envelope, so concurrent calls on the shared instance do not
		// mix their XML.
		SoapEnvelope env = new SoapEnvelope();
		// The operation name is added before its parameters, and the same string is passed to
		// invokeSoap below; the two must stay identical.
		env.addSoapNode("CheckLogin");
		env.addSoapNode("username", username);
		env.addSoapNode("password", password);
		env.closeNode();
		
		// The result is handed to DataModelManager before the request is sent. The manager
		// therefore holds this object even if invokeSoap or parse throws, and code reading it
		// later sees the fields that parse fills in.
		LoginResult result = new LoginResult(username, password);
		DataModelManager.getInstant().setLoginResult(result);
		// invokeSoap is inherited from WebServices; any exception it or parse throws leaves this
		// method without a return value.
		result.parse(invokeSoap("CheckLogin", env.getXmlData()));
		return result;
	}

	/**
	 * Adding Blog Posts
	 * @throws Exception 
	 */
	public AddBlogPostResult AddBlogPost(String title, String body, int blogId, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("AddBlogPost");
		env.addSoapNode("title", title);
		env.addSoapNode("body", body);
		// String concatenation turns the int into its decimal text, so a blogId of 42 is sent as
		// "42".
		env.addSoapNode("blogid", "" + blogId);
		env.addSoapNode("username", username);
		env.closeNode();

		// A new result object per call, filled only by parse from the service reply.
		AddBlogPostResult result = new AddBlogPostResult();
		result.parse(invokeSoap("AddBlogPost", env.getXmlData()));
		
		return result;
	}

	/**
	 * Editing And Modifying Blog Posts
	 * 
	 * @throws Exception
	 */
	public EditBlogPostResult EditBlogPost(String title, String body, int postId, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("EditBlogPost");
		env.addSoapNode("title", title);
		env.addSoapNode("body", body);
		// The parameter is named postId here but goes out under the element name blogpostid, which
		// is what the service receives.
		env.addSoapNode("blogpostid", "" + postId);
		env.addSoapNode("username", username);
		env.closeNode();

		EditBlogPostResult result = new EditBlogPostResult();
		result.parse(invokeSoap("EditBlogPost", env.getXmlData()));
		
		return result;
	}

	/**
	 * Deleting Existing files
	 * @throws Exception 
	 */
	public DeleteFileResult DeleteFile(String moduleName, String fileName) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("DeleteFile");
		// Both strings are passed through unchanged; together they identify the file the service
		// should remove.
		env.addSoapNode("modulename", moduleName);
		env.addSoapNode("filename", fileName);
		env.closeNode();

		DeleteFileResult result = new DeleteFileResult();
		result.parse(invokeSoap("DeleteFile", env.getXmlData()));
		
		return result;
	}

	/**
	 * Deleting blog post
	 * @throws Exception 
	 */
	public DeleteBlogPostResult DeleteBlogPost(int postid, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("DeleteBlogPost");
		// The id is converted the same way as elsewhere, so 7 becomes "7".
		env.addSoapNode("blogpostid", "" + postid);
		env.addSoapNode("username", username);
		env.closeNode();

		DeleteBlogPostResult result = new DeleteBlogPostResult();
		result.parse(invokeSoap("DeleteBlogPost", env.getXmlData()));
		
		return result;
	}

	/**
	 * Adding blog post comments
	 * @throws Exception 
	 */
	public AddBlogPostCommentResult AddBlogPostComment(String body, float postid, String username) throws Exception {
		// postid is a float here, unlike the int ids in the other blog methods.
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("AddBlogPostComment");
		env.addSoapNode("body", body);
		// A float concatenates with its fractional part, so a post id of 12 goes out as "12.0"
		// rather than "12".
		env.addSoapNode("postid", postid + "");
		env.addSoapNode("username", username);

		AddBlogPostCommentResult result = new AddBlogPostCommentResult();
		result.parse(invokeSoap("AddBlogPostComment", env.getXmlData()));
		
		return result;
	}

	/**
	 * Editing Blog Post Comments
	 * 
	 * @throws Exception
	 */
	public EditBlogPostCommentResult EditBlogPostComment(String body, int commentId) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("EditBlogPostComment");
		env.addSoapNode("body", body);
		// Only the comment id and new body are sent; no username element is added for this
		// operation.
		env.addSoapNode("commentid", "" + commentId);

		EditBlogPostCommentResult result = new EditBlogPostCommentResult();
		result.parse(invokeSoap("EditBlogPostComment", env.getXmlData()));
		
		return result;
	}

	/**
	 * Deleting Blog Post Comments
	 * 
	 * @throws Exception
	 */
	public DeleteBlogPostCommentResult DeleteBlogPostComment(int commentid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("DeleteBlogPostComment");
		// The comment id is the only parameter identifying what to delete.
		env.addSoapNode("commentid", "" + commentid);
		env.closeNode();

		DeleteBlogPostCommentResult result = new DeleteBlogPostCommentResult();
		result.parse(invokeSoap("DeleteBlogPostComment", env.getXmlData()));
		
		return result;
	}

	/**
	 * Adding E-Content / Resources
	 * 
	 * @throws Exception
	 */
	public AddEContentResourcesResult AddEContentResources(int unitid, String filename, String username, String resourcename, String resourcedescription, String resourcelink, int activityid) throws Exception {
		// Sends seven parameters; the two int ids are converted to decimal text and the five
		// strings are passed as given.
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("AddEContentResources");
		env.addSoapNode("unitid", "" + unitid);
		env.addSoapNode("filename", filename);
		env.addSoapNode("username", username);
		env.addSoapNode("resourcename", resourcename);
		env.addSoapNode("resourcedescription", resourcedescription);
		env.addSoapNode("resourcelink", resourcelink);
		// activityid is added last, after resourcelink, so it follows the other parameters inside
		// the operation node.
		env.addSoapNode("activityid", "" + activityid);


		AddEContentResourcesResult result = new AddEContentResourcesResult();
		result.parse(invokeSoap("AddEContentResources", env.getXmlData()));
		
		return result;
	}

	/**
	 * Download homework attachments
	 * 
	 * @throws Exception
	 */
	public DownloadHomeworkAttachmentsResult DownloadHomeworkAttachments(String username, long homeworkid, long studentid, boolean isstudent) throws Exception {
		// The long ids are sent as decimal text and the boolean isstudent as "true" or "false".
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("DownloadHomeworkAttachments");
		env.addSoapNode("username", username);
		env.addSoapNode("homeworkid", "" + homeworkid);
		env.addSoapNode("studentid", "" + studentid);
		// Concatenating a boolean yields the literal text, so true is sent as "true".
		env.addSoapNode("isstudent", "" + isstudent);
	
		DownloadHomeworkAttachmentsResult result = new DownloadHomeworkAttachmentsResult();
		result.parse(invokeSoap("DownloadHomeworkAttachments", env.getXmlData()));
		
		return result;
	}

	/**
	 * Get all active problem sets
	 * 
	 * @throws Exception
	 */
	public GetAllActiveProblemSetsResult GetAllActiveProblemSets(String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAllActiveProblemSets");
		// The username is the only parameter for this query.
		env.addSoapNode("username", username);

		GetAllActiveProblemSetsResult result = new GetAllActiveProblemSetsResult();
		result.parse(invokeSoap("GetAllActiveProblemSets", env.getXmlData()));
		
		return result;
	}

	/**
	 * Get all blogs
	 * @throws Exception 
	 */
	public GetAllBlogsResult GetAllBlogs(String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAllBlogs");
		env.addSoapNode("username", username);
		
		GetAllBlogsResult result = new GetAllBlogsResult();
		result.parse(invokeSoap("GetAllBlogs", env.getXmlData()));
		return result;
	}

	/**
	 * Getting All Classes of a student
	 * 
	 * @throws Exception
	 */
	public GetAllClassesResult GetAllClasses(long studentid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAllClasses");
		// A long concatenates without a suffix, so 123456L is sent as "123456".
		env.addSoapNode("studentid", "" + studentid);

		GetAllClassesResult result = new GetAllClassesResult();
		result.parse(invokeSoap("GetAllClasses", env.getXmlData()));
		return result;
	}

	/**
	 * Getting All Announcements
	 * 
	 * @throws Exception
	 */
	public GetAnnouncementsResult GetAnnouncements(String username, int roleid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAnnouncements");
		env.addSoapNode("username", username);
		// roleid is sent as decimal text next to the username.
		env.addSoapNode("roleid", "" + roleid);
		// classid is fixed to the text "all" here; callers cannot narrow announcements to one
		// class through this method.
		env.addSoapNode("classid", "all");

		GetAnnouncementsResult result = new GetAnnouncementsResult();
		result.parse(invokeSoap("GetAnnouncements", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting Assessment Questions
	 * 
	 * @throws Exception
	 */
	public GetAssessmentResult GetAssessment(String username, int classid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetAssessment");
		env.addSoapNode("username", username);
		// The class id is sent as decimal text alongside the username.
		env.addSoapNode("classid", "" + classid);

		GetAssessmentResult result = new GetAssessmentResult();
		result.parse(invokeSoap("GetAssessment", env.getXmlData()));
		return result;
	}

	/**
	 * Getting Blogs Details by Blog Id
	 * @throws Exception 
	 */

	public GetBlogDetailsResult GetBlogDetails(int blogid, String username, boolean isInternal) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetBlogDetails");
		env.addSoapNode("blogid", "" + blogid);
		env.addSoapNode("username", username);

		// isInternal is never put into the envelope; it only reaches the result constructor, so it
		// shapes how the result is built but not what the server returns.
		GetBlogDetailsResult result = new GetBlogDetailsResult(isInternal);
		result.parse(invokeSoap("GetBlogDetails", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting Blog Post Comments
	 * 
	 * @throws Exception
	 */
	public GetBlogPostCommentsResult GetBlogPostComments(int postid, String username, boolean isInternal) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetBlogPostComments");
		env.addSoapNode("postid", "" + postid);
		env.addSoapNode("username", username);

		// As in GetBlogDetails, isInternal stays on the client side and is passed only to the
		// result object.
		GetBlogPostCommentsResult result = new GetBlogPostCommentsResult(isInternal);
		result.parse(invokeSoap("GetBlogPostComments", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting Blog Posts
	 * @throws Exception 
	 */
	public GetBlogPostsResult GetBlogPosts(String blogtitle, String username, boolean isInternal) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetBlogPosts");
		// Blog posts are looked up by blog title text here, not by a numeric blog id.
		env.addSoapNode("blogtitle", blogtitle);
		env.addSoapNode("username", username);

		GetBlogPostsResult result = new GetBlogPostsResult(isInternal);
		result.parse(invokeSoap("GetBlogPosts", env.getXmlData()));
		
		return result;
	}

	/**
	 * All calendar events of a month
	 * @throws Exception 
	 */
	public GetCalendarAllEventsResult GetCalendarAllEvents(String username, int month, int year) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetCalendarAllEvents");
		env.addSoapNode("username", username);
		// Month and year go out as plain decimal text, for example 3 and 2024 become "3" and
		// "2024", with no padding or range check.
		env.addSoapNode("month", "" + month);
		env.addSoapNode("year", "" + year);

		GetCalendarAllEventsResult result = new GetCalendarAllEventsResult();
		result.parse(invokeSoap("GetCalendarAllEvents", env.getXmlData()));
		return result;
	}

	/**
	 * Calendar Events of a class
	 * 
	 * @throws Exception
	 */
	public GetCalendarClassEventsResult GetCalendarClassEvents(String username, int classid, int month, int year) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetCalendarClassEvents");
		env.addSoapNode("username", username);
		env.addSoapNode("classid", "" + classid);
		env.addSoapNode("month", "" + month);
		env.addSoapNode("year", "" + year);

		// Writes the request parameters to standard output before the call, on every invocation.
		System.out.println("username: " + username + " : " + classid + " : " + month + " : " + year);

		GetCalendarClassEventsResult result = new GetCalendarClassEventsResult();
		result.parse(invokeSoap("GetCalendarClassEvents", env.getXmlData()));
		return result;
	}

	/**
	 * Personal Calendar Events
	 * @throws Exception 
	 */
	public GetCalendarPersonalEventsResult GetCalendarPersonalEvents(String username, int month, int year) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetCalendarPersonalEvents");
		env.addSoapNode("username", username);
		// Same month and year encoding as GetCalendarAllEvents, without a class id.
		env.addSoapNode("month", "" + month);
		env.addSoapNode("year", "" + year);

		GetCalendarPersonalEventsResult result = new GetCalendarPersonalEventsResult();
		result.parse(invokeSoap("GetCalendarPersonalEvents", env.getXmlData()));
		return result;
	}

	/**
	 *  Class Specific Active Problem Set Details
	 *  @throws Exception 
	 */
	public GetClassSpecificActiveProblemSetDetailsResult GetClassSpecificActiveProblemSetDetails(int classid, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetClassSpecificActiveProblemSetDetails");
		// classid precedes username in this request, the reverse of the order used by
		// GetAssessment and GetHandouts.
		env.addSoapNode("classid", "" + classid);
		env.addSoapNode("username", username);

		GetClassSpecificActiveProblemSetDetailsResult result = new GetClassSpecificActiveProblemSetDetailsResult();
		result.parse(invokeSoap("GetClassSpecificActiveProblemSetDetails", env.getXmlData()));
		return result;
	}

	/**
	 * All Class Specific Active problem Sets
	 * 
	 * @throws Exception
	 */
	public GetClassSpecificActiveProblemSetsResult GetClassSpecificActiveProblemSets(int classid, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetClassSpecificActiveProblemSets");
		env.addSoapNode("classid", "" + classid);
		env.addSoapNode("username", username);

		GetClassSpecificActiveProblemSetsResult result = new GetClassSpecificActiveProblemSetsResult();
		result.parse(invokeSoap("GetClassSpecificActiveProblemSets", env.getXmlData()));
		return result;
	}

	/**
	 * Class Specific E-Content
	 * 
	 * @throws Exception
	 */
	public GetClassSpecificEContentResult GetClassSpecificEContent(int classid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetClassSpecificEContent");
		// The class id is the only parameter; no username is sent.
		env.addSoapNode("classid", "" + classid);

		GetClassSpecificEContentResult result = new GetClassSpecificEContentResult();
		result.parse(invokeSoap("GetClassSpecificEContent", env.getXmlData()));
		return result;
	}

	/**
	 * Course Specific Problem Set Details
	 * 
	 * @throws Exception
	 */
	public GetCourseSpecificActiveProblemSetDetailsResult GetCourseSpecificActiveProblemSetDetails(int courseid, String username) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetCourseSpecificActiveProblemSetDetails");
		// Uses courseid in place of classid, otherwise built like the class-specific details
		// request.
		env.addSoapNode("courseid", "" + courseid);
		env.addSoapNode("username", username);

		GetCourseSpecificActiveProblemSetDetailsResult result = new GetCourseSpecificActiveProblemSetDetailsResult();
		result.parse(invokeSoap("GetCourseSpecificActiveProblemSetDetails", env.getXmlData()));
		return result;
	}

	/**
	 * Getting EContent Resource Details
	 * @throws Exception 
	 */
	public GetEContentResourceDetailsResult GetEContentResourceDetails(int imid, boolean isFromEContent) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetEContentResourceDetails");
		// imid is sent as decimal text; isFromEContent is used only by the result constructor
		// below.
		env.addSoapNode("imid", "" + imid);

		GetEContentResourceDetailsResult result = new GetEContentResourceDetailsResult(isFromEContent);
		result.parse(invokeSoap("GetEContentResourceDetails", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting E-Content Resources of a unit
	 * 
	 * @param unitid
	 * @param sortexp
	 * @param problemid
	 * @throws Exception
	 */
	public GetEContentResourcesResult GetEContentResources(String unitid, String sortexp, String problemid) throws Exception {
		// This overload takes all three values as strings and passes them through unchanged, so
		// the caller supplies the sort expression and problem id text.
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetEContentResources");
		env.addSoapNode("unitid", unitid);
		env.addSoapNode("sortexp", sortexp);
		env.addSoapNode("problemid", problemid);

		// The result flag is fixed to false here, whereas the int overload below lets the caller
		// choose it.
		GetEContentResourcesResult result = new GetEContentResourcesResult(false);
		result.parse(invokeSoap("GetEContentResources", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting Handouts
	 * @throws Exception 
	 */
	public GetHandoutsResult GetHandouts(String username, int classid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetHandouts");
		env.addSoapNode("username", username);
		env.addSoapNode("classid", "" + classid);

		GetHandoutsResult result = new GetHandoutsResult();
		result.parse(invokeSoap("GetHandouts", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting homework details
	 * 
	 * @throws Exception
	 */
	public GetHomeworkDetailsResult GetHomeworkDetails(String username, long homeworkid, long studentid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetHomeworkDetails");
		env.addSoapNode("username", username);
		env.addSoapNode("homeworkid", "" + homeworkid);
		env.addSoapNode("studentid", "" + studentid);

		GetHomeworkDetailsResult result = new GetHomeworkDetailsResult();
		result.parse(invokeSoap("GetHomeworkDetails", env.getXmlData()));
		
		return result;
	}

	/**
	 * Getting Homeworks by Class Id
	 * 
	 * @param studentid
	 * @throws Exception
	 */
	public GetHomeworksByClassResult GetHomeworksByClass(int classid, long studentid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		// The operation name is spelled with a lowercase "by", unlike the method name; the same
		// spelling is used in the invokeSoap call and both must match the service.
		env.addSoapNode("GetHomeworksbyClass");
		env.addSoapNode("classid", "" + classid);
		env.addSoapNode("studentid", "" + studentid);

		GetHomeworksByClassResult result = new GetHomeworksByClassResult();
		result.parse(invokeSoap("GetHomeworksbyClass", env.getXmlData()));
		
		return result;
	}

	/**
	 * Get All Homeworks by StudentId
	 * 
	 * @throws Exception
	 */
	public GetHomeworksByStudentIdResult GetHomeworksByStudentId(long studentid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetHomeworksByStudentId");
		// Only the student id is sent; the service works out the homework list from it.
		env.addSoapNode("studentid", "" + studentid);

		GetHomeworksByStudentIdResult result = new GetHomeworksByStudentIdResult();
		result.parse(invokeSoap("GetHomeworksByStudentId", env.getXmlData()));
		return result;
	}

	/**
	 * Getting Unit Problem Sets
	 * 
	 * @throws Exception
	 */
	public GetUnitProblemSetsResult GetUnitProblemSets(int unitid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetUnitProblemSets");
		// The unit id is sent as decimal text.
		env.addSoapNode("unitid", "" + unitid);

		GetUnitProblemSetsResult result = new GetUnitProblemSetsResult();
		result.parse(invokeSoap("GetUnitProblemSets", env.getXmlData()));
		return result;
	}

	/**
	 * Rate EContent
	 * 
	 * @param imid
	 * @param username
	 * @param ratingid
	 * @throws Exception
	 */
	public RateEContentResult RateEContent(int imid, String username, float ratingid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("RateEContent");
		env.addSoapNode("imid", "" + imid);
		env.addSoapNode("username", username);
		// The cast drops the fractional part toward zero before conversion, so a rating of 3.7f is
		// sent as "3" and -1.5f as "-1".
		env.addSoapNode("ratingid", "" + (int) ratingid);

		RateEContentResult result = new RateEContentResult();
		result.parse(invokeSoap("RateEContent", env.getXmlData()));
		return result;
	}

	/**
	 * Store files in the web server
	 * 
	 * @param modulename
	 * @param filename
	 * @throws Exception
	 */
	public StoreFileResult StoreFile(String modulename, String filename, String content) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("StoreFile");
		env.addSoapNode("modulename", modulename);
		env.addSoapNode("filename", filename);
		// The content string is placed in the envelope as given, so any encoding of binary data
		// has to be done by the caller.
		env.addSoapNode("content", content);

		StoreFileResult result = new StoreFileResult();
		result.parse(invokeSoap("StoreFile", env.getXmlData()));
		return result;
	}

	/**
	 * Getting Assessment Question Options
	 * 
	 * @throws Exception
	 */
	public GetAssessmentQuestionOptionsResult GetAssessmentQuestionOptions(String username, int classid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		// Takes the same username and classid as GetAssessment but calls a separate operation for
		// the answer options.
		env.addSoapNode("GetAssessmentQuestionOptions");
		env.addSoapNode("username", username);
		env.addSoapNode("classid", "" + classid);

		GetAssessmentQuestionOptionsResult result = new GetAssessmentQuestionOptionsResult();
		result.parse(invokeSoap("GetAssessmentQuestionOptions", env.getXmlData()));
		
		return result;
	}

	/**
	 * Submiting Assessment Answer
	 * @param username
	 * @param questionid
	 * 
	 * @throws Exception
	 */
	public SubmitAssessmentAnswerResult SubmitAssessmentAnswer(String username, long questionid, long choiceid, int classid) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("SubmitAssessmentAnswer");
		env.addSoapNode("username", username);
		// questionid and choiceid are longs and go out as decimal text; classid is an int
		// converted the same way.
		env.addSoapNode("questionid", "" + questionid);
		env.addSoapNode("choiceid", "" + choiceid);
		env.addSoapNode("classid", "" + classid);

		SubmitAssessmentAnswerResult result = new SubmitAssessmentAnswerResult();
		result.parse(invokeSoap("SubmitAssessmentAnswer", env.getXmlData()));
		return result;
	}

	/**
	 * Getting all E-Content Resources of a unit, sorted by name
	 * 
	 * @param unitId
	 * @throws Exception
	 */
	public GetEContentResourcesResult GetEContentResources(int unitId, boolean isFromEContent) throws Exception {
		// Unlike the string overload, this one fixes sortexp to "Name" and problemid to "none" and
		// lets the caller pass the result flag.
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetEContentResources");
		env.addSoapNode("unitid", "" + unitId);
		// The sort expression is the fixed text "Name", so results come back in whatever order the
		// service gives for that key.
		env.addSoapNode("sortexp", "Name");
		env.addSoapNode("problemid", "none");

		GetEContentResourcesResult result = new GetEContentResourcesResult(isFromEContent);
		result.parse(invokeSoap("GetEContentResources", env.getXmlData()));
		return result;
	}

	/**
	 * Getting all Blogs by class id
	 * 
	 * @param username
	 * @param classId
	 * @throws Exception
	 */
	public GetClassSpecificBlogsResult GetClassSpecificBlogs(String username, int classId) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetClassSpecificBlogs");
		env.addSoapNode("username", username);
		// The class id is converted to decimal text after the username.
		env.addSoapNode("classid", "" + classId);

		GetClassSpecificBlogsResult result = new GetClassSpecificBlogsResult();
		result.parse(invokeSoap("GetClassSpecificBlogs", env.getXmlData()));
		return result;
	}

	/**
	 * Submits a homework attachment
	 * 
	 * @param username
	 * @param homeworkid
	 * @param studentid
	 * @param filename
	 * @param filedata
	 * @throws Exception
	 */
	public SubmitHomeworkAttachmentResult SubmitHomeworkAttachment(String username, String homeworkid, String studentid, String filename, String filedata) throws Exception {
		// Every argument here is already a String, so the ids are sent exactly as the caller
		// formatted them.
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("SubmitHomeworkAttachment");
		env.addSoapNode("username", username);
		env.addSoapNode("homeworkid", homeworkid);
		env.addSoapNode("studentid", studentid);
		env.addSoapNode("filename", filename);
		// Concatenating with an empty string turns a null filedata into the four-character text
		// "null" instead of passing null on.
		env.addSoapNode("filedata", filedata + "");

		SubmitHomeworkAttachmentResult result = new SubmitHomeworkAttachmentResult();
		result.parse(invokeSoap("SubmitHomeworkAttachment", env.getXmlData()));
		return result;
	}

	/**
	 * Submitting a Homework Assignment
	 * 
	 * @param homeworkid
	 * @param studentid
	 * @param status
	 * @param submissiondate
	 * @throws Exception
	 */
	public SubmitHomeworkResult SubmitHomework(long homeworkid, long studentid, String status, String submissiondate) throws Exception {
		// Prints the submission parameters to standard output before the envelope is built.
		System.out.println(homeworkid + " : " + studentid + " : " + status + " : " + submissiondate);

		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("SubmitHomework");
		env.addSoapNode("homeworkid", homeworkid + "");
		env.addSoapNode("studentid", studentid + "");
		// status and submissiondate are passed as caller-formatted text; no date formatting is
		// applied here.
		env.addSoapNode("status", status);
		env.addSoapNode("submissiondate", submissiondate);

		SubmitHomeworkResult result = new SubmitHomeworkResult();
		result.parse(invokeSoap("SubmitHomework", env.getXmlData()));
		return result;
	}

	/**
	 * Getting all E Content for a specific activity
	 * @param activityId
	 * @throws Exception
	 */
	public GetActivitySpecificEContentResult GetActivitySpecificEContent(long activityId) throws Exception {
		SoapEnvelope env = new SoapEnvelope();
		env.addSoapNode("GetActivitySpecificEContent");
		// The long activity id is converted to decimal text; it is the only parameter of this
		// operation.
		env.addSoapNode("activityid", activityId + "");

		GetActivitySpecificEContentResult result = new GetActivitySpecificEContentResult();
		result.parse(invokeSoap("GetActivitySpecificEContent", env.getXmlData()));
		return result;
	}
}
