/*
 * Activity for writing a new blog post or editing or deleting an existing one, for either the
 * classes (internal) blog or the global blog. onCreate picks add or edit mode from
 * DataModelManager flags, adds the matching buttons and fills or clears the title and body fields.
 * The four attachment pickers (image, video, document browser, URL) report back through
 * onActivityResult, which runs EVENT_ENCODE_ATTACHMENT to store the source path, file name and URL
 * flag in static fields and set attachmentPresent. Publish or Save then sends the post, uploads
 * any attachment under "<post id>/<name>", and refreshes the blog's post list. notifyWBResponce
 * then adjusts the cached post count and closes the screen.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrelio.onslowconnect.model.BlogPostDetail;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.AddBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.DeleteBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.EditBlogPostResult;
import com.welrelio.onslowconnect.webservices.model.ResultSuccess;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

/**
 * Attachment state is kept in static fields, so it is shared by every instance of this screen and
 * outlives a finished one until it is cleared.
 */
public class AddBlogPost  extends WBBaseActivity{
	
	private EditText enterBlogTitle;
	 private EditText enterBlogBody;
	 private EditText attchmentFileName;
	 static String getTaskTitle;
	   static String getEnterDesc;
	   private int ADD_POST_INDEX=1;
	   private boolean isInternal=false;
	   private Button attachUrl;
	   private Button fileExplorerButton;
	   private static final int Image_capture_request = 1888;
	   private static final int Video_capture_request = 1889;
	   /**
	    * Request codes for the document browser and the URL screen. processService also receives
	    * them as the third execute parameter and uses them to choose where the attachment path
	    * comes from.
	    */
	   private static final int doc_file_request = 1890;
	   private static final int url_request = 1891;
	   /**
	    * Request codes for the image and video gallery picks, handled the same way as the two
	    * codes above.
	    */
	   private static final int START_IMAGE_GALLERY = 2000;
	   private static final int START_VIDEO_GALLERY = 2001;
	    /**
	     * Event codes passed as the first execute parameter. processService and notifyWBResponce
	     * both branch on getWbParams()[0] holding one of these four values.
	     */
	    private static final int EVENT_CALL_WEBSERVICE=0;
	    private static final int EVENT_ENCODE_ATTACHMENT=1;	
	    private static final int EVENT_CALL_EDIT_POST_WEBSERVICE=2;
	    private static final int EVENT_CALL__DELETE_POST_WEBSERVICE=3;
	    
	    static Bitmap Obj_Bitmap; 
	    private Button Capture_Image_Btn;
	    private Button video_recording_Btn;
	    /**
	     * Set to true at the end of the encode step. Cleared after a successful upload, after a
	     * pick that returns null data, and when a publish, save or delete response closes the
	     * screen. It controls both the upload and the file-name check.
	     */
	    public static boolean attachmentPresent=false;
	    /**
	     * True only when the last encoded attachment came from the URL screen. It is passed to
	     * readAndUploadFileData with filePath.
	     */
	    private static boolean isURLAttachment=false;
		/**
		 * Source of the attachment: a local path, or the URL itself for URL attachments. It is
		 * reset to an empty string at the start of each encode step.
		 */
		private static String filePath=null;
		
		/**
		 * Derived file name set by the encode step and shown in the name field. Publish and Save
		 * read it back from that field, so any name the user types there replaces the derived one.
		 */
		private static String nameText =null;
		
		

		private static DateFormaterUtil dateUtil=new DateFormaterUtil();
 
