/*
 * Runs the Blogs tab at home index 3 against the SchoolService returned by StandIn.restart, whose
 * uploads map and fileUrl show what reached the server. BlogActivity shows one level at a time as
 * the first child of contentLayout. The helpers open a blog, its posts and a post's comments by
 * tapping, then waiting until that child is a ListView with the right adapter. Add and edit
 * screens are started for result: startedScreen keeps the request in started, the test builds the
 * screen from its Intent and drives it with press and attachFile, and returnTo hands the result
 * back to BlogActivity. The class blog test calls the shared DataModelManager and web service
 * singletons directly.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.BlogDetail;
import com.welrelio.onslowconnect.model.BlogPostDetail;
import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.stub.SchoolService;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Blogs tab: blogs, posts and comments, and the add/edit screens it starts for result. */
@RunWith(RobolectricTestRunner.class)
public class BlogsTabTest {

	/**
	 * Obtained anew in setUp for each test, so uploads and refusal settings start fresh.
	 */
	private SchoolService service;
	private BlogActivity blog;
	/** The last screen started for result, and how. */
	private IntentForResult started;

	@Before
	public void setUp() throws Exception {
		// The tests expect the starting counts such as "2 Posts", so the service is restarted
		// before signing in.
		service = StandIn.restart();
		blog = (BlogActivity) StandIn.home("student1", "secret1", 3).getCurrentActivity();
		// The blog list arrives asynchronously; setUp returns only once a ListView is the first
		// child.
		StandIn.await(() -> list() != null);
	}

	@Test
	public void blogsThenDetailsWithADownloadableAttachment() throws Exception {
		assertEquals(List.of("School News|", "Student Voices|"), StandIn.rows(list()));

		openBlog();
		String detail = StandIn.text(content());
		assertTrue(detail, detail.contains("Posted Date:|9/1/2011 8:00:00 AM|"));
		assertTrue(detail, detail.contains("Author:|teacher1|2 Posts|Download|"));
		WebView body = StandIn.all(content(), WebView.class).get(0);
		assertEquals("<p>Welcome back! 100% of the term calendar is attached; see #dates.</p>",
				shadowOf(body).getLastLoadDataWithBaseURL().data);
		// Download fetches the attachment in the background, then starts ACTION_VIEW on a local
		// copy whose bytes must equal the stub file's.
		StandIn.find(content(), "Download").performClick();
		StandIn.await(() -> shadowOf(blog).peekNextStartedActivity() != null);
		Intent view = shadowOf(blog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/blogs/term-calendar.txt")),
				Files.readAllBytes(new File(view.getData().getPath()).toPath()));
	}

