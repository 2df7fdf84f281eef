/*
 * Exercises HomeworkActivity, the tab at position 1 of HomeScreen, against the StandIn service
 * with fresh data for each test. Every action that starts a web call is followed by called(),
 * which runs the main looper until the activity's task stops, and only then are views or
 * DataModelManager read. Detail screens are read as flattened view text from contentLayout.
 * Downloads, file picks and Player launches are observed as Intents queued on the application.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrelio.onslowconnect.model.DataModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static com.welrelio.onslowconnect.view.StandIn.find;
import static com.welrelio.onslowconnect.view.StandIn.rows;
import static com.welrelio.onslowconnect.view.StandIn.tap;
import static com.welrelio.onslowconnect.view.StandIn.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Homework tab: the list, homework and problem-set details, downloads and submitting a file. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTabTest {
	/**
	 * Reassigned before each test. called() polls this activity's task, so it must be the tab on
	 * screen.
	 */
	private HomeworkActivity homework;

	@Before
	public void setUp() throws Exception {
		// Fresh data for every test, so a submission made in one test cannot change another test's
		// list.
		StandIn.restart();
		homework = (HomeworkActivity) StandIn.home("student1", "secret1", 1).getCurrentActivity();
		// Opening the tab starts the list fetch, and the list is read only after that fetch ends.
		called();
	}

	/** Waits for the tab's web call to finish. */
	private void called() {
		StandIn.await(() -> !homework.getTask().isInProgress());
	}

	private ViewGroup content() {
		return homework.findViewById(R.id.contentLayout);
	}

	private ListView list() {
		// The tab swaps its views inside contentLayout, so call this again after each navigation
		// instead of keeping the ListView.
		return (ListView) content().getChildAt(0);
	}

	private static Intent started() {
		// Pops the next Intent from the application's queue of started activities; each call
		// consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The drawable of row i's icon. */
	private static int icon(ListView list, int i) {
		// Builds a new row from the adapter with no convertView, so the result reflects the
		// adapter's data, not a view on screen.
		ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsTheProblemSetsFirstThenTheHomeworkWithClassAndDueDate() {
		// Duedate arrives as M/d/yyyy and shows as dd-MMM-yyyy; a blank one stays blank.
		assertEquals(List.of("Linear Equations Practice|Problem Set||", "Photosynthesis Quiz|Problem Set||",
				"Poetry Terms|Problem Set||", "Capitals Drill|Problem Set||", "Loops and Conditions|Problem Set||",
				"Solve linear equations|Algebra I|20-Oct-2011|", "Label a plant cell|Biology|24-Oct-2011|",
				"Essay on a favourite poem|English Literature|02-Nov-2011|", "Rivers of Europe map|World Geography||",
				"Hello world program|Computer Science|18-Oct-2011|", "Graphing practice|Algebra I|03-Nov-2011|"),
				rows(list()));
		// Index 1 of the homework list is "Label a plant cell", which the data already marks
		// Submitted. The rows do not show status, so it is read from the model.
		assertEquals("Submitted", DataModelManager.getInstant().getHomeWorkDetailList().get(1).getStatus());
	}

	@Test
	public void homeworkDetailShowsItsStatusAndDownloadsTheAttachment() throws Exception {
		// The tap starts a detail fetch, and called() waits for it before the description is read.
		tap(list(), "Solve linear equations");
		called();
		assertEquals("<p>Solve exercises 1-20 on page 42. Show your steps.</p>",
				DataModelManager.getInstant().getCurrentHomeWorkDetail().getDescription());
		assertTrue(text(content()).contains("Due Date|20-Oct-2011|Status|Assigned|Attachment Details:|"
				+ "linear-equations-set.txt|Download|Submit|"));
		find(content(), "Download").performClick();
		// The download runs in the background. peek waits until an Intent is queued without
		// consuming it, so started() can then take it.
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The file is saved under the app's external files directory with the attachment's name.
		assertEquals(new File(homework.getExternalFilesDir(null), "linear-equations-set.txt").getPath(),
				view.getData().getPath());
		// The saved file must equal the source file under stubs/data byte for byte.
		assertEquals(Files.readString(Paths.get("stubs/data/files/homework/linear-equations-set.txt")),
				Files.readString(Paths.get(view.getData().getPath())));
	}

	@Test
	public void aFailedDownloadTellsWhy() {
		// Constructing DownloadingFile starts the download on its own. The missing path makes the
		// service answer 404, which reaches the Attention dialog.
		new DownloadingFile(homework, StandIn.start().fileUrl("homework/missing.txt"));
		assertTrue(StandIn.awaitAttention().startsWith("Unable to download file: HTTP 404 "));
	}

	@Test
	public void submitPicksAFileInTheBrowserAndMarksTheHomeworkSubmitted() throws Exception {
		tap(list(), "Hello world program");
		called();
		// Submit does not upload anything yet. It only starts FileBrowserScreen to pick a file.
		find(content(), "Submit").performClick();
		Intent browse = started();
		assertEquals(FileBrowserScreen.class.getName(), browse.getComponent().getClassName());
		// The files are written before the browser is built, because the browser lists the folder
		// as soon as it is set up.
		File folder = new File(Environment.getExternalStorageDirectory(), "work");
		folder.mkdirs();
		Files.writeString(new File(folder, "hello.txt").toPath(), "print('hi')\n");
		// With an empty a.txt beside the folder, the top listing has exactly one folder and one
		// text file, and the folder comes first.
		Files.writeString(new File(folder.getParentFile(), "a.txt").toPath(), "");

		FileBrowserScreen browser = Robolectric.buildActivity(FileBrowserScreen.class, browse).setup().get();
		ListView files = browser.getListView();
		assertEquals(List.of("work|", "a.txt|"), rows(files));
		assertEquals(List.of(R.drawable.folder_logo, R.drawable.text_logo), List.of(icon(files, 0), icon(files, 1)));
		tap(files, "work");
		// Inside a folder the first row is "..", shown with the go-back icon.
		assertEquals(List.of("..|", "hello.txt|"), rows(files));
		assertEquals(R.drawable.goback_logo, icon(files, 0));
		tap(files, "hello.txt");
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// The browser was built separately, so its result Intent is handed to the tab's
		// onActivityResult directly.
		homework.onActivityResult(1890, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		called();
		assertEquals("Homework summitted.", ShadowToast.getTextOfLatestToast());
		assertTrue(text(content()).contains("Status|Submitted|"));
		// Once the homework is submitted, its detail no longer offers Submit.
		assertFalse(text(content()).contains("|Submit|"));
		// The service keeps each upload's bytes under its path, which ends in the picked file's
		// name.
		assertArrayEquals("print('hi')\n".getBytes(), StandIn.start().uploads().get("HomeworkFile/406/1001/hello.txt"));

		// Fetched again, the list carries the status the service recorded.
		HomeworkActivity again = (HomeworkActivity) StandIn.home("student1", "secret1", 1).getCurrentActivity();
		StandIn.await(() -> !again.getTask().isInProgress());
		// Index 4 of the homework list is "Hello world program", the homework just submitted.
		assertEquals("Submitted", DataModelManager.getInstant().getHomeWorkDetailList().get(4).getStatus());

		// Back in the browser picks nothing: no Intent comes back.
		FileBrowserScreen closed = Robolectric.buildActivity(FileBrowserScreen.class, browse).setup().get();
		closed.onBackPressed();
		assertTrue(closed.isFinishing());
		// Back finishes the browser without a result Intent, so the tab would receive no file.
		assertNull(shadowOf(closed).getResultIntent());
	}

	@Test
	public void problemSetDetailShowsItsDatesAndALinkOnlyWithAnAttachment() {
		tap(list(), "Linear Equations Practice");
		called();
		assertTrue(text(content()).contains("Title:|Linear Equations Practice|Start Date:|03-Oct-2011|"
				+ "End Date:|28-Oct-2011|"));
		find(content(), "Link").performClick();
		Intent player = started();
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals("http://www.school-portal.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID=1001"
				+ "&ACTIVITY_ID=7001&FILE_ATTACHMENT=linear-practice.swf&ASSIGNID=901&PACKAGE_ID=8001",
				player.getStringExtra("url"));

		// Back from a problem-set detail returns to the list, so list() finds a ListView again.
		homework.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(list(), "Photosynthesis Quiz");
		called();
		assertTrue(text(content()).contains("Photosynthesis Quiz|Start Date:|05-Oct-2011|"));
		// Photosynthesis Quiz has no attachment, so its detail shows no Link.
		assertFalse(text(content()).contains("Link"));
	}
}
