/*
 * Builds and shows a styled alert dialog from a named layout, filling a title, a message (text or
 * a caller-supplied view) and up to two buttons. Each button click dismisses the dialog and then
 * reports index 0 or 1 to an optional listener. The shorter create overloads pass null for the
 * missing buttons and listener, and a null left button removes the whole button row.
 */
package com.valsalix.gcldvn.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsalix.gcldvn.util.ResourceUtil;

public class DialogUtil {
	
	/**
	 * Each of title, message, left and right may be a string resource id (Integer) or a String;
	 * any other type becomes null text through parse. The dialog is returned already showing.
	 */
	public static Dialog create(final Context context, Object title, Object message, Object left, Object right, final DialogListener listener) {
		final Dialog dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cg_custom_dialog"), null);
		TextView titleView = (TextView) view.findViewById(ResourceUtil.getId(context, "title"));
		titleView.setText(parse(context, title));
		TextView messageView = (TextView) view.findViewById(ResourceUtil.getId(context, "message"));
		// A View message takes the text view's place in the same parent, so the given view must
		// not already have a parent of its own, or addView throws.
		if (message instanceof View) {
			ViewGroup messageLayout = (ViewGroup) messageView.getParent();
			messageLayout.removeView(messageView);
			messageLayout.addView((View) message);
		} else {
			messageView.setText(parse(context, message));
		}
		// Without a left button no buttons are shown at all, even when right is non-null, because
		// the whole row is removed.
		if (left == null) {
			View btnsLayout = view.findViewById(ResourceUtil.getId(context, "btns_layout"));
			((ViewGroup) view).removeView(btnsLayout);
		} else {
			Button leftButton = (Button) view.findViewById(ResourceUtil.getId(context, "left"));
			leftButton.setText(parse(context, left));
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onDialogButtonClick(dialog, 0);
					}
				}
			});
			Button rightButton = (Button) view.findViewById(ResourceUtil.getId(context, "right"));
			// The right button sits in its own wrapper, so removing that wrapper from the row
			// leaves only the left button.
			if (right == null) {
				ViewGroup rightButtonParent = (ViewGroup) rightButton.getParent();
				ViewGroup btnsLayout = (ViewGroup) rightButtonParent.getParent();
				btnsLayout.removeView(rightButtonParent);
			} else {
				rightButton.setText(parse(context, right));
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (listener != null) {
							listener.onDialogButtonClick(dialog, 1);
						}
					}
				});
			}
		}
		dialog.show();
		// The layout is set after show, once the AlertDialog has built its own content, so the
		// custom view replaces that content instead of being replaced by it.
		dialog.setContentView(view);
		return dialog;
	}

	public static Dialog create(Context context, Object title, Object message, Object left, DialogListener listener) {
		return create(context, title, message, left, null, listener);
	}
	
	public static Dialog create(Context context, Object title, Object message) {
		return create(context, title, message, null, null, null);
	}
	
	/**
	 * An Integer is read as a string resource id and a String passes through; null or any other
	 * type yields null.
	 */
	private static String parse(Context context, Object param) {
		return param instanceof Integer ? context.getString((Integer) param) : (param instanceof String ? param.toString() : null);
	}
	
	public interface DialogListener {
		
		/**
		 * which is 0 for the left button and 1 for the right; the dialog has already been
		 * dismissed when this runs.
		 */
		void onDialogButtonClick(Dialog dialog, int which);
		
	}
	
}
