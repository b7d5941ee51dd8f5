package ilia.anrdAcunt.kpay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import org.jalsadex.anrdlib.util.ToolsLib;
import org.json.JSONException;

/**
 * Asks the payment server for the app's last version, records it with the time of the check, and
 * stops itself.
 */
public class SrvChkLastVer extends Service {

	private static final String PREF_NAME = "ilia.anrdAcunt.kpay.SrvChkLastVer";
	static final String LAST_VER = "SrvChkLastVer.LAST_VER";
	static final String LAST_VER_URL = "SrvChkLastVer.LAST_VER_URL";
	private static final String LAST_CHECK = "SrvChkLastVer.LAST_CHECK";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ReqLastVer(this) {
			@Override
			protected void done() {
				stopSelf();
			}
		}.execute();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	// The recorded last version is newer than the one running
	public static boolean updateDetected(Context context) {
		String lastVer = getPref(context).getString(LAST_VER, null);
		return lastVer != null && compareVer(lastVer, ToolsLib.getVersionName(context)) > 0;
	}

	// No check has been made in the last day
	public static boolean shouldStart(Context context) {
		return System.currentTimeMillis() - getPref(context).getLong(LAST_CHECK, 0) >= DAY_MILLIS;
	}

	// Compares dotted versions part by part as numbers; a part that is not a number counts as 0
	private static int compareVer(String ver1, String ver2) {
		String[] parts1 = ver1.split("\\.");
		String[] parts2 = ver2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int diff = Integer.compare(verPart(parts1, i), verPart(parts2, i));
			if (diff != 0)
				return diff;
		}
		return 0;
	}

	private static int verPart(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Asks the last version and records it; done() follows either way.
	 */
	static abstract class ReqLastVer extends ReqKPay {

		ReqLastVer(Context ctx) {
			super(ctx, "lastVer");
		}

		@Override
		protected void analyzeResponse() throws JSONException {
			getPref(ctx).edit().putString(LAST_VER, jsonResponse.getString("verName"))
			.putString(LAST_VER_URL, jsonResponse.getString("url"))
			.putLong(LAST_CHECK, System.currentTimeMillis()).apply();
			done();
		}

		@Override
		protected void handleError(Exception e) {
			super.handleError(e);
			done();
		}

		protected abstract void done();
	}
}
