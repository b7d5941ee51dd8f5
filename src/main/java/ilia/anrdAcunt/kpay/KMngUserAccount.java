/*
 * Login is left to KActLogin. Its saved user id appears here when this screen resumes. Logout
 * clears both stored values in place and redraws.
 */
package ilia.anrdAcunt.kpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;
import ilia.anrdAcunt.util.PrefMng;

/**
 * The payment server account: the stored user id, log in and log out.
 */
public class KMngUserAccount extends HlpDlgAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kmng_user_account);
		setTitle(R.string.title_activity_kmng_user_account);
		loadTitle();
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing in onResume, not onCreate, picks up a login made in KActLogin when the user
		// returns.
		showUser();
	}

	private void showUser() {
		// A null or empty id both show the not-logged-in text.
		String userId = PrefMng.getUserId(this);
		((TextView) findViewById(R.id.txtUserId)).setText(userId == null || userId.length() == 0
				? getString(R.string.strNotLoggedIn) : getString(R.string.strLoggedInAs, userId));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLogin) {
			startActivity(new Intent(this, KActLogin.class));
		} else if (v.getId() == R.id.btnLogout) {
			// Logout stores empty strings, which showUser treats as no user.
			PrefMng.saveUserId(this, "");
			PrefMng.savePass(this, "");
			showUser();
		}
	}
}
