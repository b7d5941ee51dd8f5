package org.jalsadex.anrdlib.util;

import android.content.Context;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import ilia.anrdAcunt.ui.R;

public class StrPross {

	/**
	 * A message a person can read for e. A connection that could not be made or timed out reads as
	 * no internet.
	 */
	public static String readableErr(Exception e, Context context) {
		if (e instanceof ConnectException || e instanceof UnknownHostException
				|| e instanceof NoRouteToHostException || e instanceof SocketTimeoutException)
			return context.getString(R.string.strNoInternet);
		if (e.getMessage() != null && e.getMessage().length() != 0)
			return e.getMessage();
		return e.getClass().getSimpleName();
	}
}
