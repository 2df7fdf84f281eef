/*
 * Drives four screens through Robolectric and checks where their taps, dialogs and key presses
 * lead. A list row opens a detail screen whose WebView loads a page, a missing-plugin prompt's OK
 * button opens a market listing, and VideoActivity runs a record, stop and back cycle that ends in
 * a result intent. The video tests share videoScreen. It signs in and registers a back camera and
 * a camcorder profile on the shadows before the screen starts, then fires surfaceCreated by hand.
 * The root, camera and recorder helpers reach into that screen's fixed view tree and its private
 * recorder field.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens started by intent: ActivityActivity and ActivitiesDetail, OCSActivity, VideoActivity; their Home items. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * Passes no extras and runs setup, so onCreate, onStart and onResume have all run before the
	 * test touches any view.
	 */
	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void clickerschoolRowOpensActivitiesDetailWhichLoadsThePage() {
		ActivityActivity activities = start(ActivityActivity.class);
		ListView list = activities.findViewById(R.id.activitiesList);
		assertEquals(List.of("Clickerschool|"), StandIn.rows(list));
		// Draws row 0 through the adapter with no convert view, as a ListView would, to read which
		// drawable resource the icon came from.
		ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.activityImg);
		assertEquals(R.drawable.ic_clickerschool, shadowOf(icon.getDrawable()).getCreatedFromResId());

		StandIn.tap(list, "Clickerschool");
		Intent next = shadowOf(activities).getNextStartedActivity();
		assertEquals(ActivitiesDetail.class.getName(), next.getComponent().getClassName());
		// The Intent the list actually started is reused to build ActivitiesDetail, so whatever
		// extras the row put on it reach the detail screen.
		ActivitiesDetail detail = Robolectric.buildActivity(ActivitiesDetail.class, next).setup().get();
		WebView page = detail.findViewById(R.id.webView);
		assertEquals("http://connect.clickerschool.com/", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void communicatorRowWithoutThePluginPromptsAndOkOpensTheMarket() {
		OCSActivity ocs = start(OCSActivity.class);
		// The list has no id of its own here; it is the first child of contentLayout, so inserting
		// a view before it breaks this lookup.
		ListView list = (ListView) ((ViewGroup) ocs.findViewById(R.id.contentLayout)).getChildAt(0);
		StandIn.tap(list, "Communicator");
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("communicator Plugin Not installed !\nWould you like to download",
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		prompt.findViewById(R.id.positiveButton).performClick();
		Intent market = shadowOf(ocs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.android.com/details?id=ocs.android", market.getDataString());
		// The positive button must both start the market view and dismiss the prompt.
		assertTrue(!prompt.isShowing());
	}

	/** VideoActivity signed in as student1 on a device with a back camera, its preview surface created. */
	private static VideoActivity videoScreen() throws Exception {
		// The camera info and camcorder profile are registered before start so they are already
		// present whenever VideoActivity asks for them.
		StandIn.start();
		// Signing in matters because the recorded file name starts with the user name.
		KNectWebServices.getInstance().CheckLogin("student1", "secret1");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, 1,
				CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H264,
				2000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 1));
		VideoActivity video = start(VideoActivity.class);
		SurfaceView camera = camera(video);
		// A Robolectric surface is never created on its own, so each registered callback gets
		// surfaceCreated; without it the preview setup never runs.
		for (SurfaceHolder.Callback c : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(camera.getHolder());
		}
		return video;
	}

	private static ViewGroup root(VideoActivity video) {
		return (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static SurfaceView camera(VideoActivity video) {
		// The preview is the first child of the root's second child; any change to VideoActivity's
		// layout order must be mirrored here.
		return (SurfaceView) ((ViewGroup) root(video).getChildAt(1)).getChildAt(0);
	}

	private static ShadowMediaRecorder recorder(VideoActivity video) {
		// Reads the private field named recorder by reflection, so renaming that field breaks
		// these tests.
		return shadowOf((MediaRecorder) ReflectionHelpers.getField(video, "recorder"));
	}

	@Test
	public void videoRecordsToItsFileAndReturnsItWithResultOk() throws Exception {
		VideoActivity video = videoScreen();
		ViewGroup root = root(video);
		SurfaceView camera = camera(video);
		SurfaceHolder holder = camera.getHolder();
		ShadowMediaRecorder recorder = recorder(video);
		StandIn.find(root, "Start").performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		String file = recorder.getOutputPath();
		assertTrue(file, file.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/student1_Video_"));
		assertTrue(file, file.endsWith(".3gp"));
		StandIn.find(root, "Stop").performClick();
		// STATE_INITIAL after Stop means the same recorder can be configured again.
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());

		// Back goes in as a down and an up event; the screen must finish with RESULT_OK and the
		// path in the "file" extra.
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
		assertEquals(file, shadowOf(video).getResultIntent().getStringExtra("file"));
		// Destroying the surface after finishing must release the recorder yet leave the result
		// already set unchanged.
		for (SurfaceHolder.Callback c : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(holder);
		}
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(file, shadowOf(video).getResultIntent().getStringExtra("file"));
	}

	@Test
	public void homeItemsReturnToTheDashboard() {
		StandIn.start();
		for (Activity screen : new Activity[] { start(ActivityActivity.class), start(ActivitiesDetail.class),
				start(OCSActivity.class), PlayerTest.play("www.school.example"), start(ResourceCenterActivity.class) }) {
			// Every screen must put Home first. getFlags is compared for equality, so any flag
			// besides FLAG_ACTIVITY_CLEAR_TOP fails the check.
			Menu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			assertEquals("Home", menu.getItem(0).getTitle().toString());
			screen.onOptionsItemSelected(menu.getItem(0));
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(DashboardScreen.class.getName(), home.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		}
	}

	/** A device's recorder, which fails its stop when no data has been written yet. */
	@Implements(MediaRecorder.class)
	public static class NothingRecordedYet extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// super.stop runs first so the shadow leaves the recording state before the exception
			// reaches the screen's Stop handler.
			super.stop();
			throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = NothingRecordedYet.class)
	public void stopRightAfterStartReturnsNoClipAndCanStartAgain() throws Exception {
		VideoActivity video = videoScreen();
		StandIn.find(root(video), "Start").performClick();
		StandIn.find(root(video), "Stop").performClick();
		// When stop throws, no clip exists, so the result is RESULT_CANCELED; a second Start must
		// still put the recorder back into recording.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
		StandIn.find(root(video), "Start").performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(video).getState());
	}
}
