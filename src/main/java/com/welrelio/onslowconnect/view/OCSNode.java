/*
 * Represents one chat contact (name, status text, avatar) and builds two kinds of UI for it: a row
 * view for a contact list, and a bottom popup chat window with a title bar, a message history list
 * and an input row. displayChatPopup creates its layouts and widgets on the first call and keeps
 * them in fields. Later calls clear those containers and re-add the same children, so the message
 * history survives reopening. Sent messages go into CustomAdaptor, whose rows are ConversationView
 * objects rendered through getSmiledText, which overlays emoticon codes with images. The static
 * isShowing flag is shared by every node and tracks whether a chat popup is up.
 */
package com.welrelio.onslowconnect.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCSNode {

	/**
	 * Status values used by the constructors; setCurrentStatus accepts any string, and getNodeView
	 * shows whatever string is stored, verbatim.
	 */
	public final static String STATUS_ONLINE = "online";
	public final static String STATUS_OFFLINE = "offline";

	private String name;
	private String currentStatus;
	private Bitmap avatarImage;

	/**
	 * Per-node id counter; each created view takes the next value so RelativeLayout rules
	 * (LEFT_OF, RIGHT_OF, BELOW, ABOVE) can point at siblings. One getNodeView call, for example,
	 * takes 400, 401 and 402.
	 */
	private int viewId = 400;

	/**
	 * Shared by all nodes built with the one-argument constructor: the first gets "Default name
	 * 1", the next "Default name 2".
	 */
	private static int defaultNameNumber = 1;
	/**
	 * One flag for all nodes: set true just before a popup is shown, and false when it is
	 * dismissed or closed.
	 */
	private static boolean isShowing = false;
	/**
	 * Stays null until the first addParticipents call; while null, the popup title shows only this
	 * node's name.
	 */
	private List<OCSNode> conferenceNodes;
	/**
	 * Decoded once on the first getNodeView call and shared; its width and height size every
	 * avatar box, even when a node has its own avatar.
	 */
	private static Bitmap defaultAvatarImage;
	private static TextView testText;

	/**
	 * Activity used as the Context for every view and for resources, and handed to the popup, the
	 * dialog and the smiley popup.
	 */
	private CommunicatorActivity instance;

	/**
	 * Cached across displayChatPopup calls: built once, then emptied and refilled on each later
	 * call.
	 */
	private RelativeLayout mainLayout;
	private RelativeLayout titlelayout;
	private ListView chatHistoryList;
	private RelativeLayout typeContainer;
	private LinearLayout listContainer;

	private Button sendButton;
	private Button smileButton;

	private EditText typeText;

	/**
	 * Set back to null by Close and by the back key, so the next displayChatPopup builds a new
	 * popup around the cached mainLayout.
	 */
	private CustomPopupWindow overlay;
	/**
	 * Created together with chatHistoryList, so messages persist for as long as that list is
	 * cached.
	 */
	private CustomAdaptor customAdaptor;

	/**
	 * Maps emoticon codes to drawables. No code here is a prefix of another, so HashMap iteration
	 * order does not change which code matches in getSmiledText.
	 */
	private static final HashMap<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		emoticons.put(":)", R.drawable.ic_smiley);
		emoticons.put(":@", R.drawable.ic_smiley_angry);
		emoticons.put(":'(", R.drawable.ic_smiley_cry);
		emoticons.put(":-#", R.drawable.ic_smiley_facelock);
		emoticons.put("8o|", R.drawable.ic_smiley_horns);
		emoticons.put("(H)", R.drawable.ic_smiley_hot);
		emoticons.put("|-)", R.drawable.ic_smiley_sleepy);
		emoticons.put(":-O", R.drawable.ic_smiley_surprised);
		emoticons.put("*-)", R.drawable.ic_smiley_thinking);
		emoticons.put(":P", R.drawable.ic_smiley_tongueout);

	}

	/**
	 * Leaves avatarImage null, so getNodeView falls back to the default image, and starts the node
	 * as online.
	 */
	public OCSNode(CommunicatorActivity context) {
		instance = context;
		name = "Default name " + defaultNameNumber++;
		currentStatus = STATUS_ONLINE;
	}

	/**
	 * A null image is allowed; getNodeView then shows the default avatar.
	 */
	public OCSNode(CommunicatorActivity context, String name, String status,
			Bitmap image) {
		instance = context;
		this.name = name;
		currentStatus = status;
		avatarImage = image;
	}

	public String getOCSNodeName() {
		return name;
	}

	public String getNodeStatus() {
		return currentStatus;
	}

	/**
	 * If actual image not found, default image will shown.
	 */
	public final RelativeLayout getNodeView() {

		// Must run before the avatar layout params below, because they read this bitmap's size.
		if (defaultAvatarImage == null) {
			defaultAvatarImage = BitmapFactory.decodeResource(
					instance.getResources(), R.drawable.ic_user_1);
		}

		RelativeLayout nodeTextLayout;
		TextView nodeStatus;
		ImageView nodeAvatarImage;
		TextView nodeName;

		nodeTextLayout = new RelativeLayout(instance);
		nodeTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		nodeTextLayout.setPadding(5, 10, 5, 10);

		// LinearLayout params, so the returned row is meant to be placed in a LinearLayout.
		LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		rLayoutParams.topMargin = 5;
		rLayoutParams.bottomMargin = 5;
		nodeTextLayout.setLayoutParams(rLayoutParams);

		nodeAvatarImage = new ImageView(instance);
		nodeAvatarImage.setId(viewId++);
		// The box size comes from the default bitmap, so a custom avatar of another size is fitted
		// into that same box.
		RelativeLayout.LayoutParams nodeImageParams = new RelativeLayout.LayoutParams(
				defaultAvatarImage.getWidth(), defaultAvatarImage.getHeight());
		nodeImageParams.rightMargin = 10;
		nodeImageParams.leftMargin = 10;
		nodeImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nodeImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

		nodeAvatarImage.setLayoutParams(nodeImageParams);

		if (avatarImage != null) {
			nodeAvatarImage.setImageBitmap(avatarImage);
		} else {
			nodeAvatarImage.setImageBitmap(defaultAvatarImage);
		}
		nodeTextLayout.addView(nodeAvatarImage);

		nodeStatus = new TextView(instance);
		nodeStatus.setId(viewId++);
		nodeStatus.setText(currentStatus);
		nodeStatus.setTextSize(15);
		nodeStatus.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams nodeStatusParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nodeStatusParams.rightMargin = 10;
		nodeStatusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nodeStatusParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nodeTextLayout.addView(nodeStatus, nodeStatusParams);

		nodeName = new TextView(instance);
		nodeName.setId(viewId++);
		nodeName.setText(name);
		nodeName.setTextSize(16);
		nodeName.setTypeface(Typeface.DEFAULT_BOLD);
		nodeName.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams nodeNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		nodeNameParams.leftMargin = 10;
		nodeNameParams.rightMargin = 10;
		// The name sits between the avatar (RIGHT_OF) and the status (LEFT_OF), so a long name is
		// squeezed instead of drawn over the status; both ids must already be set.
		nodeNameParams.addRule(RelativeLayout.LEFT_OF, nodeStatus.getId());
		nodeNameParams.addRule(RelativeLayout.RIGHT_OF, nodeAvatarImage.getId());
		nodeNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nodeTextLayout.addView(nodeName, nodeNameParams);

		return nodeTextLayout;
	}

	public void setCurrentStatus(String newStatus) {
		currentStatus = newStatus;
	}

	/**
	 * Appends the participant without a duplicate check, so the same node added twice is listed
	 * twice. Then rebuilds the popup so the title shows the new list.
	 */
	public void addParticipents(OCSNode participentNode) {
		if (conferenceNodes == null)
			conferenceNodes = new ArrayList<OCSNode>();
		conferenceNodes.add(participentNode);
		displayChatPopup();
	}

	public void displayChatPopup() {
		TextView nodeName;
		// First call creates mainLayout. Later calls strip every cached container, because a view
		// can have only one parent and re-adding a child still attached would throw. listContainer
		// is only created in the chatHistoryList block further down, which has already run on the
		// first call.
		if (mainLayout == null) {
			mainLayout = new RelativeLayout(instance);
			mainLayout.setId(viewId++);
			mainLayout.setPadding(5, 5, 5, 5);
			mainLayout.setBackgroundColor(Color.rgb(89, 89, 89));
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			mainLayout.removeAllViews();
			listContainer.removeAllViews();
			typeContainer.removeAllViews();
			titlelayout.removeAllViews();
		}

		if (titlelayout == null) {
			titlelayout = new RelativeLayout(instance);
			titlelayout.setId(viewId++);
			RelativeLayout.LayoutParams titlelayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titlelayoutParams.leftMargin = 5;
			titlelayoutParams.rightMargin = 5;
			titlelayoutParams.bottomMargin = 5;
			titlelayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titlelayout.setLayoutParams(titlelayoutParams);
		}
		mainLayout.addView(titlelayout);

		// The button row, the Add and Close buttons and buddyLayout are rebuilt on every call,
		// using new ids each time.
		LinearLayout buttonLayout = new LinearLayout(instance);
		buttonLayout.setId(viewId++);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLayoutParams.rightMargin = 5;
		titlelayout.addView(buttonLayout, buttonLayoutParams);

		Button addButton = new Button(instance);
		addButton.setId(viewId++);
		addButton.setText("Add");
		addButton.setTextSize(12);
		buttonLayout.addView(addButton);

		Button closeButton = new Button(instance);
		closeButton.setId(viewId++);
		closeButton.setText("Close");
		closeButton.setTextSize(12);
		buttonLayout.addView(closeButton);

		LinearLayout buddyLayout = new LinearLayout(instance);
		buddyLayout.setId(viewId++);
		buddyLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams buddyLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buddyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buddyLayoutParam.addRule(RelativeLayout.LEFT_OF, buttonLayout.getId());
		buddyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		titlelayout.addView(buddyLayout, buddyLayoutParam);

		LinearLayout.LayoutParams nodeNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Title text example: name "Ann" with participants "Bob" and "Cy" gives "Ann, Bob, Cy". It
		// is shown on a single line inside a HorizontalScrollView, so a long list scrolls sideways
		// instead of wrapping.
		if (conferenceNodes != null) {
			String buddyString = name;
			for (int ii = 0; ii < conferenceNodes.size(); ii++) {
				buddyString += ", "
						+ (conferenceNodes.get(ii).getOCSNodeName());
			}

			HorizontalScrollView scrollView = new HorizontalScrollView(instance);
			LinearLayout.LayoutParams scrollLayoutParam = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(scrollLayoutParam);
			buddyLayout.addView(scrollView);

			LinearLayout scrollChild = new LinearLayout(instance);
			scrollChild.setOrientation(LinearLayout.HORIZONTAL);
			scrollView.addView(scrollChild);

			nodeName = new TextView(instance);
			nodeName.setId(viewId++);
			nodeName.setText(buddyString);
			nodeName.setPadding(0, 4, 0, 4);
			nodeName.setSingleLine();
			nodeName.setTextSize(15);
			nodeName.setTypeface(Typeface.DEFAULT_BOLD);
			nodeName.setTextColor(Color.WHITE);
			scrollChild.addView(nodeName, nodeNameParams);
		} else {
			nodeName = new TextView(instance);
			nodeName.setId(viewId++);
			nodeName.setText(name);
			nodeName.setPadding(0, 4, 0, 4);
			nodeName.setTextSize(18);
			nodeName.setTypeface(Typeface.DEFAULT_BOLD);
			nodeName.setTextColor(Color.WHITE);
			buddyLayout.addView(nodeName, nodeNameParams);
		}

		if (typeContainer == null) {
			typeContainer = new RelativeLayout(instance);
			typeContainer.setId(viewId++);
			typeContainer.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams typeContainerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			typeContainerParams.leftMargin = 5;
			typeContainerParams.rightMargin = 5;
			typeContainerParams.bottomMargin = 5;
			typeContainerParams.topMargin = 5;
			typeContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			typeContainer.setLayoutParams(typeContainerParams);
		}
		mainLayout.addView(typeContainer);

		// Created once. Its click opens the smiley popup only after the adaptor exists, and hands
		// it the input field.
		if (smileButton == null) {
			smileButton = new Button(instance);
			smileButton.setId(viewId++);
			smileButton.setText("Smily");
			smileButton.setTextSize(18);
			RelativeLayout.LayoutParams b2Params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			b2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			smileButton.setLayoutParams(b2Params);
			smileButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (customAdaptor != null) {
						SmilyView.displaySmilyPopup(instance, typeText);
					}
				}
			});
		}
		typeContainer.addView(smileButton);

		if (sendButton == null) {
			sendButton = new Button(instance);
			sendButton.setId(viewId++);
			sendButton.setText("Send");
			sendButton.setTextSize(18);
			RelativeLayout.LayoutParams b2Params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Placed LEFT_OF the smiley button, so smileButton must be created first for its id to
			// exist.
			b2Params.addRule(RelativeLayout.LEFT_OF, smileButton.getId());

			sendButton.setLayoutParams(b2Params);
			sendButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Whitespace-only input is ignored. Otherwise the untrimmed text is stored
					// under this node's name and the field is cleared; "  hi " is stored as "  hi
					// ".
					if (customAdaptor != null
							&& typeText.getText().toString().trim().length() > 0) {
						customAdaptor.addConversation(name, typeText.getText()
								.toString());
						typeText.setText("");
					}
				}
			});
		}
		typeContainer.addView(sendButton);

		if (typeText == null) {
			typeText = new EditText(instance);
			typeText.setId(viewId++);
			typeText.setSingleLine();
			typeText.setTextSize(18);
			typeText.setBackgroundColor(Color.WHITE);
			typeText.setHint("Type message here");
			// Hides the hint while the field has focus, and restores it on focus loss only if the
			// field is empty or whitespace.
			typeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus == true) {
						((EditText) v).setHint("");
					} else if (((EditText) v).getText().toString().trim()
							.length() == 0) {
						((EditText) v).setHint("Type message here");
					}
				}
			});
			typeText.setHorizontallyScrolling(true);
			// The keyboard shows a Done action and no fullscreen extract editor.
			typeText.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			RelativeLayout.LayoutParams typeTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			typeTextParams.rightMargin = 5;
			typeTextParams.addRule(RelativeLayout.LEFT_OF, sendButton.getId());
			typeTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			typeText.setLayoutParams(typeTextParams);
		}
		typeContainer.addView(typeText);

		if (chatHistoryList == null) {
			chatHistoryList = new ListView(instance);
			chatHistoryList.setId(viewId++);
			chatHistoryList.setCacheColorHint(Color.TRANSPARENT);
			chatHistoryList.setScrollingCacheEnabled(false);
			// Always-scroll transcript mode keeps the newest message in view whenever the adaptor
			// reports a change.
			chatHistoryList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			chatHistoryList.setDivider(null);
			chatHistoryList.setDividerHeight(0);
			// An empty drawable as the selector, so tapped rows get no highlight.
			chatHistoryList.setSelector(new BitmapDrawable());
			RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			chatHistoryList.setLayoutParams(itemLayoutParams);

			customAdaptor = new CustomAdaptor();
			chatHistoryList.setAdapter(customAdaptor);

			listContainer = new LinearLayout(instance);
			listContainer.setOrientation(LinearLayout.VERTICAL);
			listContainer.setPadding(5, 5, 5, 5);
			listContainer.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams listContainerParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			listContainerParams.leftMargin = 5;
			listContainerParams.rightMargin = 5;
			listContainerParams.bottomMargin = 5;
			// Stretches the history between the title bar and the input row; this depends on
			// titlelayout and typeContainer ids being set earlier in this method.
			listContainerParams.addRule(RelativeLayout.BELOW, titlelayout.getId());
			listContainerParams.addRule(RelativeLayout.ABOVE,
					typeContainer.getId());
			listContainer.setLayoutParams(listContainerParams);
		}
		// Re-adds the cleared list container and puts the cached ListView back inside it.
		mainLayout.addView(listContainer);
		listContainer.addView(chatHistoryList);

		// Width is the screen width minus 6, and height is the screen width minus 15; a 720 px
		// wide screen gives 714 by 705. Focusable so the input field inside can take keyboard
		// input.
		if (overlay == null) {
			overlay = new CustomPopupWindow(mainLayout,
					CommunicatorActivity.displayMetrics.widthPixels - 6,
					CommunicatorActivity.displayMetrics.widthPixels - 15);
			overlay.setOCSActivityInstance(instance);
			overlay.setFocusable(true);
			overlay.setBackgroundDrawable(new BitmapDrawable());
			overlay.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Clears the shared flag whenever the popup goes away by any route.
					isShowing = false;
					overlay.dismiss();
				}
			});
		}
		// Attached on every call because closeButton is new each time. Nulling overlay forces the
		// next display to build a fresh popup.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowing = false;
				overlay.dismiss();
				overlay = null;
			}
		});
		// Opens a CustomDialog given this node and true; a new listener is attached each call,
		// since the button is new each time.
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog customDialogObject = new CustomDialog(instance,
						OCSNode.this, true);
				customDialogObject.show();
			}
		});
		mainLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Acts only on the first back press (repeat count 0) and only while the popup is
				// showing; otherwise it returns false so the key event continues to other
				// handlers.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					if (overlay != null && overlay.isShowing()) {
						overlay.dismiss();
						overlay = null;
						handled = true;
					}
				}
				return handled;
			}
		});
		// The flag is raised before the popup is shown at the bottom of the activity window.
		isShowing = true;
		overlay.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Static, so it reports on a popup from any node, not this one.
	 */
	public static boolean isPopupDisplayed() {
		return isShowing;
	}

	/**
	 * One chat message. getView builds a new row on every call and takes two ids from the
	 * enclosing node's counter each time.
	 */
	private class ConversationView {
		private String userName;
		private String conversationText;

		public ConversationView(String userName, String conversationText) {
			this.userName = userName;
			this.conversationText = conversationText;
		}

		public LinearLayout getView() {
			LinearLayout mainLayout = new LinearLayout(instance);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayout.setLayoutParams(mainLayoutParams);

			TextView nameTextView = new TextView(instance);
			nameTextView.setId(viewId++);
			nameTextView.setText(userName + ": ");
			nameTextView.setTextSize(18);
			nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
			nameTextView.setTextColor(Color.BLACK);
			nameTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mainLayout.addView(nameTextView);

			TextView conversationTextView = new TextView(instance);
			conversationTextView.setId(viewId++);
			// Only the message text goes through getSmiledText; the sender name stays plain text.
			conversationTextView.setText(OCSNode.getSmiledText(instance,
					conversationText));
			conversationTextView.setTextSize(18);
			conversationTextView.setTextColor(Color.BLACK);
			conversationTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mainLayout.addView(conversationTextView);

			return mainLayout;
		}
	}

	/**
	 * Backs the history list with an in-memory list of messages in the order they were sent.
	 */
	private class CustomAdaptor extends BaseAdapter {
		List<ConversationView> nodeList = new ArrayList<OCSNode.ConversationView>();

		public CustomAdaptor() {
		}

		public void addConversation(String name, String conversationText) {
			nodeList.add(new ConversationView(name, conversationText));
			// Notifying here makes the ListView refresh, and transcript mode then scrolls to the
			// new row.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int size = 0;
			if (nodeList != null) {
				size = nodeList.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return nodeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout container;
			// A recycled convertView only saves the outer container; it is emptied and a freshly
			// built message row is added every time.
			if (convertView == null) {
				container = new LinearLayout(instance);
				container.setOrientation(LinearLayout.VERTICAL);
			} else {
				container = (LinearLayout) convertView;
			}

			container.removeAllViews();

			// Out-of-range positions return an empty container instead of throwing.
			if (position < getCount()) {
				container.addView(nodeList.get(position).getView());
			}

			return container;
		}

	}

	public static Spannable getSmiledText(CommunicatorActivity context,
			String text) {
		// Keeps the text unchanged and only lays ImageSpans over matched codes. An empty string
		// skips the loop and returns an empty builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Scans left to right, trying every code at each index. For "hi :):P", ":)" matches at 3
		// and the index jumps to 5 (4 plus the loop increment), where ":P" matches at 5 to 7.
		for (int i = 0; i < builder.length(); i++) {
			for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
				int length = entry.getKey().length();
				// Checks the code fits before the end of the text before reading that slice.
				if (i + length <= builder.length()
						&& builder.subSequence(i, i + length).toString()
						.equals(entry.getKey())) {

					builder.setSpan(new ImageSpan(context, entry.getValue(),
							ImageSpan.ALIGN_BOTTOM), i, i + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// skip past the matched emoticon
					i += length - 1;
					// The first code that matches at an index wins, and no other code is tried
					// there.
					break;
				}
			}
		}
		return builder;
	}

}
