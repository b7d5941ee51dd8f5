package ilia.anrdAcunt.kpay;

import android.content.Context;
import android.os.Build;

import ilia.anrdAcunt.util.Tools;

import org.json.JSONException;

/**
 * Sends the POS device's brand and model, with its id, to the payment server once a run.
 */
public class ReqUploadPosBrand {

	private static volatile boolean uploaded = false;

	// True until an upload has gone through
	public static boolean shouldUpload() {
		return !uploaded;
	}

	public void callUploadBrand(Context context) {
		new ReqKPay(context, "uploadBrand") {
			@Override
			protected void analyzeResponse() throws JSONException {
				if (jsonResponse.getString("result").equals("OK"))
					uploaded = true;
			}
		}.param("brand", Build.BRAND).param("model", Build.MODEL).param("devId", Tools.getDevId(context))
		.execute();
	}
}
