/*
 * No layout is set. onCreate only starts ReqPay with the three extras and waits for its reply. The
 * result is set to RESULT_CANCELED before the request, so a back press, a failure or any answer
 * other than PAID reaches the caller as a cancel.
 */
package ilia.anrdAcunt.kpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.Tools;

import org.jalsadex.anrdlib.util.StrPross;
import org.json.JSONException;

/**
 * Pays for the feature in FEATURE through the payment server's billing, for the user and password
 * in the other two extras. Paid: RESULT_OK; not paid: a message and RESULT_CANCELED.
 */
public class KActPayForFeature extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_kact_pay);
		setResult(RESULT_CANCELED);
		new ReqPay(this, getIntent().getStringExtra("KActPayForFeature.USER_ID"),
				getIntent().getStringExtra("KActPayForFeature.KActPayForFeature"),
				getIntent().getStringExtra("KActPayForFeature.FEATURE")).execute();
	}

	private class ReqPay extends ReqKPay {

		ReqPay(Context ctx, String userId, String pass, String feature) {
			super(ctx, "pay");
			param("user", userId).param("pass", pass).param("feature", feature);
		}

		@Override
		protected void analyzeResponse() throws JSONException {
			// Only the exact string PAID upgrades the result; anything else shows the not-paid
			// toast.
			if (jsonResponse.getString("result").equals("PAID"))
				setResult(RESULT_OK);
			else
				Tools.showToast(KActPayForFeature.this, getString(R.string.strKNotPaid), Toast.LENGTH_LONG);
			finish();
		}

		@Override
		protected void handleError(Exception e) {
			super.handleError(e);
			// Failures finish the screen too, leaving the canceled result set in onCreate.
			Tools.showToast(KActPayForFeature.this, StrPross.readableErr(e, KActPayForFeature.this), Toast.LENGTH_LONG);
			finish();
		}
	}
}
