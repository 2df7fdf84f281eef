/*
 * Walks ResourceCenterActivity through its three levels: units, item list and item detail. Each
 * level is announced by the window title and drawn into contentLayout. The centre is started from
 * the Intent that a problem-set page's Unit.aspx link produced in Player. Each step waits for its
 * web call through the title, then back presses return one level at a time until the activity
 * finishes.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resource centre as a problem-set page's activity link opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCenterTest {

	/**
	 * Sends both halves of a back press, so the centre sees whichever event it reacts to. Work the
	 * handler posts is then run.
	 */
	private static void back(ResourceCenterActivity centre) {
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unitsThenSortedItemsThenDetailsWhoseLinkPlaysAndBackWalksBack() {
		StandIn.start();
		// Following the link through Player stores the activity id and produces the Intent the
		// centre is started with.
		Player page = PlayerTest.play("www.school.example/ProblemSolving.aspx");
		shadowOf(page.oWebView).getWebViewClient().shouldOverrideUrlLoading(page.oWebView,
				"http://www.school.example/Unit.aspx?UserID=1001&ACTIVITY_ID=801");
		ResourceCenterActivity centre = Robolectric.buildActivity(ResourceCenterActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		LinearLayout content = centre.findViewById(R.id.contentLayout);

		StandIn.await(() -> "eContent Units".equals(centre.getTitle()));
		ListView units = (ListView) content.getChildAt(0);
		assertEquals(List.of("Linear Equations|"), StandIn.rows(units));
		StandIn.tap(units, "Linear Equations");

		StandIn.await(() -> "eContents List ".equals(centre.getTitle()));
		// An extra idle lets the list fill after the title has changed.
		shadowOf(Looper.getMainLooper()).idle();
		// 1002 is the id of the item list and 1001 is the tag of the sort spinner in
		// contentLayout.
		ListView items = centre.findViewById(1002);
		assertEquals(R.drawable.style, shadowOf(items.getBackground()).getCreatedFromResId());
		// The first order puts the highest second value first: 4.5, 3.0, then 0.0.
		assertEquals(List.of("Slope intercept form|4.5|", "graphing linear equations|3.0|", "Word problems|0.0|"),
				StandIn.rows(items));
		((Spinner) content.findViewWithTag(1001)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> byName = List.of("graphing linear equations|3.0|", "Slope intercept form|4.5|", "Word problems|0.0|");
		assertEquals(byName, StandIn.rows(items));
		StandIn.tap(items, "Slope intercept form");

		StandIn.await(() -> "eContent Details".equals(centre.getTitle()));
		String details = StandIn.text(content);
		// The attachment is an absolute link on the service's loopback address, and the port
		// varies. Only the start and the end of the text are checked.
		assertTrue(details, details.startsWith("Name:|Slope intercept form|Short Name:|SlopeInt|Author:|teacher1|Description:|File Attachment:|http://127.0.0.1:"));
		assertTrue(details, details.endsWith("/files/econtent/slope-worksheet.txt|Link|"));
		StandIn.find(content, "Link").performClick();
		Intent player = shadowOf(centre).getNextStartedActivity();
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		// Link opens the item's url in Player.
		assertEquals("http://www.mathsite.example/slope", player.getStringExtra("url"));

		back(centre);
		assertEquals("eContents List ", centre.getTitle());
		// Going back keeps the name order chosen earlier.
		assertEquals(byName, StandIn.rows(centre.findViewById(1002)));
		back(centre);
		assertEquals("eContent Units", centre.getTitle());
		back(centre);
		assertTrue(centre.isFinishing());
	}
}
