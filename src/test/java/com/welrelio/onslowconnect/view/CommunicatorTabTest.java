/*
 * Robolectric tests drive CommunicatorActivity as HomeScreen opens it at tab index 5, covering the
 * expandable list of contact groups, the search box that swaps a flat result list in for it, the
 * status spinner, the long-press context menu and the chat popup with smileys. @Before finds the
 * first ExpandableListView under the activity's root view and keeps its adapter. Tests read rows
 * through fresh adapter views and call idle() after actions, so work posted to the main looper
 * runs before each assertion. No web waits are needed; group changes are checked through the
 * adapter's counts.
 */
package com.welrelio.onslowconnect.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Communicator tab as HomeScreen opens it: groups, search, status, the context menu and the chat popup. */
@RunWith(RobolectricTestRunner.class)
public class CommunicatorTabTest {
	private CommunicatorActivity screen;
	private ViewGroup root;
	private ExpandableListView groups;
	private ExpandableListAdapter adapter;

	@Before
	public void openTheTab() throws Exception {
		StandIn.start();
		screen = (CommunicatorActivity) StandIn.home("student1", "secret1", 5).getCurrentActivity();
		// The root is the activity's own top layout; search swaps the groups list and the result
		// list in and out beneath it.
		root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		groups = first(root, ExpandableListView.class);
		adapter = groups.getExpandableListAdapter();
	}

