/*
 * Binds each blog post comment to a row of the blog_comment layout, showing its author, HTML body,
 * date and any attachment, plus a download button and an edit button shown only to the comment's
 * author. Rows are recycled through a ViewHolder stored in the view's tag, so each bind resets
 * every field and listener it uses. The edit button stores the comment in DataModelManager and
 * starts AddBlogPostComment with request code 3 on the owning activity. BlogActivity treats code 3
 * as a comment change and refreshes its adapters.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.BlogPostComment;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;

public class BlogCommentAdaptor extends ArrayAdapter<BlogPostComment>{
	
	private WBBaseActivity context;
	private ArrayList<BlogPostComment> list;
	private static final int EDIT_POST_COMMENT_RESULT = 3;
	private boolean isInternal = false;
	
	 /**
	  * Per-row cache of the child views, attached to the row with setTag so later binds can skip
	  * findViewById.
	  */
	 static class ViewHolder {
		 TextView txtAuthor;
		 TextView txtDetail;
		 TextView txtCraetedOn;
		 Button downloadButton;
		 Button btnEditComment;
		 LinearLayout layout;
		 TextView txtFileName;
		 ImageView imgFileIcon;
	 }
	
	/**
	 * The base adapter gets no list. Rows come from the list kept here, which getCount and getView
	 * read directly, so changes made to that shared list show after notifyDataSetChanged.
	 */
	public BlogCommentAdaptor(WBBaseActivity context, int textViewResourceId, ArrayList<BlogPostComment> list, boolean isInternal) {
		
		super(context, textViewResourceId);
		this.context = context;
		this.list = list;
		this.isInternal = isInternal;
	}


	/* 
	 * Get the number of items present in the list, All items will be displayed
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * for each position this function will be called,
	 * In this method, values for each UI list item can be set 
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Log.v("KNect", "Inside getView : " + position);
		
		
		if (list != null) {
			ViewHolder holder;
			
			// A row is inflated only when there is no view to reuse. Otherwise its cached holder
			// is fetched from the tag.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.blog_comment, null);
				holder = new ViewHolder();
				holder.txtAuthor = (TextView) convertView.findViewById(R.id.text1);
				holder.txtDetail = (TextView) convertView.findViewById(R.id.text3);
				holder.txtCraetedOn = (TextView) convertView.findViewById(R.id.text4);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.imgFileIcon = (ImageView) convertView.findViewById(R.id.file_icon);
				holder.txtFileName = (TextView) convertView.findViewById(R.id.file_name);
				holder.downloadButton = (Button) convertView.findViewById(R.id.btnAttachments);
				holder.btnEditComment = (Button) convertView.findViewById(R.id.btnEditComment);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			 
			final BlogPostComment comment = list.get(position);
			AppUtil.setLinkedHtml(holder.txtDetail, comment.getBody());
			
			String attachment = comment.getFileAttachment();
			// The attachment must be non-null. Both branches set the icon and the file name, since
			// a recycled row would otherwise keep the previous comment's file.
			if(attachment.trim().length() != 0){
				holder.txtFileName.setText(AppUtil.getFileName(attachment.trim()));
				holder.imgFileIcon.setImageResource(AppUtil.getExtensionIconIndex(AppUtil.getFileNameExtn(attachment.trim())));
			}else{
				holder.imgFileIcon.setImageBitmap(null);
				holder.txtFileName.setText("");
			}
			
			holder.txtAuthor.setText(comment.getAuthor());
			holder.txtCraetedOn.setText(comment.getPostedDate());
			
			//Download btn
			holder.downloadButton.setEnabled(comment.getFileAttachment().trim().length() != 0);
			
			// The listener is set on every bind so it captures this row's comment, not the one the
			// recycled view showed last.
			holder.downloadButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					new DownloadingFile(context, comment.getFileAttachment());
				}
			});
			
			/**Edit comment functionality**/
				String author = comment.getAuthor().replace(" ", ".");
				// The author name with spaces turned into dots is compared, ignoring case, to the
				// login username: "First Last" becomes "First.Last" and matches "first.last".
				// INVISIBLE keeps the button's space, so all rows keep the same layout.
				if(author.equalsIgnoreCase(DataModelManager.getInstant().getLoginResult().getUsername())){		
					holder.btnEditComment.setVisibility(View.VISIBLE);
				}else{
					holder.btnEditComment.setVisibility(View.INVISIBLE);
				}
				
				//Edit click listener
				holder.btnEditComment.setOnClickListener(new OnClickListener() {
					//Edit button click. Open the comment editor
					@Override
					public void onClick(View v) {
						
						AddBlogPostComment.attachmentPresent = false;
						Intent intent = new Intent(v.getContext(), AddBlogPostComment.class);
						Bundle b = new Bundle();
						// isInternal chooses which DataModelManager slots get the comment and the
						// add flag. Setting the flag to false marks an edit, the opposite of the
						// true that BlogActivity's add menu sets.
						if(!isInternal){
							b.putString("internal", "false");
			                DataModelManager.getInstant().setGlobal_Blogs_Add_Post_Comment_Flag(false);
			                //setting the blog post comment which is to be edited.
			                DataModelManager.getInstant().setGlobalBlogPostEditComment(comment);
						}else{
							b.putString("internal", "true");
			                DataModelManager.getInstant().setClasses_Blogs_Add_Post_Comment_Flag(false);
			                //setting the blog post comment which is to be edited.
			                DataModelManager.getInstant().setClassesBlogPostEditComment(comment);
						}
		                intent.putExtras(b);
		                // Started on the owning activity, so the result with request code 3 is
		                // delivered to that activity's onActivityResult.
		                context.startActivityForResult(intent, EDIT_POST_COMMENT_RESULT);
					}
				});
		}

		return convertView;
	}
}
