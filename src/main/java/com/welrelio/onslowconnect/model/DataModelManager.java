/*
 * Keeps the app's shared session state in one instance that getInstant creates on first use. It
 * holds the login result and lists of classes, blogs, posts, comments, homework, calendar events,
 * e-content, ratings, handouts, announcements, problem sets and unit activities, plus current
 * entries and edit flags. Many lists come in pairs, a main one and an internal or resource-center
 * one, kept apart. Lists are built once in the constructor and returned by reference, so callers
 * fill and clear them in place. Only getInstant is synchronized; other fields are read and written
 * without locking.
 */
package com.welrelio.onslowconnect.model;

import com.welrelio.onslowconnect.webservices.model.LoginResult;

import java.util.ArrayList;

public class DataModelManager {
	
	
	/**
	 * The one shared instance, which stays null until the first getInstant call.
	 */
	private static DataModelManager instant;
	
	/**
	 * Built last in the constructor, with a reference back to this manager.
	 */
	private ModelHelper helper;	
	
	/**
	 * Filled by callers through the returned list; getClassName searches it.
	 */
	private ArrayList<ClassDetail> classDetailList;
	
	
	/**
	 * Null until setLoginResult is called. BasicAuthenticator reads the username and password from
	 * it on every authentication request, so it must be set before any such request.
	 */
	private  LoginResult loginResult;
	
	private ArrayList<BlogDetail> blogDetailList;
	/**
	 * Current-item fields like this one start null unless the constructor sets them, so readers
	 * must expect null before a selection is stored.
	 */
	private BlogDetail currentBlogDetail;
	
	private ArrayList<HomeWorkDetail> homeWorkDetailList;
	private ArrayList<HomeWorkDetail> internalHomeWorkDetailList;
	private HomeWorkDetail currentHomeWorkDetail;
	private ClassDetail currentClassDetail;
	
	/**
	 * Calendar lists follow the same main and internal pairing. currentCalenderEvent holds the
	 * selected event and starts null.
	 */
	private  ArrayList<CalendarEvent> calenderDetailList;
	private  ArrayList<CalendarEvent> calenderInternalDetailList;
	private  CalendarEvent currentCalenderEvent;
	
	private  ArrayList<EContentDetail> eContentMainList;
	private  ArrayList<EContentDetail> resourceCenterUnitsList;
	private  ArrayList<RatingListItem> ratingMainList;
	private  ArrayList<RatingListItem> resourceCenterRatingList;	

	
	
	/**
	 * These two start as empty EContentItemDetail objects rather than null, unlike most other
	 * current-item fields.
	 */
	private  EContentItemDetail currentEContentItemDetail;
	private  EContentItemDetail currentResourceCentereContentItemDetail;
	private  EContentDetail currentEContentMainListItem;
	private  EContentDetail currentEContentResourceCenterItem;
	private  RatingListItem currentRatingListItem;
	private  RatingListItem currentRasourceCenterRatingListItem;
	
	private  ArrayList<HandoutDetail> handoutsMainList;	
	
	/**
	 * Filled by callers through the getter. currentAnnouncement marks the selected entry and
	 * starts null.
	 */
	private ArrayList<AnnouncementModel> announcementList;
	private AnnouncementModel currentAnnouncement;
	
	/**
	 * Starts as an empty AssessmentChoiceOption, so getAssessmentQuestion returns an object until
	 * a caller stores null.
	 */
	private AssessmentChoiceOption assessmentQuestion;
	
	/**
	 * currentProblemSet starts as an empty ProblemSetModel, while currentInternalProblemSet starts
	 * null.
	 */
	private ProblemSetModel currentProblemSet;
	private ProblemSetModel currentInternalProblemSet;
	
	/**
	 * Both lists have getters but no setters, so they change only when the returned lists are
	 * mutated.
	 */
	private ArrayList<ProblemSetModel> problemSetList;
	private ArrayList<ProblemSetModel> internalProblemSetList;
	
	private BlogPostDetail currentBlogPost;
	
