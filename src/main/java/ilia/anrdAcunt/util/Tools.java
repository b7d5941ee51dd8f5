package ilia.anrdAcunt.util;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

public class Tools {

	// The device's Android id, sent with every request to the payment server
	public static String getDevId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void showToast(Context context, String mess, int duration) {
		Toast.makeText(context, mess, duration).show();
	}
}
