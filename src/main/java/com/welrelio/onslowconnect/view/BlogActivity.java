/*
 * Drives the blog screens inside a parent activity: a list of blogs, one blog's detail, its posts
 * and a post's comments, each drawn by hand into the contentLayout container. Navigation is kept
 * in blogsScreensStack, a stack of screen ids. Forward moves push an id and usually call execute
 * with it, and processService and notifyWBResponce both switch on getWbParams()[0] with those same
 * ids to pick the web service call and then the view to draw. Back presses pop the stack and
 * redraw the new top from data DataModelManager already holds, with no new request, and the
 * options menu is rebuilt from the top id. Add and edit screens are started for a result so the
 * post and comment adapters can be refreshed when they return.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.BlogDetail;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

import java.util.ArrayList;
import java.util.Stack;

public class BlogActivity extends WBBaseActivity{
	
	//Screen ID List 
		private Stack<Integer> blogsScreensStack = new Stack<Integer>();
		/**
		 * Request codes for startActivityForResult. onActivityResult treats 0 and 1 as post
		 * changes and 2 and 3 as comment changes, and BlogCommentAdaptor starts its edit screen
		 * with 3, so its result lands in the comment branch.
		 */
		private final static int ADD_POST_RESULT = 0;
		private final static int EDIT_POST_RESULT = 1;
		private final static int ADD_POST_COMMENT_RESULT = 2;
		private final static int EDIT_POST_COMMENT_RESULT = 3;
		/**
		 * Menu.FIRST is 1, so this id is 8, which keeps it clear of the ids 0 and 1 that
		 * onPrepareOptionsMenu adds and removes.
		 */
		static final int home = Menu.FIRST + 7;
		/**
		 * Kept as fields so onActivityResult can call notifyDataSetChanged on the adapters built
		 * by the last comments view and the last posts view.
		 */
		private BlogCommentAdaptor blogCommentAdaptor;
		private BlogPostsListAdapter blogPostListAdaptor;
		
		/**
		 * These are menu item ids, not list positions: onMenuItemSelected compares getItemId
		 * against them.
		 */
		private static final int ADD_POST_COMMENT_INDEX = 1;
		private static final int ADD_POST_INDEX = 0;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.homescreencontentscreen);
			// The stack starts with the main id. A back press on this screen pops it, leaves the
			// stack empty and hands the key to the superclass.
			blogsScreensStack.push(AppConstants.BLOGS_MAIN_SCREEN_ID);
			execute(AppConstants.BLOGS_MAIN_SCREEN_ID);
			// The title is set on the parent activity here and in every view builder, so this
			// activity expects to run inside a parent.
			this.getParent().setTitle("Blogs");
		}
		
		/**
		 * Draws the current blog detail from DataModelManager, which must already be set, as five
		 * label/value rows and a button bar, replacing whatever contentLayout held. It is called
		 * after a blog list tap when the detail already has data, from notifyWBResponce after a
		 * detail fetch, and on back navigation.
		 */
		public void getBlogDetailView(){
			this.getParent().setTitle("Blogs");
			final BlogDetail detail = DataModelManager.getInstant().getCurrentBlogDetail();
			//Create Labels
			final int MARGIN_5 = 5;
			TableLayout ParentLayout = new TableLayout(this);
			ParentLayout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			ParentLayout.setOrientation(LinearLayout.VERTICAL);
			ParentLayout.setBackgroundColor(Color.WHITE);
            
			//Create Parent Row 
			TableRow detailRow;
			
			//Title
			detailRow = new TableRow(this);
			// Each row splits its width by weight: weightSum 100, with 35 for the label and 65 for
			// the value, and a width of 0 so the weights alone size the cells. The title, date and
			// author rows get the light gray background, which stripes the table.
			detailRow.setWeightSum(100f);
			detailRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
			
			TextView oTitle = new TextView(this);
			oTitle.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f));
			oTitle.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oTitle.setTypeface(null, Typeface.BOLD);
			oTitle.setText(R.string.Title);
			oTitle.setTextColor(Color.BLACK);
			oTitle.setGravity(Gravity.LEFT);
			
			TextView oTitle_Value = new TextView(this);
			oTitle_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65f));
			oTitle_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oTitle_Value.setText(detail.getTitle());
			oTitle_Value.setTextColor(Color.BLACK);
			oTitle_Value.setGravity(Gravity.LEFT);
			
			detailRow.addView(oTitle);
			detailRow.addView(oTitle_Value);
			ParentLayout.addView(detailRow);
			
			//Description
			detailRow = new TableRow(this);
			detailRow.setWeightSum(100f);
			
			TextView mDescription_Title = new TextView(this);
			mDescription_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f));
			mDescription_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			mDescription_Title.setTypeface(null, Typeface.BOLD);
			mDescription_Title.setText(R.string.Description_Title);
			mDescription_Title.setTextColor(Color.BLACK);
			mDescription_Title.setGravity(Gravity.LEFT);
			
			WebView wvDescription = new WebView(this);
			wvDescription.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65f));
			// The body string is rendered as HTML in a WebView, while every other value is set as
			// plain text.
			wvDescription.loadDataWithBaseURL(null, detail.getBody(), "text/html", "utf-8", null);
			
			detailRow.addView(mDescription_Title);
			detailRow.addView(wvDescription);
			ParentLayout.addView(detailRow);
			
			TableRow mPosted_Date_Row = new TableRow(this);
			mPosted_Date_Row.setWeightSum(100f);
			mPosted_Date_Row.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
			
			TextView oPosted_Date_Title = new TextView(this);
			oPosted_Date_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f));
			oPosted_Date_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oPosted_Date_Title.setTypeface(null, Typeface.BOLD);
			oPosted_Date_Title.setText("Posted Date:");
			oPosted_Date_Title.setTextColor(Color.BLACK);
			oPosted_Date_Title.setGravity(Gravity.LEFT);
			
			TextView oPosted_Date_Value = new TextView(this);
			oPosted_Date_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65f));
			oPosted_Date_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oPosted_Date_Value.setText(detail.getPostedDate());
			oPosted_Date_Value.setTextColor(Color.BLACK);
			oPosted_Date_Value.setGravity(Gravity.LEFT);
			
			mPosted_Date_Row.addView(oPosted_Date_Title);
			mPosted_Date_Row.addView(oPosted_Date_Value);
			ParentLayout.addView(mPosted_Date_Row);
			
			
			//Attachments
			detailRow = new TableRow(this);
			detailRow.setWeightSum(100f);
			
			TextView oAttachment_Title = new TextView(this);
			oAttachment_Title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f));
			oAttachment_Title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oAttachment_Title.setTypeface(null, Typeface.BOLD);
			oAttachment_Title.setText(R.string.Attachment_Title);
			oAttachment_Title.setTextColor(Color.BLACK);
			oAttachment_Title.setGravity(Gravity.LEFT);
			
			TextView oAttachment_Value = new TextView(this);
			oAttachment_Value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65f));
			oAttachment_Value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			oAttachment_Value.setText(detail.getAttachmentFile());
			oAttachment_Value.setTextColor(Color.BLACK);
			oAttachment_Value.setGravity(Gravity.LEFT);
			
			detailRow.addView(oAttachment_Title);
			detailRow.addView(oAttachment_Value);
			ParentLayout.addView(detailRow);
			
			//Author
			TableRow mAuthorRow = new TableRow(this);
			mAuthorRow.setWeightSum(100f);
			mAuthorRow.setBackgroundColor(AppConstants.LIGHT_GRAY_COLOR);
			
			TextView author_title = new TextView(this);
			author_title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f));
			author_title.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			author_title.setTypeface(null, Typeface.BOLD);
			author_title.setText("Author:");
			author_title.setTextColor(Color.BLACK);
			author_title.setGravity(Gravity.LEFT);
			
			TextView author_value = new TextView(this);
			author_value.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 65f));
			author_value.setPadding(MARGIN_5, MARGIN_5, MARGIN_5, MARGIN_5 );
			author_value.setText(detail.getAuthor());
			author_value.setTextColor(Color.BLACK);
			author_value.setGravity(Gravity.LEFT);
			
			mAuthorRow.addView(author_title);
			mAuthorRow.addView(author_value);
			ParentLayout.addView(mAuthorRow);
			
			
			//Add buttons
			LinearLayout bottomLayout = new LinearLayout(this);
			bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams lpr1 = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			bottomLayout.setPadding(0, 10, 0, 0);
			bottomLayout.setLayoutParams(lpr1);
			
			//Posts button
			final Button posts_button = new Button(this);
			LayoutParams btnLpr1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			posts_button.setLayoutParams(btnLpr1);
			// The label is the post count followed by the word, so a count of 12 gives "12 Posts".
			posts_button.setText(detail.getTotalPosts()+" Posts");
			posts_button.setTextColor(Color.BLACK);
			bottomLayout.addView(posts_button);
			
			//Set listener for button
			posts_button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The posts list id is pushed before the posts are requested. If the request
					// fails, notifyWBResponceError pops it again, so the top of the stack still
					// names the detail screen.
					blogsScreensStack.push(AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID);
					execute(AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID);
				}
			});
			
			// The download button is added only when the attachment name is non-null and has
			// non-blank text. A name of "  " gets no button, though the attachment row above still
			// shows the raw value.
			if(detail.getAttachmentFile() != null && detail.getAttachmentFile().trim().length()>0){
				//Add download attachment button
				Button oAttachment_Button = new Button(this);
				LayoutParams btnLpr2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				oAttachment_Button.setLayoutParams(btnLpr2);
				oAttachment_Button.setText(R.string.Attach_Download);
				oAttachment_Button.setTextColor(Color.BLACK);
				bottomLayout.addView(oAttachment_Button);
				
				//Set listener for button
				oAttachment_Button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// detail is final and captured here, so the button downloads the
						// attachment of the blog shown when this view was built.
						new DownloadingFile(getActivity(), detail.getAttachmentFile());
					}
				});
			}
			
			// All earlier content is removed so contentLayout holds one screen at a time.
			LinearLayout oMainLinearLayout = (LinearLayout) findViewById(R.id.contentLayout);
			oMainLinearLayout.removeAllViews();
			
			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			
			mainLayout.addView(ParentLayout);
			mainLayout.addView(bottomLayout);
			
			ScrollView scroll = new ScrollView(this);
			// The table and the button bar sit in a single ScrollView so the whole page scrolls as
			// one when the body is tall.
			scroll.addView(mainLayout);
			
			oMainLinearLayout.addView(scroll);
		}
		
		/**
		 * Lists the titles from DataModelManager's blog list in list order. A tap maps the row
		 * position back to the same index of that list, so the list must keep its order between
		 * drawing and tapping.
		 */
		void getBlogsView(){
			this.getParent().setTitle("Blogs");
			LinearLayout main_layout = (LinearLayout) findViewById(R.id.contentLayout);
			
			ListView blogsList = new ListView(this);
			
			ArrayList<String> titles = new ArrayList<String>();
			
			ArrayList<BlogDetail> list = DataModelManager.getInstant().getBlogDetailList();
			for(BlogDetail blogDetail : list){
				titles.add(blogDetail.getTitle());
			}
			
			BlogsMainListAdapter adapter = new BlogsMainListAdapter(this, R.layout.blogs_list_item, titles);
			blogsList.setAdapter(adapter);
			
			
			blogsList.setOnItemClickListener(new OnItemClickListener() {  
				  @Override  
				  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
					// The list is read again at tap time rather than captured, so position indexes
					// whatever list DataModelManager holds then.
					BlogDetail detail = DataModelManager.getInstant().getBlogDetailList().get(position);
					DataModelManager.getInstant().setCurrentBlogDetail(detail);
					
					// When detail.isEmpty() is true, the detail is requested and notifyWBResponce
					// draws it later. Otherwise it is drawn at once. Either way the detail id is
					// pushed, so a back press returns to this list.
					if(detail.isEmpty()){
						execute(AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID);
					}else{
						getBlogDetailView();
					}
					
					blogsScreensStack.push(AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID);
				  }

				});
			
			// The list must be attached before the empty view is built, because the empty view is
			// added to blogsList.getParent(), which is null until the list has a parent.
			main_layout.removeAllViews();
			main_layout.addView(blogsList);
			
			TextView emptyView = new TextView(this);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			emptyView.setText("No blogs to display !");
			emptyView.setTextColor(Color.BLACK);
			// It starts hidden, and setEmptyView shows it in place of the list whenever the
			// adapter has no rows.
			emptyView.setVisibility(View.GONE);
			((ViewGroup) blogsList.getParent()).addView(emptyView);
			blogsList.setEmptyView(emptyView);
			
		}
		
		/**
		 * Shows DataModelManager's comment list through a new non-internal BlogCommentAdaptor kept
		 * in blogCommentAdaptor. It is drawn only from notifyWBResponce after a comments fetch,
		 * with the empty view added in the same order as in getBlogsView.
		 */
		void getBlogPostComments(){
			this.getParent().setTitle("Blogs");
			ListView postsList = new ListView(this);
			
			blogCommentAdaptor = new BlogCommentAdaptor(this, R.layout.blog_comment, DataModelManager.getInstant().getBlogBostCommentList(), false);
			postsList.setAdapter(blogCommentAdaptor);
			postsList.setScrollingCacheEnabled(false);
			postsList.setSmoothScrollbarEnabled(true);
			
			LinearLayout main_layout = (LinearLayout) findViewById(R.id.contentLayout);
			main_layout.removeAllViews();
			
			main_layout.addView(postsList);
			
			TextView emptyView = new TextView(this);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			
			emptyView.setText("No comments to display !");
			emptyView.setTextColor(Color.BLACK);
			emptyView.setVisibility(View.GONE);
			((ViewGroup) postsList.getParent()).addView(emptyView);
			postsList.setEmptyView(emptyView);
			
		}
		
		/**
		 * Shows the current blog's posts through a new BlogPostsListAdapter stored in
		 * blogPostListAdaptor, with the activity passed to it twice, and adds the empty view after
		 * the list for the same parent reason as in getBlogsView.
		 */
		void getBlogPostView(int isEdit){
			this.getParent().setTitle("Blogs");
			ListView postsList = new ListView(this);
			postsList.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			blogPostListAdaptor = new BlogPostsListAdapter(this, this, R.layout.single_blog_post_list_item, DataModelManager.getInstant().getBlogPostDetailList(), false);
			postsList.setAdapter(blogPostListAdaptor);
			
			LinearLayout main_layout = (LinearLayout) findViewById(R.id.contentLayout);
			main_layout.removeAllViews();
			
			main_layout.addView(postsList);
			
			TextView emptyView = new TextView(this);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			
			emptyView.setText("No blog posts to display !");
			emptyView.setTextColor(Color.BLACK);
			emptyView.setVisibility(View.GONE);
			((ViewGroup) postsList.getParent()).addView(emptyView);
			postsList.setEmptyView(emptyView);
			
		}
		
		/**
		 * Only the back key is handled here: it pops the current screen id and redraws the one
		 * below from data already loaded. For example, with main, detail and posts on the stack,
		 * back pops posts, peeks detail and calls getBlogDetailView.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean res = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				res = false;
				break;
			case KeyEvent.KEYCODE_BACK:
				res = true;
				// -1 matches no screen id. When the pop empties the stack, the default branch lets
				// the superclass handle back, and it does the same for any id without a case.
				int nextScreenIndex = -1;
				
				if(!blogsScreensStack.empty()){
					blogsScreensStack.pop();
					if(!blogsScreensStack.empty()){
						nextScreenIndex = blogsScreensStack.peek();
					}
				}
				
				Log.d(this.getClass().getName(), "back button pressed: Next Screen:"+nextScreenIndex);
				// Each case redraws from data already held in DataModelManager. No request is made
				// on back.
				switch (nextScreenIndex) {
				case AppConstants.BLOGS_MAIN_SCREEN_ID:
					this.getBlogsView();
					break;
				case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
					getBlogPostView(0);
					break;
				case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
					getBlogDetailView();
					break;
				default:
					res = super.onKeyDown(keyCode, event);
				}
				break;
			// Every other key goes to the superclass, while the menu key returns false.
			default:
				res = super.onKeyDown(keyCode, event);
				break;
			}
			return res;

		}

		@Override
		public void notifyWBResponce(WebServiceModel model) {
			
			
			// The id that started the request picks the view to draw from the newly stored data.
			int entity = (Integer) getWbParams()[0];
			switch (entity) {
			case AppConstants.BLOGS_MAIN_SCREEN_ID:
				this.getBlogsView();
				break;
			case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
				this.getBlogPostView(0);
				break;
			case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
				this.getBlogDetailView();
				break;
			case AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID:
				this.getBlogPostComments();
				// The comments id is pushed after drawing. Once the menu is next prepared,
				// onPrepareOptionsMenu offers Add Comment for this screen.
				blogsScreensStack.push(AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID);
				break;
			}
		}
		
		/**
		 * Runs the web service call for the screen id in getWbParams()[0], always with the
		 * logged-in username. The posts and detail calls also use the current blog's title or id,
		 * so the current blog detail must be set before those ids are executed. The comments call
		 * takes its post id from getWbParams()[1]. An id with no case returns null.
		 */
		@Override
		public WebServiceModel processService() throws Exception {
			int entity = (Integer) getWbParams()[0];
			WebServiceModel m = null;
			switch (entity) {
			case AppConstants.BLOGS_MAIN_SCREEN_ID:
				m = KNectWebServices.getInstance().GetAllBlogs(DataModelManager.getInstant().getLoginResult().getUsername());
				break;
			case AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID:
				m = KNectWebServices.getInstance()
				.GetBlogPosts(
						DataModelManager.getInstant().getCurrentBlogDetail().getTitle(), DataModelManager.getInstant().getLoginResult().getUsername(),false);
				break;
			case AppConstants.GLOBAL_BLOGS_DETAIL_LIST_SCREEN_ID:
				m = KNectWebServices.getInstance()
				.GetBlogDetails(
						DataModelManager.getInstant().getCurrentBlogDetail().getId(), DataModelManager.getInstant().getLoginResult().getUsername(),false);
				break;
			case AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID:
				m = KNectWebServices.getInstance()
				.GetBlogPostComments((Integer) getWbParams()[1], DataModelManager.getInstant().getLoginResult().getUsername(),false);
				break;
			}
			
			return m;
		}

			
		@Override
		public void notifyWBResponceError(WebServiceModel model) {
			
			// Drops the top entry on failure. For 7, 22 and 32 this is the id pushed with the
			// request, so the stack's top matches the screen still showing. 33 is pushed only on
			// success, so its failure drops nothing.
			if(!(blogsScreensStack.isEmpty()) && (Integer) getWbParams()[0] != AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID){
				blogsScreensStack.pop();
			}
			
		}
		
		//Menu functionality
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			 if (item.getItemId() == ADD_POST_INDEX) {
				 // Resets the static attachment flag and sets the add flag to true before
				 // launching. BlogCommentAdaptor sets the matching comment flag to false for its
				 // edit path. The "internal" extra "false" selects the global blog slots.
				 AddBlogPost.attachmentPresent = false;
					Intent intent = new Intent(this, AddBlogPost.class);
					Bundle b = new Bundle();
					b.putString("internal", "false");
					intent.putExtras(b);
	                DataModelManager.getInstant().setGlobal_Blogs_Add_Post_Flag(true);
	                startActivityForResult(intent, ADD_POST_RESULT);
	            }else if (item.getItemId() == ADD_POST_COMMENT_INDEX) {
	            	AddBlogPostComment.attachmentPresent = false;
	            	Intent intent = new Intent(this, AddBlogPostComment.class);
					Bundle b = new Bundle();
					b.putString("internal", "false");
					intent.putExtras(b);
	                DataModelManager.getInstant().setGlobal_Blogs_Add_Post_Comment_Flag(true);
	                startActivityForResult(intent, ADD_POST_COMMENT_RESULT);
	            } 
			// The superclass runs for every item, including the two add items handled above.
			return super.onMenuItemSelected(featureId, item);
		}
		
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			// The menu is rebuilt on each show from the top of the stack: the posts list gives Add
			// Post, comments give Add Comment, and any other screen or an empty stack gives
			// neither. Both items are removed first, which does nothing when they are absent, so
			// they never pile up across calls.
			int screenIndex = blogsScreensStack.empty() ? -1 : blogsScreensStack.peek();
			// Clean up our menu because we have a dynamic menu depending on the current view
			menu.removeItem(ADD_POST_INDEX);
			menu.removeItem(ADD_POST_COMMENT_INDEX);
			
			if(screenIndex == AppConstants.GLOBAL_BLOGS_POSTS_LIST_SCREEN_ID){
				 menu.add(0, ADD_POST_INDEX, 0, "Add Post").setIcon(android.R.drawable.ic_menu_add);
			}else if(screenIndex == AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID){
				menu.add(0, ADD_POST_COMMENT_INDEX, 0, "Add Comment").setIcon(android.R.drawable.ic_menu_add);
			}
			
			return super.onPrepareOptionsMenu(menu);
		}
		
		@Override
		protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
			// Post results refresh the post adapter, and comment results refresh both adapters.
			// resultCode is not checked, so a screen closed without saving also triggers a
			// refresh.
			if(requestCode == ADD_POST_RESULT || requestCode == EDIT_POST_RESULT){
				blogPostListAdaptor.notifyDataSetChanged();
			}else if(requestCode == ADD_POST_COMMENT_RESULT || requestCode == EDIT_POST_COMMENT_RESULT){
				blogCommentAdaptor.notifyDataSetChanged();
				blogPostListAdaptor.notifyDataSetChanged();
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
		
		/***** Menu Item Handling *****/

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // The home item is added once, when the menu is created. onPrepareOptionsMenu removes
	        // only ids 0 and 1, so home stays.
	        menu.add(0, home, 0,
	                R.string.Home_MenuButton_Name).setIcon(
	                        R.drawable.menu_icon_home);
	        return super.onCreateOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Returns true for every item. For home, FLAG_ACTIVITY_CLEAR_TOP closes any activities
	        // above an existing dashboard instance instead of stacking a new one.
	        switch (item.getItemId()) {

	        // Home View
	        case home:
	            Intent myIntent = new Intent(this, DashboardScreen.class);
	            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(myIntent);
	            break;
	        }
	        return true;
	    }

		
		
}