	private ArrayList<BlogPostDetail> blogPostDetailList;  
	/**
	 * Package-private, unlike the neighbouring fields, so classes in this package can reach it
	 * without the getter.
	 */
	ArrayList<BlogPostComment> blogBostCommentList;
	private ArrayList<BlogPostDetail> internalBlogPostDetailList; 
	ArrayList<BlogPostComment> internalBlogBostCommentList;
	
	private  ArrayList<BlogDetail> internalBlogDetailList;
    private BlogDetail internalCurrentBlogDetail;
	private BlogPostDetail internalCurrentBlogPost;
	private UnitActivity currentActivity;
	private  ArrayList<UnitActivity> unitActivityList;
	/**
	 * Zero until setCurrentActivityId is called.
	 */
	private long currentActivityId=0;
	
	/**
	 * The four add flags all start false and change only through their setters; the manager stores
	 * them and never acts on them itself.
	 */
	private boolean Global_Blogs_Add_Post_Flag=false;
	private boolean Classes_Blogs_Add_Post_Flag=false;
	
	/**
	 * The post and comment edit targets start null and are set independently of the flags.
	 */
	private BlogPostDetail globalBlogEditPost;
    private BlogPostDetail classesBlogEditPost;
	
	private boolean Global_Blogs_Add_Post_Comment_Flag=false;
	private boolean Classes_Blogs_Add_Post_Comment_Flag=false;
	
	private BlogPostComment globalBlogPostEditComment;
    private BlogPostComment classesBlogPostEditComment;

	
	
	public ArrayList<RatingListItem> getResourceCenterRatingList() {
		return resourceCenterRatingList;
	}
	/**
	 * Replaces the list object itself, so references obtained earlier from the getter keep
	 * pointing at the old list.
	 */
	public void setResourceCenterRatingList(
			ArrayList<RatingListItem> resourceCenterRatingList) {
		this.resourceCenterRatingList = resourceCenterRatingList;
	}
	public EContentItemDetail getCurrentResourceCentereContentItemDetail() {
		return currentResourceCentereContentItemDetail;
	}
	public void setCurrentResourceCentereContentItemDetail(
			EContentItemDetail currentResourceCentereContentItemDetail) {
		this.currentResourceCentereContentItemDetail = currentResourceCentereContentItemDetail;
	}
	public boolean isGlobal_Blogs_Add_Post_Flag() {
		return Global_Blogs_Add_Post_Flag;
	}
	public void setGlobal_Blogs_Add_Post_Flag(boolean global_Blogs_Add_Post_Flag) {
		Global_Blogs_Add_Post_Flag = global_Blogs_Add_Post_Flag;
	}
	public boolean isClasses_Blogs_Add_Post_Flag() {
		return Classes_Blogs_Add_Post_Flag;
	}
	public void setClasses_Blogs_Add_Post_Flag(boolean classes_Blogs_Add_Post_Flag) {
		Classes_Blogs_Add_Post_Flag = classes_Blogs_Add_Post_Flag;
	}
	public BlogPostDetail getGlobalBlogEditPost() {
		return globalBlogEditPost;
	}
	public void setGlobalBlogEditPost(BlogPostDetail globalBlogEditPost) {
		this.globalBlogEditPost = globalBlogEditPost;
	}
	public BlogPostDetail getClassesBlogEditPost() {
		return classesBlogEditPost;
	}
	public void setClassesBlogEditPost(BlogPostDetail classesBlogEditPost) {
		this.classesBlogEditPost = classesBlogEditPost;
	}
	public boolean isGlobal_Blogs_Add_Post_Comment_Flag() {
		return Global_Blogs_Add_Post_Comment_Flag;
	}
	public void setGlobal_Blogs_Add_Post_Comment_Flag(
			boolean global_Blogs_Add_Post_Comment_Flag) {
		Global_Blogs_Add_Post_Comment_Flag = global_Blogs_Add_Post_Comment_Flag;
	}
	public boolean isClasses_Blogs_Add_Post_Comment_Flag() {
		return Classes_Blogs_Add_Post_Comment_Flag;
	}
	public void setClasses_Blogs_Add_Post_Comment_Flag(
			boolean classes_Blogs_Add_Post_Comment_Flag) {
		Classes_Blogs_Add_Post_Comment_Flag = classes_Blogs_Add_Post_Comment_Flag;
	}
	public BlogPostComment getGlobalBlogPostEditComment() {
		return globalBlogPostEditComment;
	}
	public void setGlobalBlogPostEditComment(
			BlogPostComment globalBlogPostEditComment) {
		this.globalBlogPostEditComment = globalBlogPostEditComment;
	}
	public BlogPostComment getClassesBlogPostEditComment() {
		return classesBlogPostEditComment;
	}
	public void setClassesBlogPostEditComment(
			BlogPostComment classesBlogPostEditComment) {
		this.classesBlogPostEditComment = classesBlogPostEditComment;
	}
	/**
	 * Searches classDetailList in order and returns the name of the first class whose id equals
	 * ID. It returns "N/A" when nothing matches, including when the list is empty. With classes of
	 * ids 3 and 7, ID 7 returns the second class's name and ID 5 returns "N/A".
	 */
	public String getClassName(int ID)
	{
		// Debug output goes to standard output: one line for the ID and one line per class
		// visited.
		System.out.println("ID::::"+ID);
		String name="N/A";
		
		for (ClassDetail oClassDetail: classDetailList) {
			System.out.println("oClassDetail.getClass_id()::::"+oClassDetail.getClass_id());
			if(oClassDetail.getClass_id()==ID)
			{
				name=oClassDetail.getName();
				break;
				
			}
			
		}
	
		return name;
	}

