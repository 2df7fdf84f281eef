/*
 * Lets the user type a URL and hands it back to the calling activity as the "url" extra with
 * RESULT_OK. It never starts a service call, so its three service callbacks do nothing.
 */
package com.welrelio.onslowconnect.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

public class URLActivity extends WBBaseActivity{

	private Button urlOkButton;
	private EditText urlEditText;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.url_screen);

		urlEditText = (EditText) findViewById(R.id.Edit_txt_url);
		urlEditText.setText("http://");

		urlOkButton = (Button) findViewById(R.id.Button_url_ok);
		urlOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blank or whitespace-only input shows an alert and keeps the screen open.
				// Otherwise the text is returned untrimmed and the screen closes.
				if(urlEditText.getText().toString().trim().length() == 0){
					showExceptionDialog("Please enter url.");
				}else{
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("url", urlEditText.getText().toString());
					intent.putExtras(b);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});

	}

	@Override
	public void notifyWBResponce(WebServiceModel model) {

	}

	@Override
	public void notifyWBResponceError(WebServiceModel model) {

	}

	@Override
	public WebServiceModel processService() throws Exception {
		return null;
	}

}
