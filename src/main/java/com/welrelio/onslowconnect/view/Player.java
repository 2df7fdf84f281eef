/*
 * Shows the address passed in the launching intent's "url" extra: a direct .mp4 or .3gp link plays
 * in a VideoView with media controls, and anything else loads in a WebView nested in vertical and
 * horizontal scroll views inside contentLayout. The inner WebViewclient routes in-page navigation:
 * links with "IM.aspx" start another app, links with "ACTIVITY_ID" store that id in
 * DataModelManager and open ResourceCenterActivity, and video links go to an external viewer.
 * mAuthHost, set while the WebView is built, is shared with the client so the stored login answers
 * HTTP auth only for that host. Pause and resume are forwarded to the WebView.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.VideoView;

import com.welrelio.onslowconnect.model.DataModelManager;
import com.welrelio.onslowconnect.webservices.model.WebServiceModel;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Player extends WBBaseActivity {
	WebView oWebView;
	private boolean mIsPaused = false;	
	private String mAuthHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreencontentscreen);
		// The launching intent must carry a string extra named "url", because createWebView calls
		// endsWith on it straight away.
		createWebView(getIntent().getExtras().getString("url"));
		
		

	}

	private void createWebView(String url) {		
		// The suffix test is case-sensitive, so "clip.MP4" takes the WebView branch; this branch
		// also adds to contentLayout without clearing it.
		if (url.endsWith(".mp4")||url.endsWith(".3gp")) {
			VideoView videoView = new VideoView(this);
			((LinearLayout) findViewById(R.id.contentLayout)).addView(videoView);
			Uri uri = Uri.parse(url);
			MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.start();
			
		} else {
			if(url.endsWith(".swf")){
				boolean flashInstalled = false;
				try 
				{
					// When the package is absent, getApplicationInfo throws NameNotFoundException,
					// and the empty catch leaves flashInstalled false.
					if (this.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0) != null)
					{
						flashInstalled = true;
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
				if(!flashInstalled){
					promptForInstallation("https://market.android.com/details?id=com.adobe.flashplayer", getString(R.string.flashpluginnotsupported));
					// Returning here builds no WebView, so oWebView stays null and onPause and
					// onResume skip their forwarding.
					return;
				}				
				
			}
			LinearLayout layout = (LinearLayout) this.findViewById(R.id.contentLayout);
			layout.removeAllViews();
			oWebView = new WebView(this);

			oWebView.setId(601);
			oWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			if(url.endsWith(".swf")){
				oWebView.setHttpAuthUsernamePassword("learning.example", "",DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getLoginResult().getPassword());
			}
			String pageUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
			// The login answers an HTTP auth request only for an https page, never over plain http.
			mAuthHost = pageUrl.startsWith("https://") ? Uri.parse(pageUrl).getHost() : null;
			oWebView.loadUrl(pageUrl);
			oWebView.getSettings().setJavaScriptEnabled(true);
			oWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			oWebView.getSettings().setLoadWithOverviewMode(true);
			oWebView.getSettings().setSupportMultipleWindows(true);
			oWebView.getSettings().setAllowFileAccess(true);
			// This client receives the auth, navigation, progress and error callbacks defined
			// below.
			oWebView.setWebViewClient(new WebViewclient());
			oWebView.getSettings().setSupportZoom(true);
			oWebView.getSettings().setBuiltInZoomControls(true);
			oWebView.getSettings().setPluginsEnabled(true);
			oWebView.getSettings().setUseWideViewPort(true);
			oWebView.getSettings().setLightTouchEnabled(true);			
			oWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			oWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			oWebView.setHorizontalScrollBarEnabled(true);
			oWebView.setVerticalScrollBarEnabled(true);
			oWebView.setHorizontalScrollbarOverlay(true);
			oWebView.setVerticalScrollbarOverlay(true);
			oWebView.setScrollContainer(true);
				

			// The WebView sits in a ScrollView inside a HorizontalScrollView, both filling the
			// viewport, so the page can scroll in both directions.
			ScrollView scrollView = new ScrollView(this);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			scrollView.setFillViewport(true);
			scrollView.addView(oWebView);
			
						
			HorizontalScrollView hzScroll=new HorizontalScrollView(this);			
			hzScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			hzScroll.setFillViewport(true);
			hzScroll.addView(scrollView);
							
			layout.addView(hzScroll);			
		}

	}

	private class WebViewclient extends WebViewClient {
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			// equalsIgnoreCase(null) is false, so on an http page every auth request goes to the
			// default handler, which cancels it.
			if (host != null && host.equalsIgnoreCase(mAuthHost)) {
				handler.proceed(DataModelManager.getInstant().getLoginResult().getUsername(), DataModelManager.getInstant().getLoginResult().getPassword());
			} else {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView loading the link, whether the app was started or
			// the install prompt was shown; a missing package or a failing startActivity both land
			// in the catch.
			if (url.contains("IM.aspx")) {
				try {
					ApplicationInfo ai = getPackageManager().getApplicationInfo("ocs.android", 0);
					if (ai != null) {
						Intent intent = new Intent();
						intent.setClassName("ocs.android", "ocs.android.LoginActivity");
						startActivity(intent);
					}
				} catch (Exception e) {
					promptForInstallation("https://market.android.com/details?id=ocs.android", "communicator Plugin Not installed !\nWould you like to download");
				}

				return true;
			}
			
			// These checks run in order, so a video link containing "IM.aspx" or "ACTIVITY_ID" is
			// handled by the earlier branch.
			if(url.contains("ACTIVITY_ID")){
				int activity_id=0;
				// The id is whatever follows the last '=', so "...?ACTIVITY_ID=42" gives "42".
				int index=url.lastIndexOf('=');

				activity_id=AppUtil.getIntValue(url.substring(index+1));

				DataModelManager.getInstant().setCurrentActivityId(activity_id);
				
				Intent oIntent= new Intent(getApplicationContext(), ResourceCenterActivity.class);				
				startActivity(oIntent);
				return true;
				
			}

			if (url.endsWith(".3gp") || url.endsWith(".mp4")|| url.endsWith(".ogg") || url.endsWith(".wma") || url.endsWith(".wmv") || url.endsWith(".m4v")) {
				// Only .wma and .wmv need the player check; the other video suffixes go straight
				// to the viewer intent.
				if (url.endsWith(".wma") || url.endsWith(".wmv")) {
					boolean realplayerInstalled = false;
					try {
						ApplicationInfo ai = getPackageManager().getApplicationInfo("com.real.RealPlayer", 0);
						if (ai != null) {
							realplayerInstalled = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
						realplayerInstalled = false;
					}
					if (!realplayerInstalled) {
						promptForInstallation("https://market.android.com/details?id=com.real.RealPlayer", getString(R.string.realplayerpluginnotsupported));
						return true;
					}

				}
				Intent oIntent = new Intent(android.content.Intent.ACTION_VIEW);
				oIntent.setDataAndType(Uri.parse(url), "video/*");
				startActivity(oIntent);
				return true;

			}

			// All other links keep the default WebView behaviour.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This dismiss pairs with the progress dialog that onPageStarted shows, and
			// onReceivedError dismisses it too, so a failed load does not leave it showing.
			dismissDialog();
			
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgressDialog();
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			dismissDialog();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	protected void onPause() {
		
		super.onPause();
		if(oWebView != null) 
        {
               try {
            	   // called reflectively; failures are ignored
                     Method method = WebView.class.getMethod("onPause");
                     method.invoke(oWebView);
               }
               catch(NoSuchMethodException e) { } 
               catch (IllegalAccessException e) { }
               catch (InvocationTargetException e) { }
        }
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		if(oWebView!=null)
		{
			try
			{
				Method method=WebView.class.getMethod("onResume");
				method.invoke(oWebView);
			}
			catch(NoSuchMethodException e)
			{				
			}
			catch(IllegalAccessException e)
			{
			}
			catch(InvocationTargetException e)
			{
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void notifyWBResponce(WebServiceModel oModel) {				
	}

	@Override
	public void notifyWBResponceError(WebServiceModel oModel) {

	}

	/**
	 * This screen returns no service model, and both response callbacks above do nothing.
	 */
	@Override
	public WebServiceModel processService() throws Exception {
		
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The item gets id 4, but onOptionsItemSelected ignores the id and opens the dashboard for
		// any selection.
		menu.add(0, 4, 0, R.string.Home_MenuButton_Name).setIcon((R.drawable.menu_icon_home));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, DashboardScreen.class);
		// CLEAR_TOP finishes any activities above an existing DashboardScreen in the task and
		// brings it forward instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		return true;
	}

}