    public EContentItemDetail getCurrentEContentItemDetail() {
        return currentEContentItemDetail;
    }

    public void setCurrentEContentItemDetail(
            EContentItemDetail currentEContentItemDetail) {
        this.currentEContentItemDetail = currentEContentItemDetail;
    }

    public ArrayList<RatingListItem> getRatingMainList() {
        return ratingMainList;
    }

    public void setRatingMainList(ArrayList<RatingListItem> ratingMainList) {
        this.ratingMainList = ratingMainList;
    }

    public RatingListItem getCurrentRasourceCenterRatingListItem() {
        return currentRasourceCenterRatingListItem;
    }

    public void setCurrentRasourceCenterRatingListItem(
            RatingListItem currentRasourceCenterRatingListItem) {
        this.currentRasourceCenterRatingListItem = currentRasourceCenterRatingListItem;
    }

    public RatingListItem getCurrentRatingListItem() {
        return currentRatingListItem;
    }

    public void setCurrentRatingListItem(RatingListItem currentRatingListItem) {
        this.currentRatingListItem = currentRatingListItem;
    }

    public ArrayList<HandoutDetail> getHandoutsMainList() {
        return handoutsMainList;
    }

    public void setHandoutsMainList(ArrayList<HandoutDetail> handoutsMainList) {
        this.handoutsMainList = handoutsMainList;
    }
	//EContent Main List. 
	public ArrayList<EContentDetail> geteContentMainList() {
            return eContentMainList;
    }

    public void seteContentMainList(ArrayList<EContentDetail> eContentMainList) {
            this.eContentMainList = eContentMainList;
    }

    public EContentDetail getCurrentEContentMainListItem() {
            return currentEContentMainListItem;
    }

    public void setCurrentEContentMainListItem(
                    EContentDetail currentEContentMainListItem) {
            this.currentEContentMainListItem = currentEContentMainListItem;
    }
	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and build separate
	 * instances; every later call returns the same object.
	 */
	public static  synchronized DataModelManager getInstant()
	{
		if(instant==null)
		{
			instant=new DataModelManager();
		}
		return instant;
	}
	
