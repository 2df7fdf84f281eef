/*
 * Downloads a URL to a file and hands it to an app that can view its type. The constructor starts
 * a thread that runs download: it shows a progress dialog, fetches the bytes and writes them into
 * the activity's external files folder, or its internal one when that is missing, then posts
 * openFile to the UI thread. Any failure dismisses the dialog and shows an error carrying the
 * exception's message.
 */
package com.welrelio.onslowconnect.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.welrelio.onslowconnect.util.NetworkUtil;
import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads a file, saves it in the app's files folder and opens it with a matching app. The
 * constructor starts the work on its own thread and returns at once; callers keep no reference.
 * The progress and error dialogs of WBBaseActivity are posted to the UI thread, so they are safe
 * to call from the worker.
 */
public class DownloadingFile {

	private WBBaseActivity activity;
	private String fileRef;

	public DownloadingFile(WBBaseActivity activity, String fileRef) {
		this.activity = activity;
		this.fileRef = fileRef;

		new Thread(new Runnable() {

			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/**
	 * Runs on the worker thread.
	 */
	private void download() {
		activity.showProgressDialog();
		try {
			byte[] data = NetworkUtil.downloadData(fileRef);

			String fileName = AppUtil.getFileName(fileRef);
			// A reference ending in '/' gives an empty name.
			if (fileName.length() == 0) {
				fileName = "test";
			}

			// getExternalFilesDir returns null when external storage is not available, which is
			// why the internal files folder is the fallback.
			File folder = activity.getExternalFilesDir(null);
			if (folder == null) {
				folder = activity.getFilesDir();
			}
			// An existing file of the same name is overwritten.
			final File file = new File(folder, fileName);

			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

			// Dismissed before the UI post, so the dialog is gone by the time a viewer app opens.
			activity.dismissDialog();

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					openFile(file);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			activity.dismissDialog();
			activity.showExceptionDialog("Unable to download file: " + e.getMessage());
		}
	}

	/**
	 * Runs on the UI thread. The type comes from the extension, or any type when it is unknown.
	 */
	private void openFile(File file) {
		String mimeType = null;
		String extn = AppUtil.getFileNameExtn(file.getName());
		// The extension is taken to begin with a dot: ".PDF" gives "pdf" for the lookup, and a
		// lone "." is skipped.
		if (extn != null && extn.length() > 1) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extn.substring(1).toLowerCase());
		}
		if (mimeType == null) {
			mimeType = "*/*";
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No installed app handles the type, so the user is told where the file was saved
			// instead.
			showSavedMessage(file);
		} catch (RuntimeException e) {
			// From API 24 on, a file:// Uri in an Intent throws FileUriExposedException for apps
			// targeting 24 or later. The file is saved all the same.
			e.printStackTrace();
			showSavedMessage(file);
		}
	}

	private void showSavedMessage(File file) {
		Toast.makeText(activity, "File saved to " + file.getAbsolutePath(),
				Toast.LENGTH_LONG).show();
	}
}
