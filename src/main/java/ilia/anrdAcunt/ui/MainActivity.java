/*
 * onCreate keeps an order: DBConn.open first replaces any earlier connection with one bound to the
 * application Context, then the layout, the start fragment, the permission request and
 * MainActHlp's checks follow. Menu items and a DLG_DOWNLOAD_UPDATE answer both lead into
 * MainActHlp; unknown menu ids go to the framework.
 */
package ilia.anrdAcunt.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ilia.anrdAcunt.buyExtras.buyFeature.LocalPurchaseMng;

import org.jalsadex.anrdlib.db.DBConn;
import org.jalsadex.anrdlib.util.IFeedback;

/**
 * The start: opens the database, shows the start page, asks the permissions and checks the POS
 * brand and the last version.
 */
public class MainActivity extends Activity implements IFeedback {

	private static final int REQ_PERMISSIONS = 1;
	// yes/no dialog codes
	static final int DLG_DOWNLOAD_UPDATE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBConn.open(this);
		setContentView(R.layout.activity_main);
		// A recreated activity gets its fragment back from the saved state, so adding it only on a
		// fresh start avoids a duplicate page.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.layMain, new FragPgStart()).commit();
		// Runtime permission requests exist only from API 23 on; earlier versions grant
		// permissions at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			requestPermissions(LocalPurchaseMng.getRequiredPermissions(), REQ_PERMISSIONS);
		MainActHlp.handlePOS_LastVer(this, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnuAutoUpdate)
			MainActHlp.showAutoUpdate(this);
		else if (item.getItemId() == R.id.mnuUserMng)
			MainActHlp.showUserMng(this);
		else if (item.getItemId() == R.id.mnuBuyBaseVer)
			MainActHlp.showBaseVerBuyAct(this);
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onFeedback(int code, String id, int pos) {
		if (code == DLG_DOWNLOAD_UPDATE)
			MainActHlp.runAutoUpdate(this);
	}
}
