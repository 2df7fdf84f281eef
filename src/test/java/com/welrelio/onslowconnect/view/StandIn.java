/*
 * Shared test support for the app. It runs the stub SchoolService with data from stubs/data and
 * points the service and upload URL system properties at it. It signs in and opens HomeScreen,
 * pumps the main looper until background calls land, and flattens view trees into pipe-separated
 * text. Its nested shadows take the place of Robolectric's own for activities, tab hosts, spinners
 * and the SDK sandbox check, so tabbed screens run as they would on a device. All service state is
 * the one static field, which only the synchronized start and restart replace.
 */
package com.welrelio.onslowconnect.view;

import com.welrelio.onslowconnect.stub.SchoolService;
import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The stand-in school service for the app's tests: started once (per class loader) on a free port
 * with data from stubs/data, and the system properties the app reads pointed at it.
 * Call {@link #start()} before the code under test talks to the service; {@link #restart()} (e.g.
 * in a @BeforeClass) gives fresh data, on the same port when it can.
 */
public final class StandIn {
	/**
	 * Null until the first start, and briefly null again while restart swaps services.
	 */
	private static SchoolService service;

	private StandIn() {
	}

	public static synchronized SchoolService start() {
		// launch(0) asks for any free port, and point() publishes whichever port is bound.
		if (service == null) {
			service = launch(0);
		}
		return service;
	}

	public static synchronized SchoolService restart() {
		if (service == null) {
			return start();
		}
		// Reuse the old port so URLs already built from the properties stay valid. If the port
		// cannot be bound again, launch(0) takes a free one and repoints the properties.
		int port = service.port();
		service.stop();
		// Cleared before the new start, so a failed start never leaves a stopped service in the
		// field.
		service = null;
		try {
			service = SchoolService.start(port, Paths.get("stubs/data"));
			point(service);
		} catch (IOException e) {
			service = launch(0);
		}
		return service;
	}

	/** Signs in with the real CheckLogin and starts HomeScreen on tab position, as DashboardScreen does. */
	public static HomeScreen home(String user, String password, int position) throws Exception {
		// A real web call, so start() must already have set the service properties.
		KNectWebServices.getInstance().CheckLogin(user, password);
		return tabs(position);
	}

	/** Starts HomeScreen on tab position for the user signed in, as DashboardScreen does. */
	public static HomeScreen tabs(int position) {
		// The same six tags DashboardScreen sends. Position picks the opening tab.
		Intent intent = new Intent().putExtra("Tags", new String[] { "Classes", "Homework", "Calendar", "Blogs",
				"Announcements", "Communicator" }).putExtra("Position", position);
		return Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
	}

	/** Runs the main looper until the condition holds: web calls answer on a background thread. */
	public static void await(BooleanSupplier condition) {
		// The wait is limited to 15 seconds, and fail ends the test with an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs callbacks that were posted from background threads, so their results are
			// applied before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			try {
				// The short sleep lets background threads progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app's error dialog (WBBaseActivity.showExceptionDialog) and returns its message. */
	public static String awaitAttention() {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only a showing dialog titled Attention ends the wait. String.valueOf turns a missing
			// title into the text "null", which never matches.
			return d != null && d.isShowing() && "Attention".equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The texts of v and every view inside it, each followed by "|". */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			// Depth-first, with the parent before its children. A layout holding TextViews Due and
			// 20-Oct gives "Due|20-Oct|"; views without text add only their children's text.
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The text (see {@link #text}) of each row the list's adapter makes. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing no convertView builds a new row each time, so every row is counted, on
			// screen or not.
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the first row whose text contains label, as a touch does. */
	public static void tap(ListView list, String label) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The match uses contains, so a label that appears inside an earlier row's text picks
			// that earlier row.
			if (rows.get(i).contains(label)) {
				// The position is also passed as the row id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// The failure lists every row, to show what the list held.
		fail(label + " not in " + rows);
	}

	/** Every view of this type in v and inside it, in layout order. */
	public static <T extends View> List<T> all(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The view itself counts if it matches, then its children in depth-first order.
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}

	/** The one view inside v whose text is label. */
	public static View find(View v, String label) {
		ArrayList<View> found = new ArrayList<>();
		v.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches case-insensitive substrings, so only exact, case-sensitive
		// matches are kept. The cast assumes every match is a TextView.
		found.removeIf(o -> !((TextView) o).getText().toString().equals(label));
		if (found.size() != 1) {
			// Both zero and several matches fail, and the message gives the count.
			fail(found.size() + " views say " + label);
		}
		return found.get(0);
	}

	/**
	 * Robolectric's TabHost/TabActivity shadows start no tab activity and its activities have no getParent(); with
	 * these shadows (listed in robolectric.properties) HomeScreen runs its tabs as a device does.
	 */
	@Implements(Activity.class)
	public static class Embedded extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Falls back to the real Activity's mParent field, which is set when a tab's activity
			// is attached inside its group.
			return super.getParent() != null ? super.getParent() : ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/**
	 * Group and Tabs inherit Embedded, so ActivityGroup and TabActivity, and HomeScreen through
	 * them, get its getParent.
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends Embedded {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/**
	 * An empty shadow in place of Robolectric's, so TabHost's own code runs and starts the tab
	 * activities.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** A spinner as on a device: Robolectric's own calls the listener inside setSelection(int) (so one that sets the selection recurses) and keeps it from the real spinner. */
	@Implements(AbsSpinner.class)
	public static class Spinners extends ShadowAbsSpinner {
		@RealObject
		private AbsSpinner spinner;

		@Override
		@Implementation
		protected void setSelection(int position) {
			// @Direct runs AbsSpinner's own setSelection, skipping this shadow. The listener is
			// then reached the framework's way instead of from inside this call.
			reflector(Real.class, spinner).setSelection(position);
		}

		@Override
		@Implementation
		protected void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			super.setOnItemSelectedListener(listener);
			// Also stores the listener in AdapterView's own field, which the framework reads when
			// the selection changes.
			ReflectionHelpers.setField(spinner, "mOnItemSelectedListener", listener);
		}

		@ForType(AbsSpinner.class)
		interface Real {
			@Direct
			void setSelection(int position);
		}
	}

	/** Under Robolectric the ActivityThread has no system context for this check; a tab activity is never an SDK sandbox one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so starting a tab activity never takes the sandbox path.
			return false;
		}
	}

	private static SchoolService launch(int port) {
		try {
			// A failed start is rethrown as UncheckedIOException, so start() declares no checked
			// exception.
			SchoolService s = SchoolService.start(port, Paths.get("stubs/data"));
			point(s);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void point(SchoolService s) {
		// Set after every start, since each start may bind a different port.
		System.setProperty("onslowconnect.serviceUrl", s.serviceUrl());
		System.setProperty("onslowconnect.uploadUrl", s.uploadUrl());
	}
}
