/*
 * A PopupWindow subclass that records whether it was shown through showAtLocation, folds that into
 * isShowing, and can hold an activity reference.
 */
package com.welrelio.onslowconnect.view;

import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
	private CommunicatorActivity instance 	= null;
	private boolean showingOverlay 			= false;

	public CustomPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/**
	 * Reports a local flag, which only showAtLocation here sets, together with PopupWindow's own state.
	 */
	public boolean isShowing() {
		return showingOverlay && super.isShowing();
	}

	public void setOCSActivityInstance(CommunicatorActivity instance) {
		this.instance = instance;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The flag is set after the base call. dismiss does not clear it, so once shown, isShowing
		// depends only on the base state.
		showingOverlay = true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