	    /**
	     * Filesystem path resolved from a gallery pick in onActivityResult. The encode step reads
	     * it for both gallery request codes.
	     */
	    private String image_filePath;
	    /**
	     * Created when the activity is constructed. Code in processService uses it to post
	     * text-field changes.
	     */
	    protected Handler handler = new Handler();

	
		@Override
		    public void onCreate(Bundle savedInstanceState) 
		   {
		     super.onCreate(savedInstanceState);
		     
		     // The launching intent must carry an "internal" extra. Its string form "true" selects
		     // the classes blog, and any other value selects the global blog.
		     if(getIntent().getExtras().get("internal").toString().equals("true"))
		    	 isInternal=true;
		    System.out.println("I m in ");  
		    setContentView(R.layout.add_new_post);	

		    enterBlogTitle=(EditText)findViewById(R.id.EditTxt_Enter_Task_Title_Id);
		    enterBlogBody=(EditText)findViewById(R.id.EditTxt_Enter_Description_Id);
		    attchmentFileName=(EditText)findViewById(R.id.EditTxt_attachment_filename);
		    Capture_Image_Btn=(Button)findViewById(R.id.Capture_Image_Id);
		    attachUrl=(Button)findViewById(R.id.aatachUrl);
		    
		    LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.layout);
			// 0: adding a new post, 1: editing an existing post
			int mode=0;
			// The add-post flag of the blog picked by isInternal decides the mode: set means add,
			// clear means edit. For example, isInternal true with the classes flag false gives
			// mode 1.
			if(!isInternal){
				if(DataModelManager.getInstant().isGlobal_Blogs_Add_Post_Flag()){
					mode=0;
				}
				else 
					mode=1;
			}
			else{
				if(DataModelManager.getInstant().isClasses_Blogs_Add_Post_Flag()){
					mode=0;
				}
				else 
					mode=1;
			}
			
			// Add mode gets one Publish button. Edit mode gets Save and Delete, appended to
			// buttonLayout after its existing children.
			switch(mode){
			case 0:
			     {
			     	// Buttons are built in code and sized to their text so that each mode shows
			     	// only its own actions.
			     	Button publish_Post_Btn = new Button(this);
			    	 
			    	 publish_Post_Btn.setLayoutParams(new LinearLayout.LayoutParams
					(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			    	 
			    	 
			    	 publish_Post_Btn.setGravity(Gravity.CENTER);
			    	 publish_Post_Btn.setText("Publish Post");
			    	
			    	 buttonLayout.addView(publish_Post_Btn);
			    	 
			    	 publish_Post_Btn .setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Publishing passes only the event code. The title, body and
							// attachment are read from the fields and static state when the
							// request is processed.
							execute(EVENT_CALL_WEBSERVICE);
							
						}
					});
			         
			     }
			         
			         break;
			     case 1:
			    	 {
			     	Button save_Post_Btn = new Button(this);
			    	 
			    	 save_Post_Btn.setLayoutParams(new LinearLayout.LayoutParams
					(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			    	 
			    	 
			    	 save_Post_Btn.setGravity(Gravity.CENTER);
			    	 save_Post_Btn.setText("Save");
			    	
			    	 buttonLayout.addView(save_Post_Btn);
			    	 
			    	 save_Post_Btn .setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Save sends the current title and body as an edit of the stored edit
							// post.
							execute(EVENT_CALL_EDIT_POST_WEBSERVICE);
							
						}
					});
			     	Button delete_Post_Btn = new Button(this);
			    	 
