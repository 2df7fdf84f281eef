/*
 * Lets a user write a comment on the current blog post, or edit or delete an existing one, with an
 * optional image, video, document or URL attachment. onCreate picks classes or global blog data
 * from the 'internal' extra and, from the matching add-comment flag, adds either a Publish button
 * or Save and Delete buttons. Buttons and picker results call execute with an event code;
 * processService does the network work for that code and notifyWBResponce applies the result,
 * adjusting the post's comment count and closing the screen. Attachment details pass between calls
 * through nameText, filePath, isURLAttachment and the static attachmentPresent, so encoding must
 * come before a publish or save that uploads.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout.LayoutParams;

import com.welrelio.onslowconnect.model.BlogPostComment;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.util.DateFormaterUtil;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.AddBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.DeleteBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.EditBlogPostCommentResult;
import com.welrelio.onslowconnect.webservices.model.ResultSuccess;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

/**
 * Relies on WBBaseActivity to carry the arguments given to execute: processService and
 * notifyWBResponce both read the event code back as getWbParams()[0].
 */
public class AddBlogPostComment extends WBBaseActivity {

	/**
	 * Event codes passed as the first argument to execute and switched on in both processService
	 * and notifyWBResponce.
	 */
	private final static int EVENT_CALL_WEBSERVICE = 0;
	private final static int EVENT_ENCODE_ATTACHMENT = 1;
	private final static int EVENT_CALL_EDIT_COMMENT_WEBSERVICE = 2;
	private final static int EVENT_CALL_DELETE_COMMENT_WEBSERVICE = 3;
	/**
	 * Request codes for startActivityForResult; onActivityResult and the EVENT_ENCODE_ATTACHMENT
	 * branch of processService tell the attachment source apart by them.
	 */
	private final static int START_IMAGE_GALLERY = 2000;
	private final static int START_VIDEO_GALLERY = 2001;
	private final static int Image_capture_request = 1888;
	private final static int Video_capture_request = 1889;
	private final static int doc_file_request = 1890;
	private final static int url_request = 1891;
	/**
	 * Static, so it holds across instances of this screen; set true once an attachment has been
	 * encoded and reset to false when a comment call completes or a picker returns no data. While
	 * true, publish and save require a non-empty attachment name and upload the file.
	 */
	public static boolean attachmentPresent = false;

	private Button attachUrl;
	private Button fileExplorerButton;
	static Bitmap Obj_Bitmap;

	private EditText enterBlogBody;
	private EditText attchmentFileName;

	private static DateFormaterUtil dateUtil = new DateFormaterUtil();
	static String getEnterDesc;
	static String getTaskTitle;
	private Button Capture_Image_Btn;
	private Button video_recording_Btn;
	/**
	 * Path of the last gallery pick, resolved in onActivityResult and read again by the encode
	 * event.
	 */
	private String image_filePath;
	/**
	 * Path or URL of the chosen attachment, filled in by EVENT_ENCODE_ATTACHMENT and read by the
	 * upload in the publish and save branches.
	 */
	private static String filePath;
	private EditText enterBlogTitle;

	/**
	 * Attachment name: set from the picked path when encoding, then re-read from the file-name
	 * field before upload, so an edit in that field renames the uploaded file.
	 */
	private String nameText;
	private int ADD_POST_INDEX = 1;
	/**
	 * True when the attachment is a URL rather than a local file; passed on to
	 * AppUtil.readAndUploadFileData.
	 */
	private boolean isURLAttachment = false;
	/**
	 * Selects the classes blog data in DataModelManager when true and the global blog data when
	 * false.
	 */
	boolean isInternal = false;
	/**
	 * Created with the activity; updates to the attachment name field are posted through it so
	 * they run on this handler's thread.
	 */
	protected Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an 'internal' extra in the launching intent; only its string form 'true'
		// selects the classes blog data.
		if (getIntent().getExtras().get("internal").toString().equals("true"))
			isInternal = true;
		setContentView(R.layout.add_new_post_comment);
		enterBlogBody = (EditText) findViewById(R.id.EditTxt_Enter_Description_Id);
		attchmentFileName = (EditText) findViewById(R.id.EditTxt_attachment_filename);

