/*
 * showVersions reads only the values SrvChkLastVer stored in its preferences, never the network.
 * So the first draw shows what an earlier check recorded, or "-" before any check, and a fresh
 * query only redraws once its answer is stored.
 */
package ilia.anrdAcunt.kpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;

import org.jalsadex.anrdlib.util.ToolsLib;

/**
 * Shows the running version and the last one. With QUERY_LAST_VER (true unless given) the server
 * is asked first; otherwise what SrvChkLastVer recorded is shown. A newer version can be
 * downloaded.
 */
public class KActAutoUpdate extends HlpDlgAct implements View.OnClickListener {

	public static final String QUERY_LAST_VER = "KActAutoUpdate.QUERY_LAST_VER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kact_auto_update);
		setTitle(R.string.title_activity_kact_auto_update);
		loadTitle();
		findViewById(R.id.btnDownload).setOnClickListener(this);
		showVersions();
		// done() runs after the reply is recorded or after the request fails, so the labels
		// refresh in both cases.
		if (getIntent().getBooleanExtra(QUERY_LAST_VER, true)) {
			new SrvChkLastVer.ReqLastVer(this) {
				@Override
				protected void done() {
					showVersions();
				}
			}.execute();
		}
	}

	private void showVersions() {
		((TextView) findViewById(R.id.txtCurVer)).setText(getString(R.string.strCurVer, ToolsLib.getVersionName(this)));
		((TextView) findViewById(R.id.txtLastVer)).setText(getString(R.string.strLastVer,
				SrvChkLastVer.getPref(this).getString(SrvChkLastVer.LAST_VER, "-")));
		// The button appears only when the stored version is higher, part by part as numbers, than
		// the running one; equal or older hides it.
		findViewById(R.id.btnDownload).setVisibility(SrvChkLastVer.updateDetected(this) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The address comes from the last successful check, stored together with the version.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(SrvChkLastVer.getPref(this).getString(SrvChkLastVer.LAST_VER_URL, ""))));
	}
}