			    	 delete_Post_Btn.setLayoutParams(new LinearLayout.LayoutParams
					(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			    	 
			    	 
			    	 delete_Post_Btn.setGravity(Gravity.CENTER);
			    	 delete_Post_Btn.setText("Delete");
			    	
			    	 buttonLayout.addView(delete_Post_Btn);
			    	 
			    	 delete_Post_Btn .setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Delete runs immediately on click, with no confirmation step.
							execute(EVENT_CALL__DELETE_POST_WEBSERVICE);
							
						}
					});}
			         
	                       break;
			         // mode is only ever 0 or 1, so this branch adds no buttons.
			         default:
			        	 
			        	 break;
			     
			     
			     
			     }
		    
				Capture_Image_Btn.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View v) {  
						  
						  
						  // ACTION_PICK with no data URI, limited to images. The chosen item comes
						  // back as a content URI under START_IMAGE_GALLERY.
						  Intent intent_gallery = new Intent(Intent.ACTION_PICK, null);
					        intent_gallery.setType("image/*");
					        startActivityForResult(intent_gallery,START_IMAGE_GALLERY);
					
		  
					  }
					
					  });
				video_recording_Btn=(Button)findViewById(R.id.Capture_video);
				 
				video_recording_Btn.setOnClickListener(new View.OnClickListener() {
				
					  public void onClick(View v) {  
						  
						  
						  
						  // Same picker as the image button, limited to video. The result comes
						  // back under START_VIDEO_GALLERY.
						  Intent intent_gallery = new Intent(Intent.ACTION_PICK, null);
					        intent_gallery.setType("video/*");
					        startActivityForResult(intent_gallery,START_VIDEO_GALLERY);
					        
					  }
					
					  });
				
				fileExplorerButton=(Button)findViewById(R.id.aatachDocument);
				fileExplorerButton.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View v) {  
						  
						  // FileBrowserScreen is expected to return the chosen path in its "file"
						  // extra, which onActivityResult reads.
						  startActivityForResult(new Intent(getApplicationContext(),FileBrowserScreen.class), doc_file_request);
						  
					  }
					
					  });
				
				attachUrl.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View v) {  
						  // URLActivity is expected to return the address in its "url" extra.
						  startActivityForResult(new Intent(getApplicationContext(),com.welrelio.onslowconnect.view.URLActivity.class), url_request);
					  }
					
					  });
				
				
				
				// In edit mode the title and body are copied from the stored edit post of the
				// chosen blog. In add mode both are cleared. The attachment name field is not
				// prefilled in either mode.
				if(!isInternal){
		    	  if(!DataModelManager.getInstant().isGlobal_Blogs_Add_Post_Flag()){		    	 
		    		  
		    		  BlogPostDetail editPost=DataModelManager.getInstant().getGlobalBlogEditPost();
		    		  enterBlogTitle.setText(editPost.getTitle());
				      enterBlogBody.setText(editPost.getBody());
		    		  
				      
		    	  }
		    	  else{
		    		  
		    		  enterBlogTitle.setText("");
				      enterBlogBody.setText("");
		    		  
		    	  }
		      }
		      else if(isInternal){
		    	  
		    	  if(!DataModelManager.getInstant().isClasses_Blogs_Add_Post_Flag()){		    	 
		    		  
		    		  BlogPostDetail editPost=DataModelManager.getInstant().getClassesBlogEditPost();
		    		  enterBlogTitle.setText(editPost.getTitle());
				      enterBlogBody.setText(editPost.getBody());
		    		  
				      
		    	  }
		    	  else{
		    		  
		    		  enterBlogTitle.setText("");
				      enterBlogBody.setText("");
		    		  
		    	  }
		    	  
		      }
		 
		   }
		
		/**
		 * Uses only the presence of data and requestCode to decide what to do. Every non-null
		 * result is handed to the encode step together with its request code.
		 */
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			 	
	        
			 if(data != null){
		     if(requestCode == START_IMAGE_GALLERY) {
	             // data.getData returns the content URI for the selected Image
	             try{ 	        	     
		               // Resolves the gallery content URI to a filesystem path by querying its
		               // MediaStore DATA column and reading the first row.
		               Uri selectedImage = data.getData();
		              
		              // Get the column index of the Media 
		              String[] filePathColumn = { MediaStore.Images.Media.DATA };
		              
		              // Making the cursor over the media file  
		              Cursor cursor = managedQuery(selectedImage,
		              filePathColumn, null, null, null);
		              startManagingCursor(cursor);
		              
		              // Retrieving the value from the cursor.
		              int column_index = cursor.
		                                    getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		              cursor.moveToFirst();
		              //Retrieved the Image file path
		               image_filePath = cursor.getString(column_index);
		               
		               // The parameters become getWbParams()[1] (the path) and getWbParams()[2]
		               // (the request code) in processService.
		               execute(EVENT_ENCODE_ATTACHMENT, image_filePath,requestCode);
		             
		             
	             }catch(Exception e){
	                 e.printStackTrace();
	                 showExceptionDialog("Unable to attach the selected file, please try again");
	             }
	     
	         }
		     else if(requestCode == START_VIDEO_GALLERY) 
	         {
	             
	             try{ 	        	     
		               // Resolves the picked video's URI to a path in the same way as the image
		               // branch.
		               Uri selectedImage = data.getData();
		              
		              // Get the column index of the Media 
		              String[] filePathColumn = { MediaStore.Images.Media.DATA };
		              
		              // Making the cursor over the media file  
		              Cursor cursor = managedQuery(selectedImage,
		              filePathColumn, null, null, null);
		              startManagingCursor(cursor);
		              
		              // Retrieving the value from the cursor.
		              int column_index = cursor.
		                                    getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		              cursor.moveToFirst();
		              //Retrieved the video file path
		               image_filePath = cursor.getString(column_index);
		               
		               execute(EVENT_ENCODE_ATTACHMENT, image_filePath,requestCode);
		               
		             }catch(Exception e){
	                 e.printStackTrace();
	                 showExceptionDialog("Unable to attach the selected file, please try again");
	             }
	     }
	     
			// This is a plain if rather than else-if, but the four request codes are distinct, so
			// only one branch runs for a given result.
			if(requestCode == doc_file_request) 
	         {
	             // The document browser's path is encoded as it stands.
	             String path = (String)data.getExtras().get("file");
	              
	              execute(EVENT_ENCODE_ATTACHMENT, path,requestCode);
	              System.out.println(path);
	              
	             
	         }
			if(requestCode == url_request) 
	         {
	             String url = (String)data.getExtras().get("url");
	             
	              // The URL stands in as the path. The encode step marks it as a URL attachment.
	              execute(EVENT_ENCODE_ATTACHMENT, url,requestCode);
	             
	         }
			
			}
			else{
				// A null result clears any pending attachment, so a later publish skips the
				// upload. The name field is cleared through the handler.
				AddBlogPost.attachmentPresent=false;
				handler.post(new Runnable() {		
					
					@Override
					public void run() {
						attchmentFileName.setText("");
					}
				});
		    
			}
	         
	     }
		
		
		@Override
	    public void notifyWBResponce(WebServiceModel model) {
	        
			 // Branches on the same event code that processService handled.
			 int reqtype=(Integer)getWbParams()[0];
		     
			 if(reqtype==EVENT_CALL_WEBSERVICE)
			 {

				 // Publishing adds one to the cached total of the current blog (internal or
				 // global) before the screen closes.
				 if(isInternal)
					 DataModelManager.getInstant().getInternalCurrentBlogDetail().setTotalPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTotalPosts()+1);
				else
					DataModelManager.getInstant().getCurrentBlogDetail().setTotalPosts(DataModelManager.getInstant().getCurrentBlogDetail().getTotalPosts()+1);
				 AddBlogPost.attachmentPresent=false;
				 finish();
			 }
			 
			 else if(reqtype==EVENT_CALL_EDIT_POST_WEBSERVICE){
				 
				 
				 // An edit leaves the post count unchanged.
				 AddBlogPost.attachmentPresent=false;
				 finish();
				 
			 }
			 else if(reqtype==EVENT_CALL__DELETE_POST_WEBSERVICE){
				 
				 // A delete subtracts one from the same cached total that publishing increments.
				 if(isInternal)
					 DataModelManager.getInstant().getInternalCurrentBlogDetail().setTotalPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTotalPosts()-1);
				else
					DataModelManager.getInstant().getCurrentBlogDetail().setTotalPosts(DataModelManager.getInstant().getCurrentBlogDetail().getTotalPosts()-1);
				 
				 AddBlogPost.attachmentPresent=false;
				 finish();
			 }
			 else if(reqtype==EVENT_ENCODE_ATTACHMENT)
			 {
				 // After encoding, the derived file name appears in the editable name field, where
				 // the user can change it before publishing.
				 System.out.println("all done");
				 handler.post(new Runnable() {		
						
					@Override
					public void run() {
						attchmentFileName.setText(nameText);
					}
				});
			 }
	}
		/**
		 * Empty, so a failed request leaves the fields and the static attachment state as they
		 * were.
		 */
		@Override
	    public void notifyWBResponceError(WebServiceModel model) {
			
	}
		/**
		 * Edit and delete return the refreshed post list. Add and encode reach the end of the
		 * method and return a new ResultSuccess.
		 */
		@Override
	    public WebServiceModel processService() throws Exception {
			WebServiceModel wbservicemodel=null;
			AddBlogPostResult mAddBlogPostResult=null;
			 int reqtype=(Integer)getWbParams()[0];
		     
			 if(reqtype==EVENT_CALL_WEBSERVICE)
			 {
				 
				 // Takes the name from the field so that a rename by the user is used as the
				 // upload name.
				 nameText=attchmentFileName.getText().toString();
		    	 
		    	 // The checks run in order: title, body, then the attachment name only when an
		    	 // attachment is pending. The first check that fails throws with its message, and
		    	 // nothing is sent.
		    	 if(enterBlogTitle.getText().toString().trim().length()==0)			    			
						throw new Exception("Post title can not be empty."); 
					else if(enterBlogBody.getText().toString().trim().length()==0)			    			
						throw new Exception("Post body can not be empty."); 
					else if(attachmentPresent&&nameText.trim().length()==0)			    			
						throw new Exception("Attachment file name can not be empty."); 
					
					else{
			
					if(isInternal){
						// Sends the title, body, current blog id and username for the internal
						// blog, then validates the result.
						mAddBlogPostResult=KNectWebServices.getInstance().AddBlogPost(enterBlogTitle.getText().toString(), enterBlogBody.getText().toString(),DataModelManager.getInstant().getInternalCurrentBlogDetail().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mAddBlogPostResult);
					}
					else{
						mAddBlogPostResult=KNectWebServices.getInstance().AddBlogPost(enterBlogTitle.getText().toString(), enterBlogBody.getText().toString(),DataModelManager.getInstant().getCurrentBlogDetail().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mAddBlogPostResult);
					}
						// The upload happens only after the post has been created.
						if(attachmentPresent)
					     {
					    	  System.out.println("Going to attach..");
					    	  
					    	     try
					    	    {
					    	    	 System.gc();
					    	    }
					    	    		    	    		    	    
					    	    catch(Exception e )
					    		{
					    			e.printStackTrace();
					    			
					    		}
					    	     
					    	     
					    	    try{
									// The remote name is the AddBlogPost result, a slash, then the
									// file name. For example, a result of "42" and a name of
									// "photo.jpg" give "42/photo.jpg".
									boolean result=AppUtil.readAndUploadFileData("BlogPostFile", mAddBlogPostResult.getResult()+"/"+nameText, filePath, isURLAttachment);
									
									// A failed upload throws after the post already exists.
									// attachmentPresent stays true in that case.
									if(!result)
										throw new Exception("Unable to upload file, please try again");
									else
									attachmentPresent=false;
								}catch(Exception e){
									e.printStackTrace();
									throw e;
								}
							}
					
							
					// The fields are cleared through the handler once the add and any upload have
					// succeeded.
					handler.post(new Runnable() {		
						
							@Override
							public void run() {
						enterBlogTitle.setText("");
					    enterBlogBody.setText("");
					      }
						});
				
				  // Fetches the posts of the current blog, looked up by its title.
				  if(isInternal)
					 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
				 else
					 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
		    	 
		     }
			 }
			 else if(reqtype==EVENT_ENCODE_ATTACHMENT){
				 System.out.println("in process ");					      
					
					
					// Index 2 holds the request code and index 1 the path or URL given to execute.
					int request_Code =(Integer)getWbParams()[2];
					Object data=getWbParams()[1];
					
					// If the request code matches none of the four branches, filePath stays empty
					// while attachmentPresent still becomes true.
					filePath=new String();
					
		             // Gallery picks take the path from image_filePath, which onActivityResult set
		             // just before it called execute.
		             if (request_Code == START_IMAGE_GALLERY ||(request_Code == START_VIDEO_GALLERY)){
		            	 Log.v("File Path", image_filePath);
		            	 filePath=image_filePath;
		            	 nameText=AppUtil.getFileName(image_filePath);
		            	 isURLAttachment=false;
		            	 }
		             else if(request_Code==doc_file_request){
		            	   filePath=data.toString();
		            	   nameText=AppUtil.getFileName(data.toString());
		            	   isURLAttachment=false;
		            	
		                    
		             }
		             else if(request_Code==url_request){
		            	 // URL attachments keep the address as filePath and take the name from it.
		            	 isURLAttachment=true;
		            	      	 
		            	 
		            	 filePath=data.toString();
		            	 nameText=AppUtil.getFileName(data.toString());
		            	 
		            	 // URL attachments without an extension are stored as HTML
		            	 if(nameText!=null&&nameText.length()>0){
		            		 // For example, "page" becomes "page.html", "doc.pdf" stays as it is,
		            		 // and a null or empty name becomes "temp.html".
		            		 if(!nameText.contains("."))
		            		 nameText=nameText.concat(".html");
		            	 }
		            	 else
		            	 nameText="temp.html";       
		            	 
		                 
		                
		             }
		             
		             
		             
		           
		             try
		     	    {
		     	    	  System.gc();
		     	    }
		     	    		    	    		    	    
		     	    catch(Exception e )
		     		{
		     			e.printStackTrace();
		     			
		     		}
		    	     
		    	     
		             System.out.println("video encoded.....");   
		             // Reached for every request code, so any encode marks an attachment as
		             // pending.
		             attachmentPresent=true;
				 
			 }else if(reqtype==EVENT_CALL_EDIT_POST_WEBSERVICE){
				 // Uses the same field read and validation order as publishing.
				 nameText=attchmentFileName.getText().toString();
		    	 
		    	 if(enterBlogTitle.getText().toString().trim().length()==0)			    			
						throw new Exception("Post title can not be empty."); 
					else if(enterBlogBody.getText().toString().trim().length()==0)			    			
						throw new Exception("Post body can not be empty."); 
					else if(attachmentPresent&&nameText.trim().length()==0)			    			
						throw new Exception("Attachment file name can not be empty."); 
				 
					else{
					 
				
					EditBlogPostResult mEditBlogPostResult=null;
					if(isInternal){
						// The edit targets the id of the classes blog's stored edit post.
						mEditBlogPostResult=KNectWebServices.getInstance().EditBlogPost(enterBlogTitle.getText().toString(), enterBlogBody.getText().toString(),DataModelManager.getInstant().getClassesBlogEditPost().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mEditBlogPostResult);
					}
					else{
						mEditBlogPostResult=KNectWebServices.getInstance().EditBlogPost(enterBlogTitle.getText().toString(), enterBlogBody.getText().toString(),DataModelManager.getInstant().getGlobalBlogEditPost().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mEditBlogPostResult);
					}
				
					
					if(attachmentPresent){
						System.out.println("Going to attach..");
						  
						 try
					    	    {
					    	    	 System.gc();
					    	    }
					    	    		    	    		    	    
					    	    catch(Exception e )
					    		{
					    			e.printStackTrace();
					    			
					    		}
					    	
						 
						 // Remove the previous attachment before uploading the new one
						 try{
						     
					    	  
							  // The old file is deleted only when the stored post has a non-empty
							  // fileAttachment. Its remote name is the post id, a slash, then that
							  // attachment's file name. For example, id 7 with an attachment
							  // ending in "a.png" gives "7/a.png".
							  WebServiceModel deleteResult = null;
							
								if(isInternal){
									if(DataModelManager.getInstant().getClassesBlogEditPost().getFileAttachment()!=null&&DataModelManager.getInstant().getClassesBlogEditPost().getFileAttachment().length()>0){
										deleteResult = KNectWebServices.getInstance().DeleteFile("BlogPostFile",DataModelManager.getInstant().getClassesBlogEditPost().getId()+"/"+AppUtil.getFileName(DataModelManager.getInstant().getClassesBlogEditPost().getFileAttachment()));
								      validate(deleteResult);
									}
								}
								else{
									if(DataModelManager.getInstant().getGlobalBlogEditPost().getFileAttachment()!=null&&DataModelManager.getInstant().getGlobalBlogEditPost().getFileAttachment().length()>0){
										deleteResult = KNectWebServices.getInstance().DeleteFile("BlogPostFile",DataModelManager.getInstant().getGlobalBlogEditPost().getId()+"/"+AppUtil.getFileName(DataModelManager.getInstant().getGlobalBlogEditPost().getFileAttachment()));
									
										validate(deleteResult);
									}
								}
					    	 
					      }catch(Exception e){
								e.printStackTrace();
								// A failed delete is rethrown, so the new file is not uploaded.
								throw e;
							}					     
					      try{
								boolean result=false;
								if(isInternal){
									 // Edits upload under the stored post's own id, whereas new
									 // posts use the AddBlogPost result.
									 result=AppUtil.readAndUploadFileData("BlogPostFile", DataModelManager.getInstant().getClassesBlogEditPost().getId()+"/"+nameText, filePath, isURLAttachment);
								}
								else{
									 result=AppUtil.readAndUploadFileData("BlogPostFile", DataModelManager.getInstant().getGlobalBlogEditPost().getId()+"/"+nameText, filePath, isURLAttachment);

								}
								  
								// A false result throws and leaves attachmentPresent set.
								if(!result)
									throw new Exception("Unable to upload file, please try again");
								else
								attachmentPresent=false;
							}catch(Exception e){
								e.printStackTrace();
								throw e;
							}		     
					     
					}
								
						// The fields are cleared only after the edit, and any attachment swap,
						// have succeeded.
						handler.post(new Runnable() {		
							
								@Override
								public void run() {
							enterBlogTitle.setText("");
						    enterBlogBody.setText("");
						      }
							});
					
					  if(isInternal)
						 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
					 else
						 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
		
					
					return wbservicemodel;
					}
				 
			 }
				
			 
			 else if(reqtype==EVENT_CALL__DELETE_POST_WEBSERVICE){
				 
				 // Deletes the stored edit post of the chosen blog by its id, then refreshes that
				 // blog's list.
				 DeleteBlogPostResult mDeleteBlogPostResult=null;
					if(isInternal){
						mDeleteBlogPostResult=KNectWebServices.getInstance().DeleteBlogPost(DataModelManager.getInstant().getClassesBlogEditPost().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mDeleteBlogPostResult);
					}
					else{
						mDeleteBlogPostResult=KNectWebServices.getInstance().DeleteBlogPost(DataModelManager.getInstant().getGlobalBlogEditPost().getId(),DataModelManager.getInstant().getLoginResult().getUsername());
						validate(mDeleteBlogPostResult);
					}
				 
				  if(isInternal)
					 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getInternalCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
				 else
					 wbservicemodel=KNectWebServices.getInstance().GetBlogPosts(DataModelManager.getInstant().getCurrentBlogDetail().getTitle(),DataModelManager.getInstant().getLoginResult().getUsername(),isInternal);
				 
				 return wbservicemodel;
			 }
			
		     // Only add and encode requests reach this point.
		     wbservicemodel=new ResultSuccess();
			
		     return  wbservicemodel;
		     
			
		 }

	/**
	 * Every menu selection opens DashboardScreen with FLAG_ACTIVITY_CLEAR_TOP, whatever item was
	 * chosen.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) { 
		Intent i=new Intent(this,DashboardScreen.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		return true;
	}

@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Adds a single Home item with id Menu.FIRST+3. Its selection is handled by
		// onMenuItemSelected.
		menu.add(0, Menu.FIRST+3	, 0, R.string.Home_MenuButton_Name).setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}



}
