/*
 * The tap handler checks the fields, then a ReqLogin posts them to the login action in the
 * background. Its reply is handled back on the UI thread through the outer activity. Network and
 * JSON failures show a readable message and keep the form, so the user can retry.
 */
package ilia.anrdAcunt.kpay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;
import ilia.anrdAcunt.util.PrefMng;

import org.jalsadex.anrdlib.util.MessDlg;
import org.jalsadex.anrdlib.util.StrPross;
import org.json.JSONException;

/**
 * Logs in to the payment server. An accepted pair is stored in PrefMng and the result is RESULT_OK;
 * a refused one leaves the screen open.
 */
public class KActLogin extends HlpDlgAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kact_login);
		setTitle(R.string.title_activity_kact_login);
		loadTitle();
		findViewById(R.id.btnLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String userId = ((EditText) findViewById(R.id.edtUserId)).getText().toString().trim();
		String pass = ((EditText) findViewById(R.id.edtPass)).getText().toString();
		// Empty fields stop here with a message and no request is sent. The password is not
		// trimmed, so spaces in it count.
		if (userId.length() == 0 || pass.length() == 0) {
			MessDlg.simpleMess(this, getString(R.string.strKLoginEmpty));
			return;
		}
		new ReqLogin(this, userId, pass).execute();
	}

	private class ReqLogin extends ReqKPay {
		private final String userId;
		private final String pass;

		/**
		 * The values are kept from the moment of the tap, so later edits in the fields do not
		 * change what gets saved.
		 */
		ReqLogin(Context ctx, String userId, String pass) {
			super(ctx, "login");
			this.userId = userId;
			this.pass = pass;
			param("user", userId).param("pass", pass);
		}

		@Override
		protected void analyzeResponse() throws JSONException {
			// Any result other than OK is treated as a refusal.
			if (jsonResponse.getString("result").equals("OK")) {
				PrefMng.saveUserId(KActLogin.this, userId);
				PrefMng.savePass(KActLogin.this, pass);
				setResult(RESULT_OK);
				finish();
			} else {
				MessDlg.simpleMess(KActLogin.this, getString(R.string.strKLoginRefused));
			}
		}

		@Override
		protected void handleError(Exception e) {
			super.handleError(e);
			MessDlg.simpleMess(KActLogin.this, StrPross.readableErr(e, KActLogin.this));
		}
	}
}
