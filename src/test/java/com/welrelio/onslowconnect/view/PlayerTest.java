/*
 * Starts Player with a Bundle holding the url extra and checks what Player builds from it. Web
 * pages go into oWebView nested inside contentLayout, video links into a VideoView, and Flash
 * links into an install prompt. pageLinksChooseTheirWay feeds links straight to the WebViewClient
 * that Player installed, and the last test checks that client's HTTP auth answer. prompt() checks
 * an install dialog, presses OK and returns the market link it opened.
 */
package com.welrelio.onslowconnect.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.model.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Player as e-content, problem sets and the resource centre start it: the extra "url" picks how it shows. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** Starts Player with the Bundle the callers build. */
	static Player play(String url) {
		// The url travels in a Bundle added with putExtras, the same form the callers use.
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtras(bundle);
		return Robolectric.buildActivity(Player.class, intent).setup().get();
	}

	private static LinearLayout content(Player player) {
		return player.findViewById(R.id.contentLayout);
	}

	/** The install prompt's message; OK opens the market link, which is returned. */
	private static String prompt(Player player, String message) {
		// Takes the most recently shown dialog, so call this right after the action that opens the
		// prompt.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(message, ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		// Consumes the market Intent, which leaves the activity's queue empty for later checks.
		return shadowOf(player).getNextStartedActivity().getDataString();
	}

	@Test
	public void bareAndHttpsLinksLoadInTheWebViewInsideContentLayout() {
		Player player = play("www.mathsite.example/slope");
		// The WebView sits two ViewGroups below contentLayout's first child.
		ViewGroup scrolls = (ViewGroup) content(player).getChildAt(0);
		WebView web = (WebView) ((ViewGroup) scrolls.getChildAt(0)).getChildAt(0);
		assertSame(player.oWebView, web);
		assertEquals("http://www.mathsite.example/slope", shadowOf(web).getLastLoadedUrl());
		// An https link loads unchanged.
		WebView secure = play("https://www.reefsite.example/zones").oWebView;
		assertEquals("https://www.reefsite.example/zones", shadowOf(secure).getLastLoadedUrl());
	}

	@Test
	public void videoLinkPlaysInAVideoViewShownInContentLayout() {
		Player player = play("http://media.example/lesson.mp4");
		VideoView video = (VideoView) content(player).getChildAt(0);
		assertEquals("http://media.example/lesson.mp4", shadowOf(video).getVideoURIString());
		// Playback starts at once, without any tap.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void flashLinkWithoutFlashPromptsToInstall() {
		Player player = play("www.school.example/game.swf");
		// For a Flash link, nothing is added to contentLayout; only the prompt shows.
		assertEquals(0, content(player).getChildCount());
		assertEquals("https://market.android.com/details?id=com.adobe.flashplayer",
				prompt(player, player.getString(R.string.flashpluginnotsupported)));
	}

	/** Links tapped inside the page: the communicator, an activity's resource centre, videos. */
	@Test
	public void pageLinksChooseTheirWay() {
		Player player = play("www.school.example/ProblemSolving.aspx");
		WebView web = player.oWebView;
		// Calling the installed client directly acts like a tap on a link inside the page.
		WebViewClient client = shadowOf(web).getWebViewClient();

		// true means Player handles the link and the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.school.example/IM.aspx"));
		assertEquals("https://market.android.com/details?id=ocs.android",
				prompt(player, "communicator Plugin Not installed !\nWould you like to download"));

		// A Unit.aspx link stores its ACTIVITY_ID, 801, in DataModelManager and starts
		// ResourceCenterActivity.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.school.example/Unit.aspx?UserID=1001&ACTIVITY_ID=801"));
		assertEquals(801, DataModelManager.getInstant().getCurrentActivityId());
		assertEquals(ResourceCenterActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

		// For a video link only the started Intent is checked, not the return value.
		client.shouldOverrideUrlLoading(web, "http://media.example/clip.m4v");
		Intent video = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://media.example/clip.m4v", video.getDataString());
		assertEquals("video/*", video.getType());

		assertTrue(client.shouldOverrideUrlLoading(web, "http://media.example/talk.wmv"));
		assertEquals("https://market.android.com/details?id=com.real.RealPlayer",
				prompt(player, player.getString(R.string.realplayerpluginnotsupported)));
		// The wmv link started nothing except the market Intent, which prompt() already took.
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void httpAuthGetsTheLoginOnlyOnAnHttpsPage() {
		// This login's name and password are what the client should pass to proceed.
		DataModelManager.getInstant().setLoginResult(new LoginResult("student1", "secret1"));
		List<String> answers = new ArrayList<>();
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String username, String password) {
				answers.add(username + ":" + password);
			}

			@Override
			public void cancel() {
				answers.add("cancel");
			}
		};
		// Both pages share one handler, so the answers list records them in order. The https page
		// proceeds with the login; the bare link, loaded as http, cancels.
		for (String url : new String[] { "https://www.school.example/unit", "www.school.example/unit" }) {
			WebView web = play(url).oWebView;
			shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "www.school.example", "School");
		}
		assertEquals(List.of("student1:secret1", "cancel"), answers);
	}
}
