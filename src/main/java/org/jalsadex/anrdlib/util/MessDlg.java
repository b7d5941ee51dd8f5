/*
 * Builds and shows alert dialogs: a message with one OK button, and a yes/no question whose Yes
 * button passes the caller's code, id and pos back through IFeedback.
 */
package org.jalsadex.anrdlib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ilia.anrdAcunt.ui.R;

public class MessDlg {

	/**
	 * The OK button has a null listener, so it only dismisses the dialog and reports nothing back.
	 */
	public static void simpleMess(Context context, String mess) {
		new AlertDialog.Builder(context)
		.setMessage(mess)
		.setPositiveButton(R.string.OK, null)
		.show();
	}

	/**
	 * Asks messageRes. Yes hands code, id and pos back to feedback; No only closes.
	 */
	public static void yesNoDlg(Context context, final int code, final String id, final int pos,
			final IFeedback feedback, int messageRes) {
		new AlertDialog.Builder(context)
		.setMessage(messageRes)
		.setPositiveButton(R.string.strYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				feedback.onFeedback(code, id, pos);
			}
		})
		.setNegativeButton(R.string.strNo, null)
		.show();
	}
}
