package com.welrelio.onslowconnect.view;

import com.welrelio.onslowconnect.stub.SchoolService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in school service for the app's tests: started once (per class loader) on a free port
 * with data from stubs/data, and the system properties the app reads pointed at it.
 * Call {@link #start()} before the code under test talks to the service; {@link #restart()} (e.g.
 * in a @BeforeClass) gives fresh data, on the same port when it can.
 */
public final class StandIn {
	private static SchoolService service;

	private StandIn() {
	}

	public static synchronized SchoolService start() {
		if (service == null) {
			service = launch(0);
		}
		return service;
	}

	public static synchronized SchoolService restart() {
		if (service == null) {
			return start();
		}
		int port = service.port();
		service.stop();
		service = null;
		try {
			service = SchoolService.start(port, Paths.get("stubs/data"));
			point(service);
		} catch (IOException e) {
			service = launch(0);
		}
		return service;
	}

	/** Runs the main looper until the condition holds: web calls answer on a background thread. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			try {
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
			return d != null && d.isShowing() && "Attention".equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static SchoolService launch(int port) {
		try {
			SchoolService s = SchoolService.start(port, Paths.get("stubs/data"));
			point(s);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void point(SchoolService s) {
		System.setProperty("onslowconnect.serviceUrl", s.serviceUrl());
		System.setProperty("onslowconnect.uploadUrl", s.uploadUrl());
	}
}
