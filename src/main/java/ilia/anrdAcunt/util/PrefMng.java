package ilia.anrdAcunt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jalsadex.anrdlib.util.ToolsLib;

/**
 * The app's settings: the payment server's account and address, and the device kind.
 */
public class PrefMng {

	private static final String PREF_NAME = "ilia.anrdAcunt.PrefMng";
	private static final String USER_ID = "PrefMng.USER_ID";
	private static final String PASS = "PrefMng.PASS";
	private static final String SERVER_URL = "PrefMng.SERVER_URL";
	// Makers of the POS terminals the app runs on
	private static final List<String> POS_MAKERS = Arrays.asList("pax", "sunmi", "verifone",
			"ingenico", "newland", "nexgo", "urovo", "centerm", "telpo");

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getUserId(Context context) {
		return getPref(context).getString(USER_ID, "");
	}

	public static String getPass(Context context) {
		return getPref(context).getString(PASS, "");
	}

	public static void saveUserId(Context context, String userId) {
		getPref(context).edit().putString(USER_ID, userId).apply();
	}

	public static void savePass(Context context, String pass) {
		getPref(context).edit().putString(PASS, pass).apply();
	}

	/**
	 * The payment server's address, ending with "/". The site root until it is set.
	 */
	public static String getServerURL(Context context) {
		return getPref(context).getString(SERVER_URL, ToolsLib.getSiteRootURL(context) + "kpay/");
	}

	public static void saveServerURL(Context context, String url) {
		getPref(context).edit().putString(SERVER_URL, url).apply();
	}

	public static boolean isPOSDevice() {
		return Build.MANUFACTURER != null
				&& POS_MAKERS.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
	}
}
