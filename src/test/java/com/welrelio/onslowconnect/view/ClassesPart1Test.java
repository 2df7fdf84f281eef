/*
 * Robolectric tests drive the Classes tab inside HomeScreen, signed in as student1, by tapping
 * rows of the list that is always the last child of contentLayout and reading back the texts its
 * adapter builds. The @Before step restarts StandIn, opens tab 0 and waits until the content has a
 * child, so every test starts on the my-classes list. Screens filled by a web call are entered
 * with tapAndWait, which waits until the content's first child is replaced. Rating checks read
 * DataModelManager's shared rating list directly; the other checks read views, alerts, toasts,
 * popups and started Intents.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.model.RatingListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Classes tab of HomeScreen (my classes, class menu, e-content, rating, adding e-content, assessment), signed in as student1. */
@RunWith(RobolectricTestRunner.class)
public class ClassesPart1Test {

	/**
	 * Row positions: ALGEBRA and BIOLOGY index the my-classes list, while E_CONTENT, ASSESSMENT
	 * and ACTIVITIES index a class's menu in the order asserted in classMenuBackAndHome, so
	 * reordering that menu breaks these tests.
	 */
	private static final int ALGEBRA = 0, BIOLOGY = 1, E_CONTENT = 2, ASSESSMENT = 5, ACTIVITIES = 6;
	private HomeScreen home;
	private ClassesActivity classes;
	/**
	 * Every screen of the tab replaces the children of this layout, so the helpers take its last
	 * child as the current list and watch its first child to detect a redraw.
	 */
	private LinearLayout content;

	@Before
	public void openClassesTab() throws Exception {
		// Each test starts from restarted data, because the row counts and average ratings
		// asserted below assume no rating or e-content added by an earlier test.
		StandIn.restart();
		// The third argument picks the tab; 0 yields the ClassesActivity cast below, and
		// CommunicatorTabTest passes 5 for its tab.
		home = StandIn.home("student1", "secret1", 0);
		classes = (ClassesActivity) home.getCurrentActivity();
		content = classes.findViewById(R.id.contentLayout);
		// The class list loads asynchronously; without this wait rows() would find no ListView to
		// read.
		StandIn.await(() -> content.getChildCount() > 0);
	}