	/**
	 * Every list starts empty rather than null, so list getters return a usable list unless a
	 * setter has replaced it.
	 */
	public DataModelManager()
	{
		classDetailList=new ArrayList<ClassDetail>();
		blogDetailList =new ArrayList<BlogDetail>();
		
		homeWorkDetailList=new ArrayList<HomeWorkDetail>();
		internalHomeWorkDetailList=new ArrayList<HomeWorkDetail>();
		
		calenderDetailList=new ArrayList<CalendarEvent>();
		calenderInternalDetailList=new ArrayList<CalendarEvent>();
		
		eContentMainList=new ArrayList<EContentDetail>();
		resourceCenterUnitsList=new ArrayList<EContentDetail>();
		
		ratingMainList=new ArrayList<RatingListItem>();
		resourceCenterRatingList=new ArrayList<RatingListItem>();
		
		currentEContentItemDetail=new EContentItemDetail();
		currentResourceCentereContentItemDetail=new EContentItemDetail();
		
		handoutsMainList=new ArrayList<HandoutDetail>();
		
		announcementList=new ArrayList<AnnouncementModel>();
		
		assessmentQuestion=new AssessmentChoiceOption();
		
		currentProblemSet=new ProblemSetModel();
		
		problemSetList=new ArrayList<ProblemSetModel>();
		internalProblemSetList=new ArrayList<ProblemSetModel>();
		
		blogPostDetailList= new ArrayList<BlogPostDetail>();  
		blogBostCommentList= new ArrayList<BlogPostComment>();
		internalBlogPostDetailList= new ArrayList<BlogPostDetail>(); 
		internalBlogBostCommentList= new ArrayList<BlogPostComment>();
		
		internalBlogDetailList = new ArrayList<BlogDetail>();
		unitActivityList = new ArrayList<UnitActivity>();
		
		// Kept last so that any field the helper reads through this reference is already
		// initialized.
		helper=new ModelHelper(this);
	}
	
	public ModelHelper getHelper()
	{
		return helper;
	}
	
	/**
	 * Returns the live list, not a copy. Changes made by the caller are seen by every later
	 * reader, including getClassName.
	 */
	public ArrayList<ClassDetail> getClassDetailList()
	{
		return classDetailList;
	}
	
	/**
	 * Replaces the credentials that BasicAuthenticator uses, starting with the next authentication
	 * request.
	 */
	public void setLoginResult(LoginResult loginResult)
	{
		this.loginResult=loginResult;
	}
	
	public LoginResult getLoginResult()
	{
		return loginResult;
	}

	public ArrayList<BlogDetail> getBlogDetailList() {
		return blogDetailList;
	}

	public ArrayList<HomeWorkDetail> getHomeWorkDetailList() {
		return homeWorkDetailList;
	}

	public HomeWorkDetail getCurrentHomeWorkDetail() {
		return currentHomeWorkDetail;
	}

	public void setCurrentHomeWorkDetail(HomeWorkDetail currentHomeWorkDetail) {
		this.currentHomeWorkDetail = currentHomeWorkDetail;
	}

	public ClassDetail getCurrentClassDetail() {
		return currentClassDetail;
	}

	public void setCurrentClassDetail(ClassDetail currentClassDetail) {
		this.currentClassDetail = currentClassDetail;
	}

	public ArrayList<HomeWorkDetail> getInternalHomeWorkDetailList() {
		return internalHomeWorkDetailList;
	}

	public ArrayList<CalendarEvent> getCalenderDetailList() {
		return calenderDetailList;
	}

	public CalendarEvent getCurrentCalenderEvent() {
		return currentCalenderEvent;
	}

	public void setCurrentCalenderEvent(CalendarEvent currentCalenderEvent) {
		this.currentCalenderEvent = currentCalenderEvent;
	}

	public ArrayList<CalendarEvent> getCalenderInternalDetailList() {
		return calenderInternalDetailList;
	}

	public ArrayList<AnnouncementModel> getAnnouncementList() {
		return announcementList;
	}

	public AnnouncementModel getCurrentAnnouncement() {
		return currentAnnouncement;
	}

	public void setCurrentAnnouncement(AnnouncementModel currentAnnouncement) {
		this.currentAnnouncement = currentAnnouncement;
	}

