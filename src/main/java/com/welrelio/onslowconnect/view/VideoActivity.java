/*
 * Records camera video with audio into a timestamped .3gp file on external storage and returns its
 * path to the caller. onCreate configures the recorder and builds the layout in code,
 * surfaceCreated prepares the recorder on the preview surface, and each click toggles between
 * start and stop. After a stop, isInitialized is cleared, so the next start reconfigures the
 * recorder with a new file name. The recorder, the recording flag and fileName are shared by the
 * click and surface callbacks.
 */
package com.welrelio.onslowconnect.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.util.DateFormaterUtil;

import java.io.IOException;
import java.util.Calendar;

/**
 * Full-screen landscape recorder. Its output path goes back under "file" when a recording stops,
 * and always when the surface is destroyed, even if nothing was recorded.
 */
public class VideoActivity extends Activity implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Configured in onCreate, but only prepared once the preview surface exists.
	 */
	private MediaRecorder recorder;
	private SurfaceHolder holder;
	private boolean recording = false;
	private Button start, stop;
	private String fileName;
	/**
	 * True while the recorder holds a fresh configuration for the current fileName. It starts true
	 * because onCreate configures the recorder before the first start.
	 */
	private boolean isInitialized = true;
	private static DateFormaterUtil dateUtil = new DateFormaterUtil();
	/**
	 * Next view id to hand out. The control bar needs an id so the camera views can be placed
	 * above it with RelativeLayout.ABOVE.
	 */
	private int viewId = 400;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		recorder = new MediaRecorder();
		initRecorder();

		RelativeLayout relLayout = new RelativeLayout(this);
		relLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setContentView(relLayout);

		LinearLayout controlLayout = new LinearLayout(this);
		controlLayout.setId(viewId++);
		controlLayout.setOrientation(LinearLayout.HORIZONTAL);
		controlLayout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		start = new Button(this);
		start.setText("Start");
		start.setOnClickListener(this);
		controlLayout.addView(start);

		stop = new Button(this);
		stop.setText("Stop");
		stop.setOnClickListener(this);
		controlLayout.addView(stop);

		relLayout.addView(controlLayout, controlParams);

		RelativeLayout cameraViewLayout = new RelativeLayout(this);
		cameraViewLayout.setId(viewId++);

		RelativeLayout.LayoutParams lpSurfaceViewLayout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		lpSurfaceViewLayout.addRule(RelativeLayout.ABOVE,
				controlLayout.getId());

		SurfaceView cameraView = new SurfaceView(this);
		cameraView.setId(viewId++);

		RelativeLayout.LayoutParams lpCameraView = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpCameraView.addRule(RelativeLayout.ABOVE, controlLayout.getId());

		holder = cameraView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		cameraView.setClickable(true);
		// Tapping the preview reaches the same onClick as the two buttons, so any of the three
		// views toggles recording.
		cameraView.setOnClickListener(this);

		cameraViewLayout.addView(cameraView, lpCameraView);

		relLayout.addView(cameraViewLayout, lpSurfaceViewLayout);

	}

	/**
	 * The sources are set before the profile, and the profile before the output file, as
	 * MediaRecorder requires. Each call builds a new file name from the login result's username
	 * and the current time.
	 */
	private void initRecorder() {
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

		CamcorderProfile cpHigh = CamcorderProfile
				.get(CamcorderProfile.QUALITY_HIGH);
		recorder.setProfile(cpHigh);
		fileName = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/"
				+ DataModelManager.getInstant().getLoginResult().getUsername()
				+ "_Video_"
				+ dateUtil.formateDate("dd-mmm-yy_hh-minute-ss",
						Calendar.getInstance().getTime()) + ".3gp";
		if (isInitialized)
			recorder.setOutputFile(fileName);
		recorder.setMaxDuration(50000); // 50 seconds
		recorder.setMaxFileSize(5000000); // Approximately 5 megabytes

	}

	private void prepareRecorder() {
		// The preview surface has to be set before prepare. If prepare fails, the screen finishes.
		recorder.setPreviewDisplay(holder.getSurface());

		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// In the stop branch, the result is set only when stop succeeds, while the recording flag
		// is cleared either way.
		if (recording) {
			try {
				recorder.stop();
				setResult(RESULT_OK, new Intent().putExtra("file", fileName));
			} catch (RuntimeException e) {
				// Stopped before any data was written: there is no clip, and reset lets the next
				// start set the recorder up again.
				recorder.reset();
			}
			recording = false;

			// the recorder is set up again on the next start
			isInitialized = false;
		} else {
			// The first start after onCreate uses the recorder already prepared in surfaceCreated.
			// Later starts reconfigure it and pick a new file name first.
			if (!isInitialized) {
				isInitialized = true;
				initRecorder();
				prepareRecorder();
				// prepareRecorder finishes the screen when prepare fails.
				if (isFinishing())
					return;
			}
			recording = true;
			recorder.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs once the surface exists, which is the earliest point at which prepare can use it.
		prepareRecorder();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (recording) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Stopped before any data was written.
				e.printStackTrace();
			}
			recording = false;
		}
		// Released on every destroy, so this recorder instance cannot be used again, and the
		// screen finishes right after.
		recorder.release();
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("file", fileName);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

}
