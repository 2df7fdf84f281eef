/*
 * Drives LoginScreen from launch, through its splash screen, to the form. The form's fields are
 * found by the numeric ids 3 to 6 that the screen gives them. setUp points the app at the StandIn
 * service, installs DeviceKeyStore and clears any login left in DataModelManager, so every test
 * starts signed out.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.stub.DeviceKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in and Remember me, through LoginScreen as the manifest launches it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Before
	public void setUp() {
		StandIn.start();
		DeviceKeyStore.install();
		DataModelManager.getInstant().setLoginResult(null);
	}

	/** Starts LoginScreen and waits out the splash screen. */
	private LoginScreen loginForm() {
		LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
		// The form exists only after the splash, so the test waits until view 6, the sign-in
		// button, appears.
		StandIn.await(() -> screen.findViewById(6) != null);
		return screen;
	}

	/**
	 * Fills user, password and Remember me in that order, then presses the button.
	 */
	private void signIn(LoginScreen screen, String user, String password, boolean remember) {
		((EditText) screen.findViewById(3)).setText(user);
		((EditText) screen.findViewById(4)).setText(password);
		((CheckBox) screen.findViewById(5)).setChecked(remember);
		((Button) screen.findViewById(6)).performClick();
	}

	@Test
	public void goodCredentialsOpenTheDashboard() {
		LoginScreen screen = loginForm();
		signIn(screen, "student1", "secret1", false);
		// Sign-in answers on a background thread. The screen finishes after it has started the
		// dashboard.
		StandIn.await(screen::isFinishing);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DashboardScreen.class.getName(), next.getComponent().getClassName());
		// The person id the service returns for student1.
		assertEquals(1001, DataModelManager.getInstant().getLoginResult().getPersonId());
	}

	@Test
	public void blankFieldIsRefusedWithoutACall() {
		LoginScreen screen = loginForm();
		signIn(screen, "student1", "", false);
		assertEquals("UserId & Password field cannot be left blank", ShadowToast.getTextOfLatestToast());
		// Nothing is stored in the model, because a blank field stops sign-in before any call.
		assertNull(DataModelManager.getInstant().getLoginResult());
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() {
		LoginScreen screen = loginForm();
		signIn(screen, "student1", "nope", false);
		assertEquals("Invalid username or password", StandIn.awaitAttention());
		// A refused sign-in leaves the form open.
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void rememberMeFillsTheNextStartAndUncheckedForgets() {
		signIn(loginForm(), "student2", "secret2", true);
		// The saved password must exist and must not contain the plain password. On failure, the
		// assertion message shows the stored value.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("password", "");
		assertFalse(saved, saved.isEmpty() || saved.contains("secret2"));
		LoginScreen again = loginForm();
		assertEquals("student2", ((EditText) again.findViewById(3)).getText().toString());
		assertEquals("secret2", ((EditText) again.findViewById(4)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(5)).isChecked());

		// Signing in with the box unchecked clears the saved user, so the next start shows an
		// empty user field.
		signIn(again, "student2", "secret2", false);
		LoginScreen third = loginForm();
		assertEquals("", ((EditText) third.findViewById(3)).getText().toString());
	}
}