	/** The first view of that type in v, depth first. */
	private static <T extends View> T first(View v, Class<T> type) {
		// The search is depth first with a view checked before its children; null means no match,
		// and callers use the result without checking for it.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as list relayouts and click handling.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of a contact's row: its status, then its name. */
	private String row(int group, int child) {
		// A null convertView builds a fresh row, which also works for collapsed groups.
		return StandIn.text(adapter.getChildView(group, child, false, null, groups));
	}

	/** Long-presses the list's row at flat position pos, picks label from the context menu and returns the menu's labels. */
	private static List<String> menu(ListView list, int pos, String label) {
		idle();
		// pos is a flat position counting group headers; with group 0 expanded, 0 is its header
		// and 1 its first contact, and subtracting the first visible position gives the child
		// index on screen.
		list.getChildAt(pos - list.getFirstVisiblePosition()).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			labels.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		// A label missing from the menu gives index -1.
		shadowOf(menu).clickOnItem(labels.indexOf(label));
		idle();
		return labels;
	}

	@Test
	public void groupsExpandAndCollapseStatusOffersItsArrayAndHomeLeaves() {
		// Five groups of five contacts make up the starting data.
		assertEquals(5, adapter.getGroupCount());
		for (int g = 0; g < 5; g++) {
			assertEquals("Group " + (g + 1) + "|", StandIn.text(adapter.getGroupView(g, false, null, groups)));
			assertEquals(5, adapter.getChildrenCount(g));
		}
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		idle();
		assertTrue(groups.isGroupExpanded(0));
		assertTrue(row(0, 0).matches("online\\|Default name \\d+\\|"));
		// The on-screen row under the expanded header matches the adapter's first child of group
		// 0.
		assertEquals(row(0, 0), StandIn.text(groups.getChildAt(1)));
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		assertFalse(groups.isGroupExpanded(0));

		Spinner status = first(root, Spinner.class);
		List<String> states = new ArrayList<>();
		for (int i = 0; i < status.getCount(); i++) {
			states.add(status.getItemAtPosition(i).toString());
		}
		assertEquals(List.of("online", "busy", "away", "offline"), states);
		assertEquals("online|", StandIn.text(status));
		status.setSelection(2);
		idle();
		assertEquals("away|", StandIn.text(status));

		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(CommunicatorActivity.home));
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(DashboardScreen.class.getName(), home.getComponent().getClassName());
		// Unlike the Classes test, the flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	/** Search: a case-insensitive part of the name; a contact in two groups is listed once. */
	@Test
	public void searchFindsContactsByPartOfTheNameOnceEach() {
		EditText search = first(root, EditText.class);
		assertEquals("Find a contact", search.getHint().toString());
		String last = row(4, 4);
		// Strips the status and the "|" separators from "status|name|" and upper-cases the name,
		// so a match shows the search ignores case.
		search.setText(last.substring(last.indexOf('|') + 1, last.length() - 1).toUpperCase());
		ListView results = first(root, ListView.class);
		// The first ListView under root is now a plain one, so the result list sits ahead of the
		// groups list in the tree.
		assertFalse(results instanceof ExpandableListView);
		assertEquals(List.of(last), StandIn.rows(results));

		assertEquals(List.of("Add Contact to Group"), menu(results, 0, "Add Contact to Group"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Spinner position 1 is Group 2, so the contact is appended as its sixth child.
		first(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1);
		StandIn.find(dialog.getWindow().getDecorView(), "Add").performClick();
		assertFalse(dialog.isShowing());
		assertEquals(6, adapter.getChildrenCount(1));
		assertEquals(last, row(1, 5));

		search.setText("default NAME");
		// All 25 contacts match once each, although one of them now belongs to two groups.
		assertEquals(25, results.getAdapter().getCount());
		search.setText("");
		// Clearing the text restores the groups list and detaches the results.
		assertTrue(groups.getParent() == root && results.getParent() == null);
	}

	@Test
	public void contextMenuRemovesAddsToANewGroupAndDeletesAGroup() {
		groups.expandGroup(0);
		idle();
		String removed = row(0, 0);
		// Flat position 1 is group 0's first contact; removing it leaves four children.
		assertEquals(List.of("Remove From Group", "Add Contact to Group"), menu(groups, 1, "Remove From Group"));
		assertEquals(4, adapter.getChildrenCount(0));

		String moved = row(0, 0);
		menu(groups, 1, "Add Contact to Group");
		Dialog dialog = ShadowDialog.getLatestDialog();
		View form = dialog.getWindow().getDecorView();
		((ViewGroup) StandIn.find(form, "Add to new group").getParent()).getChildAt(0).performClick();
		StandIn.find(form, "Add").performClick();
		// An empty group name is refused with a toast and the dialog stays open.
		assertEquals("Please enter valid text", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		first(form, EditText.class).setText("Friends");
		StandIn.find(form, "Add").performClick();
		assertFalse(dialog.isShowing());
		// The new group is appended at index 5 and holds the moved contact.
		assertEquals(6, adapter.getGroupCount());
		assertEquals("Friends|", StandIn.text(adapter.getGroupView(5, false, null, groups)));
		assertEquals(moved, row(5, 0));
		for (int c = 0; c < 4; c++) {
			assertFalse(row(0, c).equals(removed));
		}

		groups.collapseGroup(0);
		idle();
		// With group 0 collapsed, flat position 0 is its header, whose menu offers only Delete
		// Group; Group 2 then moves to index 0.
		assertEquals(List.of("Delete Group"), menu(groups, 0, "Delete Group"));
		assertEquals(5, adapter.getGroupCount());
		assertEquals("Group 2|", StandIn.text(adapter.getGroupView(0, false, null, groups)));
	}

	@Test
	public void chatPopupSendsShowsSmileysAddsAParticipantClosesAndOpensAgain() {
		groups.expandGroup(0);
		idle();
		String name = row(0, 0).split("\\|")[1];
		// The click on flat position 1, child 0 of group 0, opens the chat popup.
		groups.performItemClick(groups.getChildAt(1), 1, 0);
		PopupWindow chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View popup = chat.getContentView();
		assertTrue(chat.isShowing());
		EditText message = first(popup, EditText.class);
		message.setText("hi :)");
		StandIn.find(popup, "Send").performClick();
		idle();
		// Sending clears the input box.
		assertEquals("", message.getText().toString());
		ListView history = first(popup, ListView.class);
		assertEquals(List.of(name + ": |hi :)|"), StandIn.rows(history));
		Spanned said = (Spanned) ((TextView) StandIn.find(history.getChildAt(0), "hi :)")).getText();
		ImageSpan[] smileys = said.getSpans(0, said.length(), ImageSpan.class);
		// The ImageSpan covers exactly the ":)" characters.
		assertEquals(":)", said.subSequence(said.getSpanStart(smileys[0]), said.getSpanEnd(smileys[0])).toString());
		assertEquals(R.drawable.ic_smiley, shadowOf(smileys[0].getDrawable()).getCreatedFromResId());

		StandIn.find(popup, "Smily").performClick();
		PopupWindow smileyPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = first(smileyPopup.getContentView(), GridView.class);
		assertEquals(10, grid.getAdapter().getCount());
		// Picking grid item 1 inserts ":@" into the input and closes the picker.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertFalse(smileyPopup.isShowing());
		assertEquals(":@", message.getText().toString());

		StandIn.find(popup, "Add").performClick();
		ListView online = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The Add dialog lists all 25 contacts as online.
		assertEquals(25, online.getAdapter().getCount());
		String other = StandIn.rows(online).get(1).split("\\|")[1];
		StandIn.tap(online, other);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The popup's participant line joins the names with ", ".
		assertTrue(StandIn.text(popup).contains("|" + name + ", " + other + "|"));

		StandIn.find(popup, "Close").performClick();
		assertFalse(chat.isShowing());
		// Clicking the same contact after closing shows a chat popup again.
		groups.performItemClick(groups.getChildAt(1), 1, 0);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** Each smiley code of the chat shows as its own image; other text stays text. */
	@Test
	public void smileyCodesBecomeTheirImages() {
		// Codes and images pair by index, and the spans come back in text order.
		String[] codes = { ":)", ":@", ":'(", ":-#", "8o|", "(H)", "|-)", ":-O", "*-)", ":P" };
		int[] images = { R.drawable.ic_smiley, R.drawable.ic_smiley_angry, R.drawable.ic_smiley_cry, R.drawable.ic_smiley_facelock,
				R.drawable.ic_smiley_horns, R.drawable.ic_smiley_hot, R.drawable.ic_smiley_sleepy, R.drawable.ic_smiley_surprised,
				R.drawable.ic_smiley_thinking, R.drawable.ic_smiley_tongueout };
		// The trailing ":p" and ":x" get no image, so codes match case-sensitively and only those
		// listed become spans.
		Spanned text = OCSNode.getSmiledText(screen, "a " + String.join(" ", codes) + " :p :x");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(codes.length, spans.length);
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
			assertEquals(images[i], shadowOf(spans[i].getDrawable()).getCreatedFromResId());
		}
	}
}