	public AssessmentChoiceOption getAssessmentQuestion() {
		return assessmentQuestion;
	}

	/**
	 * Replaces the held question object; a bitmap already loaded into the previous object stays
	 * with that object.
	 */
	public void setAssessmentQuestion(AssessmentChoiceOption assessmentQuestion) {
		this.assessmentQuestion = assessmentQuestion;
	}

	/**
	 * Non-null at start because the constructor fills it, but setCurrentProblemSet accepts null.
	 */
	public ProblemSetModel getCurrentProblemSet() {
		return currentProblemSet;
	}

	public void setCurrentProblemSet(ProblemSetModel currentProblemSet) {
		this.currentProblemSet = currentProblemSet;
	}

	/**
	 * Null until setCurrentInternalProblemSet is called.
	 */
	public ProblemSetModel getCurrentInternalProblemSet() {
		return currentInternalProblemSet;
	}

	public void setCurrentInternalProblemSet(ProblemSetModel currentInternalProblemSet) {
		this.currentInternalProblemSet = currentInternalProblemSet;
	}

	public ArrayList<ProblemSetModel> getInternalProblemSetList() {
		return internalProblemSetList;
	}

	public void setCurrentBlogDetail(BlogDetail currentBlogDetail) {
		this.currentBlogDetail = currentBlogDetail;
	}

	public BlogDetail getCurrentBlogDetail() {
		return currentBlogDetail;
	}

	public ArrayList<BlogPostDetail> getBlogPostDetailList() {
		return blogPostDetailList;
	}

	public ArrayList<BlogPostComment> getBlogBostCommentList() {
		return blogBostCommentList;
	}

	public void setCurrentBlogPost(BlogPostDetail currentBlogPost) {
		this.currentBlogPost = currentBlogPost;
		
	}

	public BlogPostDetail getCurrentBlogPost() {
		return currentBlogPost;
	}
	public ArrayList<BlogPostComment> getInternalBlogBostCommentList() {
		return internalBlogBostCommentList;
	}

	public ArrayList<BlogDetail> getInternalBlogDetailList() {
		return internalBlogDetailList;
	}

	public ArrayList<BlogPostDetail> getInternalBlogPostDetailList() {
		return internalBlogPostDetailList;
	}

	public BlogDetail getInternalCurrentBlogDetail() {
		return internalCurrentBlogDetail;
	}

	public BlogPostDetail getInternalCurrentBlogPost() {
		return internalCurrentBlogPost;
	}

	public ArrayList<ProblemSetModel> getProblemSetList() {
		return problemSetList;
	}

	public void setInternalCurrentBlogDetail(BlogDetail internalCurrentBlogDetail) {
		this.internalCurrentBlogDetail = internalCurrentBlogDetail;
	}

	public void setInternalCurrentBlogPost(BlogPostDetail internalCurrentBlogPost) {
		this.internalCurrentBlogPost = internalCurrentBlogPost;
	}

	public void setCurrentActivity(UnitActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public UnitActivity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Returned by reference; it has no setter and starts empty.
	 */
	public ArrayList<UnitActivity> getUnitActivityList() {
		return unitActivityList;
	}

	public ArrayList<EContentDetail> getResourceCenterUnitsList() {
		return resourceCenterUnitsList;
	}

	public void setResourceCenterUnitsList(
			ArrayList<EContentDetail> resourceCenterUnitsList) {
		this.resourceCenterUnitsList = resourceCenterUnitsList;
	}

	public long getCurrentActivityId() {
		return currentActivityId;
	}

	public void setCurrentActivityId(long currentActivityId) {
		this.currentActivityId = currentActivityId;
	}

	public EContentDetail getCurrentEContentResourceCenterItem() {
		return currentEContentResourceCenterItem;
	}

	public void setCurrentEContentResourceCenterItem(
			EContentDetail currentEContentResourceCenterItem) {
		this.currentEContentResourceCenterItem = currentEContentResourceCenterItem;
	}
	
	
	
	

}
