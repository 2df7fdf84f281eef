/*
 * Robolectric tests walk a class's Homework, Class Calendar, Handouts and Blogs screens in
 * ClassesActivity, reached through open(), which signs in, waits for the class list, and taps the
 * class and then its menu row by label. Waits go through called(), which polls the activity's task
 * until it is no longer in progress, so every tap that starts a web call is followed by called()
 * before any view is read. Downloads are checked by comparing the file opened through an
 * ACTION_VIEW Intent with the same file under stubs/data/files. Options menus are rebuilt with
 * RoboMenu so items can be picked by title.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.DataModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.welrelio.onslowconnect.view.StandIn.find;
import static com.welrelio.onslowconnect.view.StandIn.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's homework, problem sets, calendar, blogs and handouts, from HomeScreen's Classes tab. */
@RunWith(RobolectricTestRunner.class)
public class ClassesPart2Test {
	/**
	 * Set by open(); the helpers below all read it, so they work only after open() has run.
	 */
	private ClassesActivity classes;

	@Before
	public void setUp() {
		// Only the restart happens here, so the calendar tests can set the clock before open()
		// builds the screens.
		StandIn.restart();
	}

	/** Signs in as student1, opens the Classes tab, the class and then its menu row. */
	private void open(String className, String menuRow) throws Exception {
		classes = (ClassesActivity) StandIn.home("student1", "secret1", 0).getCurrentActivity();
		called();
		tap(className);
		tap(menuRow);
		called();
	}

	/** Waits for the screen's web call to finish. */
	private void called() {
		// If a tap starts no call, the last task has already finished and the wait returns at
		// once.
		StandIn.await(() -> !classes.getTask().isInProgress());
	}

	private ViewGroup content() {
		return classes.findViewById(R.id.contentLayout);
	}

