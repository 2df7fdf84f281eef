/*
 * Signs in, opens the home tab at index 4, waits for its loading task and checks the order of the
 * list and each item's detail text. It also checks how a problem set's Link button starts Player
 * with a built url extra. The list and each detail view take turns as the first child of
 * contentLayout, so a back key press is sent before every new tap to bring the list back.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.welrelio.onslowconnect.model.DataModelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.welrelio.onslowconnect.view.StandIn.find;
import static com.welrelio.onslowconnect.view.StandIn.rows;
import static com.welrelio.onslowconnect.view.StandIn.tap;
import static com.welrelio.onslowconnect.view.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Announcements tab: problem sets and announcements, and their details. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTabTest {

	@Test
	public void listsProblemSetsThenAnnouncementsAndShowsTheirDetails() throws Exception {
		StandIn.start();
		AnnouncementActivity tab = (AnnouncementActivity) StandIn.home("student1", "secret1", 4).getCurrentActivity();
		// The tab loads on a background task; the rows are read only once getTask reports it is no
		// longer in progress.
		StandIn.await(() -> !tab.getTask().isInProgress());
		ViewGroup content = tab.findViewById(R.id.contentLayout);
		// Not the Visual Arts one (student1 is not in that class) nor the one for teachers.
		assertEquals(List.of("Linear Equations Practice||", "Photosynthesis Quiz||", "Poetry Terms||",
				"Capitals Drill||", "Loops and Conditions||", "School closed Monday||", "Lab coats required||",
				"Library hours||"),
				rows((ListView) content.getChildAt(0)));

		// Start and Expires arrive as yyyy-MM-ddTHH:mm:ss and show as dd-MMM-yyyy.
		tap((ListView) content.getChildAt(0), "School closed Monday");
		// The body is not part of this text because it goes to a WebView, so it is checked on the
		// data model instead.
		assertEquals("Title:|School closed Monday|Message:|Start Date:|10-Oct-2011|End Date:|17-Oct-2011|", text(content));
		assertEquals("<p>Monday is a teacher planning day; no classes.</p>",
				DataModelManager.getInstant().getCurrentAnnouncement().getBody());

		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A start without a time part and a blank expiry; a body with '%' and '#' goes to the WebView as is.
		tap((ListView) content.getChildAt(0), "Library hours");
		assertEquals("Title:|Library hours|Message:|Start Date:|14-Oct-2011|End Date:||", text(content));
		// loadDataWithBaseURL must receive the body exactly as stored; percent-encoding its '%' or
		// '#' would break this comparison.
		WebView body = StandIn.all(content, WebView.class).get(0);
		assertEquals("<p>Open at 7:30 on 100% of school days; see the #notices board.</p>",
				shadowOf(body).getLastLoadDataWithBaseURL().data);

		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap((ListView) content.getChildAt(0), "Loops and Conditions");
		// Opening a problem set runs another task, so the test waits again before reading its
		// details.
		StandIn.await(() -> !tab.getTask().isInProgress());
		assertTrue(text(content).contains("Loops and Conditions|Start Date:|12-Oct-2011|End Date:|09-Nov-2011|"));
		find(content, "Link").performClick();
		// Player is started from the application context, so the Intent is taken from the
		// application's shadow rather than the tab's.
		Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Player.class.getName(), player.getComponent().getClassName());
		assertEquals("http://www.school-portal.example/EERPWebApps/LRMS/web/activity/ProblemSolving.aspx?UserID=1001"
				+ "&ACTIVITY_ID=7006&FILE_ATTACHMENT=loops.swf&ASSIGNID=906&PACKAGE_ID=8006", player.getStringExtra("url"));
	}
}
