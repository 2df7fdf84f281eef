/*
 * Shows a fixed web page in a WebView, with the base activity's progress dialog covering each page
 * load, and a Home menu item back to the dashboard. onCreate loads the page and attaches
 * WebViewclient, whose callbacks show the dialog when a page starts and dismiss it when it
 * finishes, fails or redirects too often.
 */
package com.welrelio.onslowconnect.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

public class ActivitiesDetail extends WBBaseActivity
{

	Context ocontext;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ocontext = this;
		setContentView(R.layout.activities_detail);
		
		WebView mWebview = (WebView) findViewById(R.id.webView);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.loadUrl("http://connect.clickerschool.com/");
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser, and routes page events to the dialog handling below.
		mWebview.setWebViewClient(new WebViewclient());
	}

	@Override
	public void notifyWBResponce(WebServiceModel outputModel)
	{

	}

	@Override
	public WebServiceModel processService() throws Exception
	{
		return null;
	}

	@Override
	public void notifyWBResponceError(WebServiceModel result)
	{

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Group 0, item id 4, order 0; the id is never checked when an item is selected.
		MenuItem homeItem = menu.add(0, 4, 0, R.string.Home_MenuButton_Name);
		homeItem.setIcon(R.drawable.menu_icon_home);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every menu action returns to the dashboard.
		Intent intent = new Intent(this, DashboardScreen.class);
		// CLEAR_TOP finishes any activities above an existing dashboard instance, so pressing Back
		// from the dashboard does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		return true;
	}
	
	private class WebViewclient extends WebViewClient 
	{
		
		 @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl)
		 {
			dismissDialog();
	        super.onReceivedError(view, errorCode, description, failingUrl);
		    }


		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
		{
			dismissDialog();
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			showProgressDialog();
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			dismissDialog();
			super.onPageFinished(view, url);
		}
		}
		

		}