	private void back() {
		// The key goes straight to ClassesActivity rather than through HomeScreen.
		classes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private ListView list() {
		// On these screens the list is the content's first child.
		return (ListView) content().getChildAt(0);
	}

	private List<String> rows() {
		return StandIn.rows(list());
	}

	private void tap(String label) {
		StandIn.tap(list(), label);
	}

	/** Waits for DownloadingFile to open the downloaded file and returns its content. */
	private static String opened() throws Exception {
		// peekNextStartedActivity leaves the Intent in place while waiting, so
		// getNextStartedActivity can take it next.
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return Files.readString(Paths.get(view.getData().getPath()));
	}

	private static String served(String path) throws Exception {
		// The path is relative to the working directory the tests run in.
		return Files.readString(Paths.get("stubs/data/files", path));
	}

	/** Picks a menu item as the options menu shows it on the current screen; returns the started Intent. */
	private Intent menu(String title) {
		RoboMenu menu = new RoboMenu(classes);
		// Only onPrepareOptionsMenu is called, so the item found must be one it adds for the
		// current screen.
		classes.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findMenuItem(title);
		// Selecting through onMenuItemSelected with FEATURE_OPTIONS_PANEL runs the screen's
		// handling for an options item.
		classes.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void classHomeworkListsTheProblemSetsFirstThenTheHomeworkWithDueDates() throws Exception {
		open("Algebra I", "Homework");
		// The problem set has no due date, hence its empty second field, and is listed before the
		// homework.
		assertEquals(List.of("Linear Equations Practice||", "Solve linear equations|20-Oct-2011|",
				"Graphing practice|03-Nov-2011|"), rows());
	}

	@Test
	public void homeworkDetailShowsItsStatusAndDownloadsTheAttachment() throws Exception {
		open("Algebra I", "Homework");
		tap("Solve linear equations");
		called();
		// The description is read from DataModelManager because the detail screen shows it as
		// HTML.
		assertEquals("<p>Solve exercises 1-20 on page 42. Show your steps.</p>",
				DataModelManager.getInstant().getCurrentHomeWorkDetail().getDescription());
		assertTrue(text(content()).contains("Status|Assigned|Attachment Details:|linear-equations-set.txt|Download|Submit|"));
		find(content(), "Download").performClick();
		assertEquals(served("homework/linear-equations-set.txt"), opened());
	}

	@Test
	public void submittingAFileMarksTheHomeworkSubmittedAlsoInTheListFetchedAgain() throws Exception {
		open("Algebra I", "Homework");
		tap("Solve linear equations");
		called();
		find(content(), "Submit").performClick();
		Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FileBrowserScreen.class.getName(), browse.getComponent().getClassName());
		// The file is written to external storage first, so FileBrowserScreen lists it.
		Files.writeString(new File(Environment.getExternalStorageDirectory(), "answers.txt").toPath(), "x = 4");
		FileBrowserScreen browser = Robolectric.buildActivity(FileBrowserScreen.class, browse).setup().get();
		StandIn.tap(browser.getListView(), "answers.txt");
		// As HomeScreen (an ActivityGroup) hands its embedded screen the result of the request it made.
		classes.onActivityResult(1890, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		called();
		assertEquals("Homework summitted.", ShadowToast.getTextOfLatestToast());
		assertTrue(text(content()).contains("Status|Submitted|"));
		assertFalse(text(content()).contains("|Submit|"));
		// The bytes received by the stub match the file written above.
		assertArrayEquals("x = 4".getBytes(), StandIn.start().uploads().get("HomeworkFile/401/1001/answers.txt"));

		// Two backs leave the detail and the homework list; fetching both again shows the status
		// was stored by the service, not only redrawn on the screen.
		back();
		back();
		tap("Homework");
		called();
		tap("Solve linear equations");
		called();
		assertTrue(text(content()).contains("Status|Submitted|"));
	}

	@Test
	public void problemSetDetailShowsItsDatesAndItsLinkOpensProblemSolving() throws Exception {
		open("Algebra I", "Homework");
		tap("Linear Equations Practice");
		called();
		// Dates are shown in dd-MMM-yyyy form.
		assertTrue(text(content()).contains("Title:|Linear Equations Practice|Start Date:|03-Oct-2011|End Date:|28-Oct-2011|"));
		find(content(), "Link").performClick();
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals("http://www.school.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID=1001"
				+ "&ACTIVITY_ID=7001&FILE_ATTACHMENT=linear-practice.swf&ASSIGNID=901&PACKAGE_ID=8001",
				player.getStringExtra("url"));
	}

	@Test
	public void classCalendarMarksEventDaysListsADaysEventsAndFetchesAnotherMonth() throws Exception {
		SystemClock.setCurrentTimeMillis(1318507200000L); // 13 October 2011, noon UTC
		open("Algebra I", "Class Calendar");
		TextView header = classes.findViewById(R.id.textview_event_header);
		// The grid starts on Monday and 1 October 2011 is a Saturday, so 1 sits in cell 5 and 13
		// in cell 17.
		TextView day13 = classes.oDaysRef[17];
		assertEquals("13", day13.getText().toString());
		// A red background marks a day with events.
		assertEquals(Color.RED, ((ColorDrawable) day13.getBackground()).getColor());
		day13.performClick();
		assertEquals("13-October-2011 Event(s)", header.getText().toString());
		ListView events = classes.findViewById(R.id.eventsList);
		// Each event row shows its title and then its message.
		assertEquals(List.of("Algebra quiz|Chapter 3 quiz.|"), StandIn.rows(events));
		events.performItemClick(null, 0, 0);
		assertTrue(text(content()).contains("Algebra quiz|Location|Room 101|Message|Chapter 3 quiz.|"
				+ "Start Date|10/13/2011 10:00:00 AM|End Date|10/13/2011 11:00:00 AM|Class|Algebra I|"));

		back();
		// The next month's events come from a web call, hence called().
		classes.findViewById(R.id.btNext).performClick();
		called();
		assertEquals("November", ((TextView) classes.findViewById(R.id.monthName)).getText().toString());
		// The cell of October 13 now holds November 17, a day without events.
		assertEquals("17", classes.oDaysRef[17].getText().toString());
		classes.oDaysRef[17].performClick();
		// Tapping a day without events hides the event header.
		assertEquals(View.INVISIBLE, classes.findViewById(R.id.textview_event_header).getVisibility());
	}

	@Test
	public void monthGridStartsOnTheFirstsWeekdayAndHoldsTheMonthsDays() throws Exception {
		SystemClock.setCurrentTimeMillis(1329307200000L); // 15 February 2012, noon UTC
		open("Computer Science", "Class Calendar");
		// Monday first: 1 February 2012 is a Wednesday; a leap year's February has 29 days.
		assertEquals(",,1", grid(0, 3));
		// With 1 in cell 2, day d sits in cell d + 1, so 28 and 29 fill cells 29 and 30 and the
		// rest stay blank.
		assertEquals("28,29,,,,", grid(29, 35));
		// Cell 30 is 29 February, a day with events.
		assertEquals(Color.RED, ((ColorDrawable) classes.oDaysRef[30].getBackground()).getColor());
		classes.findViewById(R.id.btBack).performClick();
		called();
		// 1 January 2012 is a Sunday; its 30th and 31st wrap round to the first cells.
		assertEquals("30,31,,,,,1", grid(0, 7));
		// Day d sits in cell d + 5, so 29 is in cell 34, the last of the 35 cells.
		assertEquals("29", grid(34, 35));
	}

	/** The day numbers of the grid's cells from (inclusive) to (exclusive), joined by ",". */
	private String grid(int from, int to) {
		List<String> days = new ArrayList<>();
		for (int i = from; i < to; i++) {
			days.add(classes.oDaysRef[i].getText().toString());
		}
		return String.join(",", days);
	}

	@Test
	public void handoutsListTheClassFilesAndARowWithoutFileDownloadsNothing() throws Exception {
		open("Algebra I", "Handouts");
		// The second row has no file behind it.
		assertEquals(List.of("Linear equations notes|", "Quadratics worksheet (coming soon)|"), rows());
		tap("Linear equations notes");
		assertEquals(served("handouts/linear-equations.txt"), opened());

		tap("Quadratics worksheet");
		// Tapping it raises an alert and starts no Intent.
		assertTrue(StandIn.awaitAttention().startsWith("Unable to download file"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void classBlogDetailsPostsAndCommentsWithTheirAddScreens() throws Exception {
		open("Algebra I", "Blogs");
		assertEquals(List.of("Algebra I Blog|"), rows());
		tap("Algebra I Blog");
		called();
		String detail = text(content());
		assertTrue(detail, detail.contains("Questions about equations go here.")
				&& detail.contains("teacher1") && detail.contains("9/3/2011 10:00:00 AM"));
		find(content(), "Download").performClick();
		assertEquals(served("blogs/algebra-formulas.txt"), opened());

		// The "1 Posts" label shows the blog's post count and opens its post list.
		find(content(), "1 Posts").performClick();
		called();
		assertTrue(rows().get(0).contains("Homework 1 hints"));
		Intent addPost = menu("Add Post");
		assertEquals(AddBlogPost.class.getName(), addPost.getComponent().getClassName());
		// The extra is the string "true", not a boolean.
		assertEquals("true", addPost.getStringExtra("internal"));

		// The "1 Comments" label is found inside a fresh view of row 0 built by the adapter.
		find(list().getAdapter().getView(0, null, list()), "1 Comments").performClick();
		called();
		assertEquals(1, rows().size());
		assertTrue(rows().get(0).contains("Is question 4 a trick?"));
		Intent addComment = menu("Add Comment");
		assertEquals(AddBlogPostComment.class.getName(), addComment.getComponent().getClassName());
		assertEquals("true", addComment.getStringExtra("internal"));
	}
}
