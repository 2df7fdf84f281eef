/*
 * Runs a WBBaseActivity's processService on a background thread while the parent shows a progress
 * dialog. It then passes the model to notifyWBResponce, or an error text to showExceptionDialog,
 * on the UI thread. The parent's onPause and onResume call doPause and doResume, which hold the
 * worker before it returns while the activity is paused.
 */
package com.welrelio.onslowconnect.view;

import android.os.AsyncTask;

import com.welrelio.onslowconnect.webservices.model.WebServiceModel;

public class WBAsyncTask extends AsyncTask {

	boolean error = false;

	WebServiceModel model = null;
	private String errorMsg;
	private Object syncObject = new Object();
	private WBBaseActivity parent;

	private boolean isPaused = false;
	private boolean isInProgress = false;

	public WBAsyncTask(WBBaseActivity parent) {

		this.parent = parent;
	}

	@Override
	protected void onPreExecute() {

		isInProgress = true;

		error = false;
		model = null;

		parent.showProgressDialog();

	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			model = parent.processService();
			error = model.isError();

			errorMsg = model.getErrorMessage();
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
			errorMsg = e.getMessage();
			// model is null here when processService itself threw. If a model was returned, its
			// own error flag and message replace the exception's; otherwise the second try fails
			// and the exception's message stays.
			parent.notifyWBResponceError(model);
			try {
				error = model.isError();
				errorMsg = model.getErrorMessage();
			} catch (Exception e1) {

			}
		} catch (Error e) {
			error = true;

			errorMsg = "Not enough memory available for operation.";

			parent.notifyWBResponceError(model);
		}
		if (error) {

			if (errorMsg == null || errorMsg.trim().length() == 0) {
				errorMsg = "Error while excecuting operation.";
			}

		}

		synchronized (syncObject) {
			// Blocks the worker thread, not the UI thread, until doResume notifies, so no result
			// is delivered while paused.
			if (isPaused) {
				try {
					syncObject.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return model;
	}

	public void doPause() {

		if (isInProgress) {
			isPaused = true;
		}
	}

	public void doResume() {

		if (isInProgress) {
			synchronized (syncObject) {
				// Cleared under the lock before the notify, so the background thread either sees
				// it cleared or is already waiting.
				isPaused = false;
				syncObject.notifyAll();
			}
		}
		isPaused = false;

	}

	@Override
	protected void onPostExecute(Object result) {

		synchronized (syncObject) {

			parent.dismissDialog();
			if (!error) {
				parent.notifyWBResponce((WebServiceModel) result);

			} else {
				parent.showExceptionDialog(errorMsg);
			}

			isInProgress = false;
		}
	}

	public boolean isInProgress() {
		return isInProgress;
	}

}
