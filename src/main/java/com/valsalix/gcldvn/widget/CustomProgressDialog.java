/*
 * Builds the spinner dialog through createDialog; the caller still has to show it and dismiss it.
 */
package com.valsalix.gcldvn.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.valsalix.gcldvn.R;

/**
 * The waiting spinner shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(new ProgressBar(context));
		// A touch outside does not close it, but the back key still cancels it because cancelable
		// keeps its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