		Capture_Image_Btn = (Button) findViewById(R.id.Capture_Image_Id);
		attachUrl = (Button) findViewById(R.id.aatachUrl);

		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.layout);

		// Mode 0 when the matching add-comment flag is set (a new comment), mode 1 otherwise
		// (editing the comment held in DataModelManager).
		int mode;
		if (!isInternal) {
			if (DataModelManager.getInstant()
					.isGlobal_Blogs_Add_Post_Comment_Flag())
				mode = 0;
			else
				mode = 1;
		} else {
			if (DataModelManager.getInstant()
					.isClasses_Blogs_Add_Post_Comment_Flag())
				mode = 0;
			else
				mode = 1;
		}
		switch (mode) {

		// Add mode: a single Publish Comment button that triggers EVENT_CALL_WEBSERVICE.
		case 0: {
			Button publish_Post_Btn = new Button(this);
			LayoutParams lpView = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			publish_Post_Btn.setLayoutParams(lpView);
			publish_Post_Btn.setGravity(Gravity.CENTER);
			publish_Post_Btn.setText("Publish Comment");
			buttonLayout.addView(publish_Post_Btn);
			publish_Post_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					execute(EVENT_CALL_WEBSERVICE);
				}
			});
			break;
		}
		// Edit mode: Save triggers the edit event and Delete the delete event, both acting on the
		// stored edit comment.
		case 1: {
			Button save_Post_Btn = new Button(this);
			LayoutParams lpView1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			save_Post_Btn.setLayoutParams(lpView1);
			save_Post_Btn.setGravity(Gravity.CENTER);
			save_Post_Btn.setText("Save");
			buttonLayout.addView(save_Post_Btn);
			save_Post_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					execute(EVENT_CALL_EDIT_COMMENT_WEBSERVICE);
				}
			});

			Button delete_Post_Btn = new Button(this);
			LayoutParams lpView2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			delete_Post_Btn.setLayoutParams(lpView2);
			delete_Post_Btn.setGravity(Gravity.CENTER);
			delete_Post_Btn.setText("Delete");
			buttonLayout.addView(delete_Post_Btn);
			delete_Post_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					execute(EVENT_CALL_DELETE_COMMENT_WEBSERVICE);
				}
			});

			break;
		}
		}

		Capture_Image_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_gallery = new Intent(Intent.ACTION_PICK, null);
				intent_gallery.setType("image/*");
				startActivityForResult(intent_gallery, START_IMAGE_GALLERY);
			}
		});

		video_recording_Btn = (Button) findViewById(R.id.Capture_video);
		video_recording_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_gallery = new Intent(Intent.ACTION_PICK, null);
				intent_gallery.setType("video/*");
				startActivityForResult(intent_gallery, START_VIDEO_GALLERY);
			}
		});

		fileExplorerButton = (Button) findViewById(R.id.aatachDocument);
		fileExplorerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(),
						FileBrowserScreen.class), doc_file_request);
			}
		});

		attachUrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(),
						URLActivity.class), url_request);
			}
		});

		// Pre-fills the body from the comment being edited in edit mode and clears it in add mode;
		// this branch mirrors the mode choice above, so the comment shown is the one that Save and
		// Delete act on.
		if (!isInternal) {
			if (!DataModelManager.getInstant()
					.isGlobal_Blogs_Add_Post_Comment_Flag()) {
				BlogPostComment editComment = DataModelManager
						.getInstant().getGlobalBlogPostEditComment();
				enterBlogBody.setText(editComment.getBody());
			} else {
				enterBlogBody.setText("");
			}
		} else if (isInternal) {
			if (!DataModelManager.getInstant()
					.isClasses_Blogs_Add_Post_Comment_Flag()) {
				BlogPostComment editComment = DataModelManager
						.getInstant().getClassesBlogPostEditComment();
				enterBlogBody.setText(editComment.getBody());
			} else {
				enterBlogBody.setText("");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, as when the picker is backed out of, discards any current attachment and
		// clears the name field.
		if (data != null) {
			if (requestCode == START_IMAGE_GALLERY) {
				try {
					String[] projection = { MediaStore.Images.Media.DATA };
					// Resolves the returned content URI to a file path through the media DATA
					// column. On failure the user is told and the attachment state is left as it
					// was.
					Cursor cursor = managedQuery(data.getData(), projection,
							null, null, null);
					startManagingCursor(cursor);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column throws here or on the read below
					// and lands in the catch.
					cursor.moveToFirst();
					image_filePath = cursor.getString(column_index);
					execute(EVENT_ENCODE_ATTACHMENT, image_filePath, requestCode);
				}

				catch (Exception e) // In case of Error occurs
				{
					e.printStackTrace();
					showExceptionDialog("Unable to attach the selected file, please try again");
				}
			}

			else if (requestCode == START_VIDEO_GALLERY) {
				try {
					String[] projection = { MediaStore.Video.Media.DATA };
					Cursor cursor = managedQuery(data.getData(), projection,
							null, null, null);
					startManagingCursor(cursor);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					cursor.moveToFirst();
					image_filePath = cursor.getString(column_index);
					execute(EVENT_ENCODE_ATTACHMENT, image_filePath, requestCode);
				}

				catch (Exception e) // In case of Error occurs
				{
					e.printStackTrace();
					showExceptionDialog("Unable to attach the selected file, please try again");
				}
			}

			// Document and URL results carry the path or URL in an extra, 'file' or 'url', rather
			// than in a content URI.
			if (requestCode == doc_file_request) {
				String path = (String) data.getExtras().get("file");
				execute(EVENT_ENCODE_ATTACHMENT, path, requestCode);
			}
			if (requestCode == url_request) {
				String url = (String) data.getExtras().get("url");
				execute(EVENT_ENCODE_ATTACHMENT, url, requestCode);
			}
		} else {
			attachmentPresent = false;
			handler.post(new Runnable() {

				@Override
				public void run() {
					attchmentFileName.setText("");
				}
			});
		}
	}

	@Override
	public void notifyWBResponce(WebServiceModel obj) {
		// Every branch keys on the event code that execute received; the encode event only
		// refreshes the name field and leaves the screen open.
		int triggeredEvent = (Integer) getWbParams()[0];

		if (triggeredEvent == EVENT_CALL_WEBSERVICE) {
			// A successful add raises the cached comment count of the shown post by one, in the
			// classes or global data to match isInternal, before the screen closes.
			if (isInternal)
				DataModelManager.getInstant().getInternalCurrentBlogPost()
						.setTotalComments(
								DataModelManager.getInstant()
										.getInternalCurrentBlogPost()
										.getTotalComments() + 1);
			else
				DataModelManager
						.getInstant()
						.getCurrentBlogPost()
						.setTotalComments(
								DataModelManager.getInstant()
										.getCurrentBlogPost()
										.getTotalComments() + 1);

			attachmentPresent = false;
			this.finish();
		} else if (triggeredEvent == EVENT_CALL_EDIT_COMMENT_WEBSERVICE) {

			attachmentPresent = false;
			this.finish();
		} else if (triggeredEvent == EVENT_CALL_DELETE_COMMENT_WEBSERVICE) {
			// A delete lowers the cached count by one, e.g. 5 comments become 4.
			if (isInternal)
				DataModelManager.getInstant().getInternalCurrentBlogPost()
						.setTotalComments(
								DataModelManager.getInstant()
										.getInternalCurrentBlogPost()
										.getTotalComments() - 1);
			else
				DataModelManager
						.getInstant()
						.getCurrentBlogPost()
						.setTotalComments(
								DataModelManager.getInstant()
										.getCurrentBlogPost()
										.getTotalComments() - 1);
			attachmentPresent = false;
			this.finish();
		} else if (triggeredEvent == EVENT_ENCODE_ATTACHMENT) {
			// Shows the name worked out by processService in the attachment field, where the user
			// may still change it before publishing.
			handler.post(new Runnable() {

				@Override
				public void run() {
					attchmentFileName.setText(nameText);
				}
			});
		}

	}

	@Override
	public WebServiceModel processService() throws Exception {
		// Each event branch either returns a model for notifyWBResponce or throws an exception
		// whose message describes the problem.
		int triggeredEvent = (Integer) getWbParams()[0];
		WebServiceModel webService = null;
		if (triggeredEvent == EVENT_CALL_WEBSERVICE) {
			// Reads the name field again so the upload uses the name as the user left it.
			nameText = attchmentFileName.getText().toString();
			// Validation runs before any network call: a blank or whitespace-only body is refused,
			// and so is a blank attachment name while an attachment is waiting.
			if (enterBlogBody.getText().toString().trim().length() == 0) {
				throw new Exception("Post comment body can not be empty.");
			} else if (attachmentPresent && nameText.trim().length() == 0) {
				throw new Exception("Attachment file name can not be empty.");
			} else {
				AddBlogPostCommentResult result;
				if (isInternal) {
					result = KNectWebServices.getInstance()
							.AddBlogPostComment(
									enterBlogBody.getText().toString(),
									DataModelManager.getInstant()
											.getInternalCurrentBlogPost()
											.getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername());
				} else {
					result = KNectWebServices.getInstance()
							.AddBlogPostComment(
									enterBlogBody.getText().toString(),
									DataModelManager.getInstant()
											.getCurrentBlogPost().getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername());
				}
				// The add call must succeed before any upload, because the upload path is built
				// from its result; if getResult() gives 42 and the name is photo.jpg, the file
				// goes to 42/photo.jpg.
				validate(result);
				if (attachmentPresent) {
					try {
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						boolean isSuccess = AppUtil.readAndUploadFileData(
								"BlogPostCommentFile",
								result.getResult() + "/" + nameText, filePath,
								isURLAttachment);
						if (!isSuccess) {
							throw new Exception(
									"Unable to upload file, please try again");
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Rethrown so the comment list is not fetched; the comment has already
						// been created by this point, so it stays without the file.
						throw e;
					}
				}
				// After success the post's comment list is fetched and returned for
				// notifyWBResponce.
				if (isInternal)
					webService = KNectWebServices.getInstance()
							.GetBlogPostComments(
									DataModelManager.getInstant()
											.getInternalCurrentBlogPost()
											.getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername(),
									isInternal);
				else
					webService = KNectWebServices.getInstance()
							.GetBlogPostComments(
									DataModelManager.getInstant()
											.getCurrentBlogPost().getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername(),
									isInternal);

			}
		} else if (triggeredEvent == EVENT_CALL_EDIT_COMMENT_WEBSERVICE) {
			nameText = attchmentFileName.getText().toString();
			if (enterBlogBody.getText().toString().trim().length() == 0) {
				throw new Exception("Post comment body can not be empty.");
			} else if (attachmentPresent && nameText.trim().length() == 0) {
				throw new Exception("Attachment file name can not be empty.");
			} else {
				EditBlogPostCommentResult result;
				if (isInternal)
					result = KNectWebServices.getInstance()
							.EditBlogPostComment(
									enterBlogBody.getText().toString(),
									DataModelManager.getInstant()
											.getClassesBlogPostEditComment()
											.getId());
				else
					result = KNectWebServices.getInstance()
							.EditBlogPostComment(
									enterBlogBody.getText().toString(),
									DataModelManager.getInstant()
											.getGlobalBlogPostEditComment()
											.getId());
				validate(result);
				// When a new attachment is waiting, the comment's existing file, if it has one, is
				// deleted first under commentId/fileName, and then the new file is uploaded under
				// commentId/nameText.
				if (attachmentPresent) {
					try {
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (isInternal) {
							if (DataModelManager.getInstant()
									.getClassesBlogPostEditComment()
									.getFileAttachment() != null
									&& DataModelManager.getInstant()
											.getClassesBlogPostEditComment()
											.getFileAttachment().length() > 0) {
								WebServiceModel delete = KNectWebServices
										.getInstance().DeleteFile(
												"BlogPostCommentFile",
												DataModelManager
														.getInstant()
														.getClassesBlogPostEditComment()
														.getId()
														+ "/"
														+ AppUtil
																.getFileName(DataModelManager
																		.getInstant()
																		.getClassesBlogPostEditComment()
																		.getFileAttachment()));
								// Validating the delete result stops the save before the new
								// upload when the old file could not be removed.
								validate(delete);
							}
						} else {
							if (DataModelManager.getInstant()
									.getGlobalBlogPostEditComment()
									.getFileAttachment() != null
									&& DataModelManager.getInstant()
											.getGlobalBlogPostEditComment()
											.getFileAttachment().length() > 0) {
								WebServiceModel delete = KNectWebServices
										.getInstance().DeleteFile(
												"BlogPostCommentFile",
												DataModelManager
														.getInstant()
														.getGlobalBlogPostEditComment()
														.getId()
														+ "/"
														+ AppUtil
																.getFileName(DataModelManager
																		.getInstant()
																		.getGlobalBlogPostEditComment()
																		.getFileAttachment()));
								validate(delete);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					try {
						boolean isSuccess = false;
						if (isInternal) {
							isSuccess = AppUtil
									.readAndUploadFileData(
											"BlogPostCommentFile",
											DataModelManager
													.getInstant()
													.getClassesBlogPostEditComment()
													.getId()
													+ "/" + nameText, filePath,
											isURLAttachment);
							Log.v("Is success", Boolean.toString(isSuccess));

						} else {
							isSuccess = AppUtil
									.readAndUploadFileData(
											"BlogPostCommentFile",
											DataModelManager
													.getInstant()
													.getGlobalBlogPostEditComment()
													.getId()
													+ "/" + nameText, filePath,
											isURLAttachment);
							Log.v("Is success", Boolean.toString(isSuccess));
						}
						// A false result from the upload becomes an exception, as in the add
						// branch.
						if (isSuccess == false) {
							throw new Exception(
									"Unable to upload file, please try again");
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				if (isInternal)
					webService = KNectWebServices.getInstance()
							.GetBlogPostComments(
									DataModelManager.getInstant()
											.getInternalCurrentBlogPost()
											.getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername(),
									isInternal);
				else
					webService = KNectWebServices.getInstance()
							.GetBlogPostComments(
									DataModelManager.getInstant()
											.getCurrentBlogPost().getId(),
									DataModelManager.getInstant()
											.getLoginResult().getUsername(),
									isInternal);
			}
		} else if (triggeredEvent == EVENT_CALL_DELETE_COMMENT_WEBSERVICE) {
			// Deletes the stored edit comment, then fetches the post's remaining comments.
			DeleteBlogPostCommentResult result;
			if (isInternal)
				result = KNectWebServices.getInstance()
						.DeleteBlogPostComment(
								DataModelManager.getInstant()
										.getClassesBlogPostEditComment()
										.getId());
			else
				result = KNectWebServices.getInstance()
						.DeleteBlogPostComment(
								DataModelManager.getInstant()
										.getGlobalBlogPostEditComment().getId());
			validate(result);
			if (isInternal)
				webService = KNectWebServices.getInstance()
						.GetBlogPostComments(
								DataModelManager.getInstant()
										.getInternalCurrentBlogPost().getId(),
								DataModelManager.getInstant().getLoginResult()
										.getUsername(), isInternal);
			else
				webService = KNectWebServices.getInstance()
						.GetBlogPostComments(
								DataModelManager.getInstant()
										.getCurrentBlogPost().getId(),
								DataModelManager.getInstant().getLoginResult()
										.getUsername(), isInternal);
		} else {
			// Uses the request code passed as the third execute argument; image and video picks
			// take the path already stored in image_filePath, documents and URLs take the second
			// argument.
			if (triggeredEvent == EVENT_ENCODE_ATTACHMENT) {
				int requestCode = (Integer) getWbParams()[2];
				Object path = getWbParams()[1];
				filePath = new String();
				if (requestCode == START_IMAGE_GALLERY
						|| requestCode == START_VIDEO_GALLERY) {
					Log.v("File Path", image_filePath);
					filePath = image_filePath;
					nameText = AppUtil.getFileName(image_filePath);
					isURLAttachment = false;
				} else if (requestCode == doc_file_request) {
					filePath = path.toString();
					nameText = AppUtil.getFileName(path.toString());
					isURLAttachment = false;
				} else if (requestCode == url_request) {
					// For a URL the name comes from the URL itself; a name without a dot gets
					// .html appended (if getFileName gives page, it becomes page.html), and a null
					// or empty name falls back to temp.html.
					isURLAttachment = true;
					filePath = path.toString();
					nameText = AppUtil.getFileName(path.toString());
					if (nameText != null && nameText.length() > 0) {
						if (!nameText.contains(".")) {
							nameText = nameText.concat(".html");
						}
					} else {
						nameText = "temp.html";
					}
				}
				try {
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set last, after filePath and nameText, so a later publish or save sees a
				// complete attachment.
				attachmentPresent = true;
			}
			// The encode event and any other code return ResultSuccess so that notifyWBResponce
			// still runs.
			webService = new ResultSuccess();
		}
		return webService;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel obj) {
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Any menu item, including the Home entry added below, returns to the dashboard;
		// FLAG_ACTIVITY_CLEAR_TOP closes activities stacked above an existing dashboard instance.
		Intent intentHomeScreen = new Intent(this, DashboardScreen.class);
		intentHomeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentHomeScreen);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a single Home item with id 4; onMenuItemSelected does not check the id.
		menu.add(0, 4, 0, R.string.Home_MenuButton_Name).setIcon(
				R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}
}
