/*
 * Shows a splash layout for about three seconds on a background thread, then builds the login form
 * in code and refills it from private preferences when "remember me" was saved. Pressing the login
 * button first saves or clears the remembered details, then checks that both fields are filled
 * before calling execute(). processService and notifyWBResponce override hooks of WBBaseActivity:
 * the first sends the current field text to CheckLogin, the second closes this screen and opens
 * DashboardScreen. The remembered password is stored sealed with an AES/GCM key kept in the
 * Android Keystore, as Base64 IV and ciphertext joined by a colon.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelio.onslowconnect.webservices.impl.KNectWebServices;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class LoginScreen extends WBBaseActivity {
	
	/**
	 * Created in displayLoginScreen, so these stay null until the splash delay ends.
	 */
	EditText UserId_editText, Password_editText;

	CheckBox checkBox;

	/**
	 * Assigned when the login form is shown; removeLoginDetails relies on that having happened.
	 */
	SharedPreferences mPrefs;

	String PREFS = "MyPrefs";

	/**
	 * Set in onCreate; the fields and button take half of it, so a 1080-pixel-wide display gives
	 * 540-pixel controls.
	 */
	int screen_width;

	WindowManager wM;
	 

	/** Called when the activity is first created. */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		wM = (WindowManager) getSystemService(WINDOW_SERVICE);

		// Screen width is used to size the login fields
		screen_width = wM.getDefaultDisplay().getWidth();
		// Constructing SplashScreen starts its thread; the object needs no reference afterwards.
		new SplashScreen();
	
	}

	// Shows the splash screen for about three seconds, then the login screen
	class SplashScreen implements Runnable {
		/**
		 * Created while onCreate runs on the main thread, so posts through it run there too.
		 */
		Handler splashHandler = new Handler();

		/**
		 * Field initializers run before the constructor body, so the thread exists, with this
		 * object as its target, by the time start() is called.
		 */
		Thread oThread = new Thread(this);

		public SplashScreen() {
			oThread.start();

		}

		public void run() {

			try {
				// Thirty sleeps of 100 ms add up to 3000 ms.
				int waited = 0;
				while (waited < 3000) {
					Thread.sleep(100);
					waited += 100;
				}
			} catch (InterruptedException e) {

			} finally {

				// Posting from the finally block shows the login screen even when the wait is
				// interrupted, and the views are built on the main thread as Android requires.
				splashHandler.post(new Runnable() {
					public void run() {
						displayLoginScreen();
					}
				});
			}

		}
	}
	


	private void displayLoginScreen() {

		RelativeLayout mainLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mainLayout.setBackgroundColor(Color.WHITE);

		mainLayout.setBackgroundResource(R.drawable.loginscreen_style);

		mainLayout.setLayoutParams(mainParams);

		RelativeLayout login_Layout = new RelativeLayout(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		login_Layout.setLayoutParams(params);

		TextView User_Login_txtVw = new TextView(this);
		// The ids 1 to 6 let each view's BELOW rule refer to the view above it, stacking the form
		// from title down to button.
		User_Login_txtVw.setId(1);
		RelativeLayout.LayoutParams userLoginParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);

		userLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		User_Login_txtVw.setLayoutParams(userLoginParams);

		User_Login_txtVw.setText(R.string.User_Login_Name);

		User_Login_txtVw.setTypeface(null, Typeface.BOLD);

		User_Login_txtVw.setTextColor(Color.parseColor("#006699"));

		User_Login_txtVw.setTextSize(20.0F);

		login_Layout.addView(User_Login_txtVw);

		TextView Title_User_Login_txtVw = new TextView(this);
		Title_User_Login_txtVw.setId(2);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.BELOW, User_Login_txtVw.getId());
		titleParams.setMargins(0, 35, 0, 0);
		Title_User_Login_txtVw.setLayoutParams(titleParams);

		Title_User_Login_txtVw.setTextColor(Color.BLACK);

		Title_User_Login_txtVw.setText(R.string.Title_User_Login);
		
		login_Layout.addView(Title_User_Login_txtVw);

		UserId_editText = new EditText(this);
		UserId_editText.setId(3);
		RelativeLayout.LayoutParams userIdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		userIdParams.addRule(RelativeLayout.BELOW, Title_User_Login_txtVw.getId());
		userIdParams.setMargins(0, 20, 0, 0);

		UserId_editText.setWidth(screen_width / 2);
		UserId_editText.setTextColor(Color.BLACK);
		UserId_editText.setSingleLine(true);
		UserId_editText.setLayoutParams(userIdParams);
		UserId_editText.setHint(R.string.EditText1_Hint_Name);
		login_Layout.addView(UserId_editText);

		Password_editText = new EditText(this);
		Password_editText.setId(4);
		RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordParams.addRule(RelativeLayout.BELOW, UserId_editText.getId());
		Password_editText.setLayoutParams(passwordParams);
		Password_editText.setWidth(screen_width / 2);
		Password_editText.setSingleLine(true);
		Password_editText.setTextColor(Color.BLACK);
		Password_editText.setHint(R.string.EditText2_Hint_Name);
		// This sets only the no-suggestions flag; masking comes from the transformation method
		// below.
		Password_editText
				.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		Password_editText
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		login_Layout.addView(Password_editText);

		checkBox = new CheckBox(this);
		checkBox.setId(5);
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		checkBoxParams.addRule(RelativeLayout.BELOW, Password_editText.getId());
		checkBox.setLayoutParams(checkBoxParams);
		checkBox.setText(R.string.Remember_Me_Name);
		checkBox.setTextColor(Color.BLACK);
		login_Layout.addView(checkBox);

		Button btnLogin = new Button(this);
		btnLogin.setId(6);
		RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loginBtnParams.addRule(RelativeLayout.BELOW, checkBox.getId());
		btnLogin.setLayoutParams(loginBtnParams);
		btnLogin.setText(R.string.Login_Name);
		btnLogin.setWidth(screen_width / 2);
		login_Layout.addView(btnLogin);

		// The logo has no id because no rule places anything below it.
		ImageView knect_image = new ImageView(this);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.BELOW, btnLogin.getId());
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoParams.setMargins(0, 20, 0, 0);
		knect_image.setLayoutParams(logoParams);
		knect_image.setImageResource(R.drawable.knect_logo);
		login_Layout.addView(knect_image);

		mainLayout.addView(login_Layout);

		// Replaces the splash layout with the form built above.
		setContentView(mainLayout);

		// Restore preferences
		mPrefs = this.getSharedPreferences(PREFS, MODE_PRIVATE);

		// The fields are filled only when both the login and the opened password exist, so a
		// password that can't be opened leaves the form empty and the box unchecked.
		if (mPrefs.getBoolean("rememberMe", false)) {
			String login = mPrefs.getString("login", null);
			String upass = openPassword(mPrefs.getString("password", null));

			if (login != null && upass != null) {
				UserId_editText.setText(login);
				Password_editText.setText(upass);
				checkBox.setChecked(true);
			}
		}

		// Details are saved or cleared before validation, so a checked box remembers whatever is
		// typed, even blank fields.
		btnLogin.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					saveLoginDetails();
				} else {
					removeLoginDetails();
				}
				
		    	// With only the user id blank, this toast shows and none of the branches below
		    	// match, so no call is made; with both blank, this one and the password toast both
		    	// show.
		    	if(UserId_editText.getText().toString().equals(""))
		    	{
		    		Toast.makeText(LoginScreen.this,"UserId & Password field cannot be left blank",Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	if(Password_editText.getText().toString().equals(""))
		    	{
		    		Toast.makeText(LoginScreen.this,"UserId & Password field cannot be left blank",Toast.LENGTH_SHORT).show();
		    	}
		    	else if(UserId_editText.getText().toString().equals("") && Password_editText.getText().toString().equals(""))
		    	{
		    		Toast.makeText(LoginScreen.this,"UserId & Password field cannot be left blank",Toast.LENGTH_SHORT).show();
		    	}
		    	else if((UserId_editText.getText().toString().length() != 0) && (Password_editText.getText().toString().length() != 0))
		    	{
		    		// Runs the login web service call
		    		execute();
		    	}      
			}
		});

	}

	/**
	 * Reached only from the button, after the form exists and mPrefs is set.
	 */
	private void saveLoginDetails() {
		String login = UserId_editText.getText().toString();
		String pass = Password_editText.getText().toString();

		// We need an Editor object to make preference changes.
		mPrefs = this.getSharedPreferences(PREFS, MODE_PRIVATE);
		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", true);
		e.putString("login", login);
		// When sealing fails, the null value removes any stored password, so the next restore
		// finds no password and fills nothing.
		e.putString("password", sealPassword(pass));

		// Commit the edits!
		e.commit();
	}

	/**
	 * The password as it is saved: the IV and the AES/GCM ciphertext, in Base64, under a key that
	 * the Android Keystore holds, so the preferences never hold it in plain text. Null when it
	 * can't be sealed, and then it is not remembered.
	 */
	private String sealPassword(String pass) {
		try {
			// Passing no IV lets the cipher choose a fresh random one for each seal, which then
			// has to be stored next to the ciphertext.
			Cipher cipher = passwordCipher(Cipher.ENCRYPT_MODE, null);
			byte[] sealed = cipher.doFinal(pass.getBytes("UTF-8"));
			// The GCM tag is appended to the ciphertext by doFinal; a colon is a safe separator
			// because the Base64 alphabet never contains one, and NO_WRAP keeps line breaks out.
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** The saved password in plain text, or null when none is saved or it can't be opened. */
	private String openPassword(String saved) {
		try {
			// A null saved value, a string without a colon, a wrong key or altered bytes all
			// throw, and the catch turns every such case into null.
			String[] parts = saved.split(":");
			Cipher cipher = passwordCipher(Cipher.DECRYPT_MODE, Base64.decode(parts[0], Base64.NO_WRAP));
			return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	/** An AES/GCM cipher on the Keystore's "password" key, which is made on first use. */
	private Cipher passwordCipher(int mode, byte[] iv) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// The Android Keystore must be loaded, with no input stream, before aliases can be read.
		keyStore.load(null);
		// The key is generated only once and reused on later runs, since the Keystore keeps it
		// across app launches.
		if (!keyStore.containsAlias("password")) {
			KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			generator.init(new KeyGenParameterSpec.Builder("password", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
			generator.generateKey();
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		if (iv == null) {
			// For encryption no IV is supplied; the Keystore key then generates a random one,
			// which getIV returns.
			cipher.init(mode, keyStore.getKey("password", null));
		} else {
			// Decryption needs the stored IV and a 128-bit tag length, the length the cipher uses
			// when sealing.
			cipher.init(mode, keyStore.getKey("password", null), new GCMParameterSpec(128, iv));
		}
		return cipher;
	}

	private void removeLoginDetails() {
		// Uses the preferences object set when the form was built.
		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", false);
		e.remove("login");
		e.remove("password");

		// Commit the edits!
		e.commit();
	}


	@Override
	public void notifyWBResponce(WebServiceModel oServiceModel) 
	{
			// Closing this activity first keeps the login screen out of the back stack once the
			// dashboard opens.
			finish();
			Intent oIntent = new Intent(getApplicationContext(), DashboardScreen.class);
			startActivity(oIntent);
		
	}

	@Override
	public WebServiceModel processService() throws Exception {
		// Reads the fields at call time, so it sends whatever they hold when the service runs.
		return KNectWebServices.getInstance().CheckLogin(UserId_editText.getText().toString(), Password_editText.getText().toString());
	}

	@Override
	public void notifyWBResponceError(WebServiceModel oServiceModel) {
		
	}


}