	@Test
	public void postsAndCommentsShowEditOnlyOnTheUsersOwn() {
		ListView posts = openPosts();
		// Row 0 is another user's post and row 1 the signed-in user's own; only the own row shows
		// btnEditPost, and the other keeps it INVISIBLE rather than GONE.
		View teachers = row(posts, 0), own = row(posts, 1);
		assertEquals("Timetable changes", text(teachers, R.id.text1));
		assertEquals("timetable.txt", text(teachers, R.id.file_name));
		assertEquals("2 Comments", text(teachers, R.id.btnComments));
		assertEquals(View.INVISIBLE, teachers.findViewById(R.id.btnEditPost).getVisibility());
		assertEquals("lost-items.txt", text(own, R.id.file_name));
		assertEquals(View.VISIBLE, own.findViewById(R.id.btnEditPost).getVisibility());

		ListView comments = openComments(teachers);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("question.txt", text(row(comments, 0), R.id.file_name));
		assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.btnEditComment).getVisibility());
		assertEquals("room-map.txt", text(row(comments, 1), R.id.file_name));
		assertEquals(View.INVISIBLE, row(comments, 1).findViewById(R.id.btnEditComment).getVisibility());
		// A comment whose edit button is hidden still keeps its attachment button enabled.
		assertTrue(row(comments, 1).findViewById(R.id.btnAttachments).isEnabled());
		// The HTML's own link stays beside the address Linkify finds.
		Spanned reply = (Spanned) ((TextView) row(comments, 1).findViewById(R.id.text3)).getText();
		// Sorting the URLs makes the check independent of the order in which the HTML anchor and
		// Linkify added their spans.
		assertEquals(List.of("http://www.example.org/office", "http://www.school.example/rooms"), Arrays.stream(
				reply.getSpans(0, reply.length(), URLSpan.class)).map(URLSpan::getURL).sorted().collect(Collectors.toList()));
	}

	@Test
	public void keysOtherThanBackAndMenuReachTheSystem() {
		// Returning false for an unhandled key lets the system act on it.
		assertFalse(blog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void addPostWithAFileFromTheBrowser() throws Exception {
		openPosts();
		AddBlogPost add = fromMenu("Add Post", AddBlogPost.class);
		// The title is checked before the body, so each empty field produces its own Attention
		// message in turn.
		press(add, "Publish Post");
		assertEquals("Post title can not be empty.", attention());
		((EditText) add.findViewById(R.id.EditTxt_Enter_Task_Title_Id)).setText("Bake sale & raffle");
		press(add, "Publish Post");
		assertEquals("Post body can not be empty.", attention());
		((EditText) add.findViewById(R.id.EditTxt_Enter_Description_Id)).setText("Friday at noon.");
		attachFile(add, "menu.txt");
		press(add, "Publish Post");
		returnTo(add);

		// The new post is appended as row 2, and its upload holds exactly the bytes attachFile
		// wrote: the file name itself.
		View added = row(list(), 2);
		assertEquals("Bake sale & raffle", text(added, R.id.text1));
		assertEquals("menu.txt", text(added, R.id.file_name));
		assertEquals(service.fileUrl("BlogPostFile/9/menu.txt"),
				DataModelManager.getInstant().getBlogPostDetailList().get(2).getFileAttachment());
		assertArrayEquals("menu.txt".getBytes(StandardCharsets.UTF_8), service.uploads().get("BlogPostFile/9/menu.txt"));
		back();
		// Going back to the blog detail must show the count raised from 2 to 3.
		StandIn.find(content(), "3 Posts");
	}

	@Test
	public void editReplacesTheAttachmentThenDeleteRemovesThePost() throws Exception {
		openPosts();
		row(list(), 1).findViewById(R.id.btnEditPost).performClick();
		AddBlogPost edit = startedScreen(AddBlogPost.class);
		EditText title = edit.findViewById(R.id.EditTxt_Enter_Task_Title_Id);
		assertEquals("Lost and found", title.getText().toString());
		title.setText("Lost and found: claimed");
		attachFile(edit, "claimed.txt");
		press(edit, "Save");
		returnTo(edit);
		assertEquals("Lost and found: claimed", text(row(list(), 1), R.id.text1));
		assertEquals("claimed.txt", text(row(list(), 1), R.id.file_name));
		// Saving with a new file must remove the old attachment's upload from the service.
		assertFalse(service.uploads().containsKey("BlogPostFile/2/lost-items.txt"));

		row(list(), 1).findViewById(R.id.btnEditPost).performClick();
		AddBlogPost delete = startedScreen(AddBlogPost.class);
		press(delete, "Delete");
		returnTo(delete);
		assertEquals(1, list().getAdapter().getCount());
		back();
		// After Delete one post remains, and the blog detail shows the lowered count.
		StandIn.find(content(), "1 Posts");
	}

	@Test
	public void addCommentWithAUrlAttachment() throws Exception {
		openComments(row(openPosts(), 0));
		AddBlogPostComment add = fromMenu("Add Comment", AddBlogPostComment.class);
		press(add, "Publish Comment");
		assertEquals("Post comment body can not be empty.", attention());
		((EditText) add.findViewById(R.id.EditTxt_Enter_Description_Id)).setText("Which room on Friday?");

		// The URL path runs through URLActivity: a blank address keeps it open with an error, and
		// a real one finishes it so deliver can pass its result back.
		add.findViewById(R.id.aatachUrl).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		URLActivity url = Robolectric.buildActivity(URLActivity.class, pick.intent).setup().get();
		EditText address = url.findViewById(R.id.Edit_txt_url);
		address.setText(" ");
		url.findViewById(R.id.Button_url_ok).performClick();
		assertEquals("Please enter url.", attention());
		address.setText(service.fileUrl("blogs/room-map.txt"));
		url.findViewById(R.id.Button_url_ok).performClick();
		deliver(add, pick, url);
		// The attachment name is filled in asynchronously after the URL result arrives, hence the
		// wait.
		awaitAttachmentName(add, "room-map.txt");

		press(add, "Publish Comment");
		returnTo(add);
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("room-map.txt", text(row(list(), 2), R.id.file_name));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/blogs/room-map.txt")),
				service.uploads().get("BlogPostCommentFile/6/room-map.txt"));
		back();
		assertEquals("3 Comments", text(row(list(), 0), R.id.btnComments));
	}

	@Test
	public void editReplacesACommentsAttachmentThenDeleteRemovesIt() throws Exception {
		openComments(row(openPosts(), 0));
		row(list(), 0).findViewById(R.id.btnEditComment).performClick();
		AddBlogPostComment edit = startedScreen(AddBlogPostComment.class);
		EditText body = edit.findViewById(R.id.EditTxt_Enter_Description_Id);
		assertTrue(body.getText().toString().startsWith("Does this change apply to Friday"));
		body.setText("Answered, thanks.");
		attachFile(edit, "answer.txt");
		press(edit, "Save");
		returnTo(edit);
		assertEquals("Answered, thanks.", text(row(list(), 0), R.id.text3));
		assertEquals("answer.txt", text(row(list(), 0), R.id.file_name));
		// As with posts, replacing a comment's file must remove the old upload.
		assertFalse(service.uploads().containsKey("BlogPostCommentFile/1/question.txt"));

		row(list(), 0).findViewById(R.id.btnEditComment).performClick();
		AddBlogPostComment delete = startedScreen(AddBlogPostComment.class);
		press(delete, "Delete");
		returnTo(delete);
		assertEquals(1, list().getAdapter().getCount());
		back();
		assertEquals("1 Comments", text(row(list(), 0), R.id.btnComments));
	}

	/**
	 * A class blog loaded by the calls of ClassesActivity's blog screens, then the add/edit screens started as its
	 * Add Post / Add Comment menu and the class post list's Edit button do ("internal" = "true").
	 */
	@Test
	public void classBlogScreensWorkOnTheClassBlog() throws Exception {
		DataModelManager dmm = DataModelManager.getInstant();
		KNectWebServices ws = KNectWebServices.getInstance();
		ws.GetClassSpecificBlogs("student1", 12);
		BlogDetail biology = dmm.getInternalBlogDetailList().get(0);
		dmm.setInternalCurrentBlogDetail(biology);
		ws.GetBlogDetails(biology.getId(), "student1", true);
		ws.GetBlogPosts(biology.getTitle(), "student1", true);
		// These list objects are held before the screens run, so the later checks only pass if the
		// screens change the same lists in place.
		ArrayList<BlogPostDetail> posts = dmm.getInternalBlogPostDetailList();

		// attachmentPresent is static and outlives each screen, so it is cleared before every
		// build.
		AddBlogPost.attachmentPresent = false;
		dmm.setClasses_Blogs_Add_Post_Flag(true);
		AddBlogPost add = internal(AddBlogPost.class);
		((EditText) add.findViewById(R.id.EditTxt_Enter_Task_Title_Id)).setText("Field trip");
		((EditText) add.findViewById(R.id.EditTxt_Enter_Description_Id)).setText("Forms due Monday.");
		attachFile(add, "form.txt");
		press(add, "Publish Post");
		// Internal screens return no result to any caller; they update the data model themselves,
		// so finishing is the only thing to wait for.
		StandIn.await(add::isFinishing);
		BlogPostDetail post = posts.get(2);
		assertEquals("Field trip", post.getTitle());
		assertEquals(service.fileUrl("BlogPostFile/9/form.txt"), post.getFileAttachment());
		// The blog's post total rises from 2 to 3 on add and falls back to 2 after the delete
		// below.
		assertEquals(3, biology.getTotalPosts());

		dmm.setInternalCurrentBlogPost(post);
		AddBlogPostComment.attachmentPresent = false;
		dmm.setClasses_Blogs_Add_Post_Comment_Flag(true);
		AddBlogPostComment comment = internal(AddBlogPostComment.class);
		((EditText) comment.findViewById(R.id.EditTxt_Enter_Description_Id)).setText("Signed.");
		press(comment, "Publish Comment");
		StandIn.await(comment::isFinishing);
		assertEquals("Signed.", dmm.getInternalBlogBostCommentList().get(0).getBody());
		assertEquals(1, post.getTotalComments());

		AddBlogPost.attachmentPresent = false;
		// With the add flag false and ClassesBlogEditPost set, the same screen opens on that post
		// and offers Delete.
		dmm.setClasses_Blogs_Add_Post_Flag(false);
		dmm.setClassesBlogEditPost(post);
		AddBlogPost delete = internal(AddBlogPost.class);
		press(delete, "Delete");
		StandIn.await(delete::isFinishing);
		assertEquals(2, posts.size());
		assertEquals(2, biology.getTotalPosts());
	}

	@Test
	public void refusedUploadKeepsTheScreenOpenAndTheCount() throws Exception {
		openPosts();
		AddBlogPost add = fromMenu("Add Post", AddBlogPost.class);
		((EditText) add.findViewById(R.id.EditTxt_Enter_Task_Title_Id)).setText("Bake sale");
		((EditText) add.findViewById(R.id.EditTxt_Enter_Description_Id)).setText("Friday at noon.");
		attachFile(add, "menu.txt");
		service.refuseUploads(true);
		// The finally clause restores uploads even if the assertion fails, so the refusal cannot
		// outlive this test.
		try {
			press(add, "Publish Post");
			assertEquals("Unable to upload file, please try again", attention());
		} finally {
			service.refuseUploads(false);
		}
		assertFalse(add.isFinishing());
		assertEquals(2, DataModelManager.getInstant().getCurrentBlogDetail().getTotalPosts());
	}

	// ---- helpers ----

	private LinearLayout content() {
		return blog.findViewById(R.id.contentLayout);
	}

	/** The list the tab shows now, or null. */
	private ListView list() {
		// Idling the main looper runs posted UI work first; the result is null while a detail view
		// or nothing is shown.
		shadowOf(Looper.getMainLooper()).idle();
		View v = content().getChildAt(0);
		return v instanceof ListView ? (ListView) v : null;
	}

	/** Row i as the list draws it. */
	private static View row(ListView list, int i) {
		// A null convert view makes the adapter inflate a fresh row on every call.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the first blog and waits for its details. */
	private void openBlog() {
		StandIn.tap(list(), "School News");
		// The detail view is a ScrollView, and waiting on that type tells it apart from the blog
		// list.
		StandIn.await(() -> content().getChildAt(0) instanceof ScrollView);
	}

	/** The first blog's posts, through its "N Posts" button. */
	private ListView openPosts() {
		openBlog();
		StandIn.find(content(), "2 Posts").performClick();
		StandIn.await(() -> list() != null);
		return list();
	}

	private ListView openComments(View postRow) {
		postRow.findViewById(R.id.btnComments).performClick();
		// The posts list stays the first child until the comments replace it, so the adapter type
		// is checked too.
		StandIn.await(() -> list() != null && list().getAdapter() instanceof BlogCommentAdaptor);
		return list();
	}

	private void back() {
		// Back goes straight to onKeyDown, which steps the tab back one level.
		blog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Chooses a BlogActivity menu item and builds the screen it starts. */
	private <T extends Activity> T fromMenu(String title, Class<T> type) {
		RoboMenu menu = new RoboMenu(blog);
		blog.onCreateOptionsMenu(menu);
		// Both menu callbacks run, as the system would before showing the menu, so items set in
		// either can be found by title.
		blog.onPrepareOptionsMenu(menu);
		blog.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem(title));
		return startedScreen(type);
	}

	private <T extends Activity> T startedScreen(Class<T> type) {
		// started is overwritten on every call; returnTo relies on it, so a second start before
		// returnTo would lose the first request.
		started = shadowOf(blog).getNextStartedActivityForResult();
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Starts an add/edit screen as ClassesActivity and the class blog's adapters do. */
	private static <T extends Activity> T internal(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("internal", "true");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the screen to finish and hands its result to BlogActivity. */
	private void returnTo(Activity screen) {
		StandIn.await(screen::isFinishing);
		// Replays the finished screen's code and intent against the original request, as
		// onActivityResult would receive them.
		shadowOf(blog).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void press(Activity screen, String button) {
		// Buttons are found by their text inside the screen's R.id.layout.
		StandIn.find(screen.findViewById(R.id.layout), button).performClick();
	}

	/** The Attention dialog's message, dismissing it. */
	private static String attention() {
		String message = StandIn.awaitAttention();
		// Dismissing the dialog keeps it from staying over the screen for the next press.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return message;
	}

	/** Picks a new local file (its name as content) in FileBrowserScreen from the screen's File button. */
	private static void attachFile(Activity screen, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// mkdirs covers an external storage root that does not exist yet; the file's content is
		// its own name in UTF-8, which the upload checks compare against.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
		screen.findViewById(R.id.aatachDocument).performClick();
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		FileBrowserScreen browser = Robolectric.buildActivity(FileBrowserScreen.class, pick.intent).setup().get();
		// Tapping the name in the browser's list chooses the file; the browser must then finish so
		// deliver can read its result.
		StandIn.tap(browser.getListView(), name);
		deliver(screen, pick, browser);
		awaitAttachmentName(screen, name);
	}

	private static void deliver(Activity to, IntentForResult request, Activity from) {
		// An unfinished screen has not set its result, so finishing is asserted before the result
		// is read.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void awaitAttachmentName(Activity screen, String name) {
		EditText field = screen.findViewById(R.id.EditTxt_attachment_filename);
		StandIn.await(() -> name.equals(field.getText().toString()));
	}
}