	@Test
	public void myClassesShowTheirSubjectIcons() {
		assertEquals(List.of("Algebra I", "Biology", "English Literature", "World Geography", "Computer Science"), texts(R.id.text1));
		List<Integer> icons = new ArrayList<>();
		for (View row : rows()) {
			// getCreatedFromResId gives the drawable resource the icon came from; for example
			// "World Geography" matches no keyword group and gets the others icon.
			icons.add(shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		}
		// "science" is a keyword of the biology group, which the adapter tries before the computer one.
		assertEquals(List.of(R.drawable.sub_menu_maths, R.drawable.ic_biology2, R.drawable.ic_english1, R.drawable.others,
				R.drawable.ic_biology2), icons);
	}

	@Test
	public void classMenuBackAndHome() {
		tap(BIOLOGY);
		assertEquals("Biology", home.getTitle().toString());
		assertEquals(List.of("Homework", "Class Calendar", "E-content", "Handouts", "Blogs", "Assessment", "Activities"),
				texts(R.id.text1));
		// The back key goes to HomeScreen, which passes it to the embedded classes screen and
		// returns from the class menu to the class list.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Algebra I", texts(R.id.text1).get(0));
		shadowOf(classes).clickMenuItem(ClassesActivity.home);
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals(DashboardScreen.class.getName(), next.getComponent().getClassName());
		// The flags are tested as a bit mask, so other flags may be set alongside
		// FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void eContentUnitsItemsSortDetailsAndLink() {
		tap(ALGEBRA);
		tapAndWait(E_CONTENT);
		assertEquals(List.of("Linear Equations", "Quadratic Functions"), texts(R.id.text1));
		// Unit 0, "Linear Equations", lists its items with names in TxtVw_01_Id and average
		// ratings in TxtVw_02_Id, first in rating order 4.5, 3.0, 0.0.
		tapAndWait(0);
		assertEquals(List.of("Slope intercept form", "graphing linear equations", "Word problems"), texts(R.id.TxtVw_01_Id));
		assertEquals(List.of("4.5", "3.0", "0.0"), texts(R.id.TxtVw_02_Id));
		// Spinner index 1 sorts by name; "graphing" comes before "Slope" although it is lower
		// case, so the comparison ignores case.
		find(Spinner.class, 0).setSelection(1);
		StandIn.await(() -> texts(R.id.TxtVw_01_Id).get(0).equals("graphing linear equations"));
		assertEquals(List.of("graphing linear equations", "Slope intercept form", "Word problems"), texts(R.id.TxtVw_01_Id));

		// After the sort, position 1 is "Slope intercept form", whose detail screen is read below.
		tapAndWait(1);
		String shown = StandIn.text(content);
		// StandIn.text ends each view's text with "|", so contains(s + "|") requires s to end a
		// view's text rather than merely occur within one.
		for (String s : List.of("Slope intercept form", "SlopeInt", "teacher1", StandIn.start().fileUrl("econtent/slope-worksheet.txt"))) {
			assertTrue(s, shown.contains(s + "|"));
		}
		assertEquals("<p>Writing y = mx + b from two points.</p>", shadowOf(find(WebView.class, 0)).getLastLoadDataWithBaseURL().data);
		StandIn.find(content, "Link").performClick();
		Intent player = shadowOf(classes).getNextStartedActivity();
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals("http://www.mathsite.example/slope", player.getStringExtra("url"));
	}

	@Test
	public void ratingShowsTheAverageOfTheItemsRatings() {
		openLinearEquations();
		// In the default order, position 1 is "graphing linear equations", whose average is 3.0.
		tapAndWait(1);
		rate(5);
		// Adding 5 to the one earlier rating of 3 gives (3 + 5) / 2 = 4; the value appears in
		// DataModelManager only after the rating call returns.
		StandIn.await(() -> rating("graphing linear equations") == 4f);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StandIn.await(() -> true);
		// The order stays the same because 4.0 still lies between 4.5 and 0.0.
		assertEquals(List.of("Slope intercept form", "graphing linear equations", "Word problems"), texts(R.id.TxtVw_01_Id));
		assertEquals(List.of("4.5", "4.0", "0.0"), texts(R.id.TxtVw_02_Id));
	}

	@Test
	public void aNewRatingReplacesTheUsersEarlierOne() {
		openLinearEquations();
		// Position 2 is "Word problems", which starts at 0.0 with no ratings.
		tapAndWait(2);
		rate(2);
		StandIn.await(() -> rating("Word problems") == 2f);
		rate(4);
		// Averaging both ratings would give (2 + 4) / 2 = 3, so reaching 4 shows the second rating
		// replaced the first.
		StandIn.await(() -> rating("Word problems") == 4f);
	}

	@Test
	public void addEContentRefusesABlankFieldThenAddsToTheChosenActivity() {
		openLinearEquations();
		StandIn.find(content, "Add eContent").performClick();
		// The Add eContent form's fields are public fields of ClassesActivity, set directly here
		// while the link is left blank.
		classes.nameEdtTxt.setText("Slope videos");
		classes.editViewResourceName.setText("SlopeVid");
		classes.editRescourceDescription.setText("Three short videos");
		shadowOf(classes).clickMenuItem(2);
		// The blank link is refused with an alert, and the unchanged count of 6 shows nothing was
		// stored.
		assertEquals("Please enter link to resource field.", StandIn.awaitAttention());
		assertEquals(6, StandIn.start().table("econtent_resources").rows().size());

		classes.linktoResourceEdtTxt.setText("http://www.mathsite.example/videos");
		shadowOf(classes).clickMenuItem(2);
		// A valid form opens a popup listing the unit's activities; its ListView is the content
		// view's second child.
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView activities = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(1);
		assertEquals(List.of("Slope practice|", "Graphing lines|"), StandIn.rows(activities));
		// Position 1 picks "Graphing lines" as the activity that receives the new e-content.
		activities.performItemClick(null, 1, 1);
		StandIn.await(() -> "eContent added.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(R.id.TxtVw_01_Id).contains("Slope videos"));
	}

	@Test
	public void assessmentAsksUntilEveryQuestionIsAnswered() {
		tap(ALGEBRA);
		tapAndWait(ASSESSMENT);
		assertEquals("Which line has the slope shown in the picture?|y = 2x + 1|y = x + 2|y = -x|y = 3|Submit|", StandIn.text(content));
		// The width of 8 shows the question image was decoded into a real bitmap.
		assertEquals(8, ((BitmapDrawable) find(ImageView.class, 0).getDrawable()).getBitmap().getWidth());

		StandIn.find(content, "Submit").performClick();
		// Submitting with no choice raises this alert and leaves the first question on screen.
		assertEquals("Please make your choice.", StandIn.awaitAttention());
		answer(0);
		StandIn.await(() -> StandIn.text(content).startsWith("Solve 2x + 3 = 7.|"));
		answer(1);
		StandIn.await(() -> "Assessment completed!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAnsweredAssessmentSaysSoOnEntry() {
		// A plain tap is used because Biology's assessment shows an alert instead of a new screen.
		tap(BIOLOGY);
		tap(ASSESSMENT);
		assertEquals("There are no unanswered questions in this assessment.", StandIn.awaitAttention());
		assertEquals("Homework", texts(R.id.text1).get(0));
	}

	@Test
	public void aFailedFirstLoadLeavesAMenuWithHome() {
		// The service URL is kept so the finally block can restore it; pointing it at a path the
		// stub does not serve makes the tab's first load fail.
		String url = System.getProperty("onslowconnect.serviceUrl");
		System.setProperty("onslowconnect.serviceUrl", StandIn.start().baseUrl() + "/nowhere");
		ClassesActivity failed;
		try {
			failed = (ClassesActivity) StandIn.tabs(0).getCurrentActivity();
			// Waits for the alert that reports the failed load.
			StandIn.awaitAttention();
		} finally {
			System.setProperty("onslowconnect.serviceUrl", url);
		}
		RoboMenu menu = new RoboMenu(failed);
		failed.onCreateOptionsMenu(menu);
		failed.onPrepareOptionsMenu(menu);
		// After the failed load the options menu holds only the home item.
		assertEquals(1, menu.size());
		assertEquals(ClassesActivity.home, menu.getItem(0).getItemId());
	}

	@Test
	public void activitiesRowStartsActivityActivity() {
		tap(ALGEBRA);
		tap(ACTIVITIES);
		// The Activities row starts ActivityActivity without a web call, so a plain tap suffices.
		assertEquals(ActivityActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Ends on the items of Algebra I's first e-content unit, in the default rating order.
	 */
	private void openLinearEquations() {
		tap(ALGEBRA);
		tapAndWait(E_CONTENT);
		tapAndWait(0);
	}

	/** The rows of the list the screen shows: the content's last view. */
	private List<View> rows() {
		// Rows come from getView with a null convertView, so all positions are built, including
		// those scrolled off screen.
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private List<String> texts(int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows()) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private void tap(int position) {
		((ListView) content.getChildAt(content.getChildCount() - 1)).performItemClick(null, position, position);
		StandIn.await(() -> true);
	}

	/** Taps a row whose screen comes from a web call and waits for the content to be redrawn. */
	private void tapAndWait(int position) {
		// The first child is captured before tapping; the wait ends only when a different view
		// takes its place, so a screen that reused the same view would never end it.
		View before = content.getChildAt(0);
		tap(position);
		StandIn.await(() -> content.getChildCount() > 0 && content.getChildAt(0) != before);
	}

	/** The 5-star dialog of the item's details. */
	private void rate(int stars) {
		StandIn.find(content, "Rate").performClick();
		// Setting the rating bar in the dialog opened by Rate is what sends the rating.
		classes.ratingBar.setRating(stars);
	}

	private static float rating(String name) {
		for (RatingListItem item : DataModelManager.getInstant().getRatingMainList()) {
			if (item.getName().equals(name)) {
				return item.getRating();
			}
		}
		// An unknown name yields -1, which no awaited rating matches, so the wait cannot succeed
		// by mistake.
		return -1;
	}

	private void answer(int choice) {
		find(RadioButton.class, choice).performClick();
		StandIn.find(content, "Submit").performClick();
	}

	/** The index-th view of that type in the content, depth first. */
	private <T extends View> T find(Class<T> type, int index) {
		// StandIn.all collects matching views depth first, so index counts in that order.
		return StandIn.all(content, type).get(index);
	}
}
