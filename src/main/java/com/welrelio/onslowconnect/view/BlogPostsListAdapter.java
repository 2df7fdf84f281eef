/*
 * Fills blog post rows from a list of BlogPostDetail objects and wires each row's buttons to
 * actions on the hosting activity. getView reuses a ViewHolder kept in the row's tag, writes the
 * post's title, body, author, date, comment count and attachment, then installs new click
 * listeners that capture that row's post. The isInternal flag chosen at construction decides which
 * DataModelManager setters the comment and edit actions call, and the "internal" extra sent to
 * AddBlogPost. Comments and downloads run through parentActivity, and editing starts AddBlogPost
 * for a result on it.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.BlogPostDetail;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.util.ArrayList;

/**
 * The Class BlogPostsListAdapter.
 */
public class BlogPostsListAdapter extends ArrayAdapter<BlogPostDetail>
{
	
	/** The context. */
	private Context context;
	
	/** The list items. */
	private ArrayList<BlogPostDetail> listItems;			
	
	/**
	 * Host activity that runs the comments screen, starts the attachment download and receives the
	 * edit result.
	 */
	WBBaseActivity parentActivity;
	
	/**
	 * True routes the chosen post to the internal-blog state in DataModelManager; false routes it
	 * to the global-blog state.
	 */
	private boolean isInternal;
	
	/**
	 * Request code passed to startActivityForResult when editing, so the host's onActivityResult
	 * can recognise the edit.
	 */
	private static final int EDIT_POST_RESULT 	= 1;
	/**
	 * Instantiates a new blog posts list adapter.
	 * 
	 * @param textViewResourceId the text view resource id
	 * @param objects the objects
	 */
	public BlogPostsListAdapter( WBBaseActivity parent, Context context, int textViewResourceId, ArrayList<BlogPostDetail> objects, boolean internal )
	{
		// Rows come from listItems through the getCount and getView overrides, so nothing is
		// handed to the base adapter.
		super(context, textViewResourceId);
		this.context = context;
		listItems = objects;
		parentActivity = parent;
		this.isInternal	= internal;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		if( listItems != null )
		{

			ViewHolder holder;

			if( convertView == null )
			{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				convertView = inflater.inflate( R.layout.single_blog_post_list_item, null );
				holder = new ViewHolder();
				
				holder.txtPostTitle = (TextView)convertView.findViewById( R.id.text1 );
				holder.txtPostTitle.setTextColor( Color.BLACK );

				holder.txtPostDetail = (TextView)convertView.findViewById( R.id.text2 );

				holder.txtPostCraetedOn = (TextView)convertView.findViewById( R.id.text3 );
				holder.txtPostCraetedOn.setTextColor( Color.BLACK );

				holder.txtPostAuthor = (TextView)convertView.findViewById( R.id.text4 );
				holder.txtPostAuthor.setTextColor( Color.BLACK );

				holder.layout = (LinearLayout)convertView.findViewById( R.id.layout );

				holder.imgFileIcon = (ImageView) convertView.findViewById( R.id.file_icon );
				
				holder.txtFileName = (TextView) convertView.findViewById( R.id.file_name);
				
				holder.btnComments = (Button)convertView.findViewById(R.id.btnComments);
				
				holder.btnAttachment = (Button) convertView.findViewById(R.id.btnAttachments);
				
				holder.btnEditPost	= (Button)convertView.findViewById(R.id.btnEditPost);
				
				convertView.setTag( holder );
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}


			final BlogPostDetail item = listItems.get( position );
			int comments = item.getTotalComments();
			
			// Final because the download listener captures it; it is trimmed below, so
			// getFileAttachment must not return null.
			final String attachment;
			holder.txtPostTitle.setText( item.getTitle() );
			AppUtil.setLinkedHtml(holder.txtPostDetail, item.getBody());
			holder.txtPostAuthor.setText( item.getAuthor() );
			holder.txtPostCraetedOn.setText( item.getPostedDate() );
			// The count is shown as a number plus suffix, so 5 reads "5 Comments".
			holder.btnComments.setText(comments +" Comments");
			attachment = item.getFileAttachment();
			
			// An attachment of only whitespace counts as none. The icon and name are then cleared
			// because a recycled row may still show the previous post's file.
			if( attachment.trim().length() != 0 )
			{
				holder.txtFileName.setText( AppUtil.getFileName(attachment.trim()));
				holder.imgFileIcon.setImageResource( AppUtil.getExtensionIconIndex( AppUtil.getFileNameExtn( attachment.trim() ) ) );
			}
			else 
			{
				holder.imgFileIcon.setImageBitmap( null );
				holder.txtFileName.setText("");
			}
			
			// Listeners are replaced on every bind, so a recycled row acts on its current post and
			// not on the one it was first built for.
			holder.btnComments.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isInternal)
					{
						DataModelManager.getInstant().setInternalCurrentBlogPost(item);	
					}
					else
					{
						DataModelManager.getInstant().setCurrentBlogPost(item);	
					}
					
					// 33: blog comments operation
					parentActivity.execute(AppConstants.GLOBAL_BLOGS_POSTS_COMMENTS_SCREEN_ID, item.getId());
				}
			});
			
			holder.btnAttachment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new DownloadingFile(parentActivity, attachment);
					
				}
			});
			
			// Disabled whenever the attachment is blank, matching the cleared icon and name above.
			holder.btnAttachment.setEnabled(attachment.trim().length() != 0);
			
			// The edit button shows only when the author equals the logged-in username, ignoring
			// case. INVISIBLE keeps its space in the row.
			if( item.getAuthor().equalsIgnoreCase(DataModelManager.getInstant().getLoginResult().getUsername() ) )
			{
				holder.btnEditPost.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.btnEditPost.setVisibility( View.INVISIBLE );
			}
			
			holder.btnEditPost.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// AddBlogPost's static attachmentPresent flag is cleared before each launch,
					// so no value from an earlier edit carries into this one.
					AddBlogPost.attachmentPresent = false;
					Intent intent 	= new Intent( v.getContext(), AddBlogPost.class );
					Bundle b 		= new Bundle();

					// The extra is the string "true" or "false", not a boolean. For the matching
					// blog kind the add-post flag is set false and the post is stored as the edit
					// target.
					if( ! BlogPostsListAdapter.this.isInternal )
					{
						b.putString("internal", "false");
						DataModelManager.getInstant().setGlobal_Blogs_Add_Post_Flag(false);
						DataModelManager.getInstant().setGlobalBlogEditPost(item);
					}
					else
					{
						b.putString("internal", "true");
						DataModelManager.getInstant().setClasses_Blogs_Add_Post_Flag(false);
						DataModelManager.getInstant().setClassesBlogEditPost(item);
					}
					
					intent.putExtras(b);
					parentActivity.startActivityForResult( intent, EDIT_POST_RESULT );
				}
			} );
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount(){
		return listItems.size();
	}

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder 
	{
		
		/** The txt post title. */
		TextView txtPostTitle;
		
		/** The txt post detail. */
		TextView txtPostDetail;
		
		/** The txt post craeted on. */
		TextView txtPostCraetedOn;
		
		/** The txt post author. */
		TextView txtPostAuthor;

		/** The layout. */
		LinearLayout layout;
		
		/** The img file icon. */
		ImageView imgFileIcon;
		
		/** The txt file name. */
		TextView txtFileName;
		
		/** The btn comments. */
		Button btnComments;
		
		/** The btn attachment. */
		Button btnAttachment;
		
		/** The btn edit post. */
		Button btnEditPost;
	}

}
