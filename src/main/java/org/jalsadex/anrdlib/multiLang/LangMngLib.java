package org.jalsadex.anrdlib.multiLang;

import android.content.Context;

public class LangMngLib {

	private static final String PREF_NAME = "org.jalsadex.anrdlib.multiLang";
	private static final String APP_LANG = "LangMngLib.APP_LANG";

	/**
	 * The language chosen for the app, or "SYS_DEF" while none is chosen and the device's is used.
	 */
	public static String getAppLang(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(APP_LANG, "SYS_DEF");
	}
}
