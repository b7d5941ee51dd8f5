/*
 * Drives MainActivity and the screens its menu opens, with the local server reporting version 2.0.
 * The version check goes through SrvChkLastVer, which keeps the last seen version and check time
 * in its own preference file. Tests seed or reset those entries to make a check due or not due.
 * Other tests cover the once-per-process POS brand upload and the auto-update screen. They also
 * cover user-account logout and which base-version purchase screen opens off and on POS.
 */
package ilia.anrdAcunt.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.buyExtras.buyFeature.*;
import ilia.anrdAcunt.kpay.*;
import ilia.anrdAcunt.util.PrefMng;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class MainActHlpTest extends AppTestBase {

	private MainActivity main() {
		return start(MainActivity.class, null);
	}

	/**
	 * The preference file holding the last version check, opened directly so tests can seed or
	 * inspect it.
	 */
	private SharedPreferences verPref() {
		return app.getSharedPreferences("ilia.anrdAcunt.kpay.SrvChkLastVer", 0);
	}

	// Opens a screen from the main menu, as the user does
	private Intent menu(int id, Class<?> target) {
		// Each call starts a fresh MainActivity; the menu item must start target, or the assertion
		// fails.
		MainActivity act = main();
		shadowOf(act).clickMenuItem(id);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(target.getName(), cls(i));
		return i;
	}

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	// Check due: the service records 2.0; then an update asks first (no service even when due), Yes opens the update screen
	@Test
	public void lastVerCheckThenUpdateDialog() {
		main();
		// With nothing recorded the check is due, so a service start is queued and no dialog shows
		// yet.
		assertEquals(SrvChkLastVer.class.getName(), cls(shadowOf(app).getNextStartedService()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The queued service does not run by itself. It is built and started here, and idle()
		// delivers its request's reply.
		Robolectric.buildService(SrvChkLastVer.class).create().startCommand(0, 1);
		idle();
		assertTrue(SrvChkLastVer.updateDetected(app));
		// Having just checked, another check is not due.
		assertFalse(SrvChkLastVer.shouldStart(app));
		// A last-check time of zero makes the check due again while 2.0 stays recorded.
		verPref().edit().putLong("SrvChkLastVer.LAST_CHECK", 0).commit();
		MainActivity act = main();
		assertNull(shadowOf(app).getNextStartedService());
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.strKDownloadUpdate), shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent upd = shadowOf(act).getNextStartedActivity();
		assertEquals(KActAutoUpdate.class.getName(), cls(upd));
		// The update screen is told not to ask the server again, since the newer version is
		// already known.
		assertFalse(upd.getBooleanExtra(KActAutoUpdate.QUERY_LAST_VER, true));
	}

	// Checked just now, same version recorded: no service, no dialog
	@Test
	public void noCheckWhenNotDue() {
		// Records version 1.0 with the current time, so nothing newer is known and no check is
		// due.
		verPref().edit().putString("SrvChkLastVer.LAST_VER", "1.0")
		.putLong("SrvChkLastVer.LAST_CHECK", System.currentTimeMillis()).commit();
		main();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// The only test that uploads: the flag is per process
	@Test
	public void posBrandUploadedOnce() {
		ShadowBuild.setManufacturer("PAX");
		main();
		main();
		List<String> brands = server.uploadedBrands();
		// Two starts in one process upload only once. The entry begins with brand, model and a
		// space.
		assertEquals(1, brands.size());
		assertTrue(brands.get(0).startsWith(Build.BRAND + " " + Build.MODEL + " "));
	}

	@Test
	public void autoUpdateAsksServer() {
		KActAutoUpdate act = start(KActAutoUpdate.class, menu(R.id.mnuAutoUpdate, KActAutoUpdate.class));
		// The screen asks the server itself, shows 2.0 and offers the download. The button opens
		// the download address from the server in a viewer.
		assertTrue(((TextView) act.findViewById(R.id.txtLastVer)).getText().toString().contains("2.0"));
		assertTrue(shows(act, R.id.btnDownload));
		click(act, R.id.btnDownload);
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://mobile.vendor.example/app.apk", view.getDataString());
	}

	@Test
	public void autoUpdateWithoutQuery() {
		KActAutoUpdate act = start(KActAutoUpdate.class, new Intent(app, KActAutoUpdate.class)
				.putExtra(KActAutoUpdate.QUERY_LAST_VER, false));
		// With QUERY_LAST_VER false, nothing is recorded and the download button stays hidden.
		assertFalse(verPref().contains("SrvChkLastVer.LAST_VER"));
		assertFalse(shows(act, R.id.btnDownload));
	}

	@Test
	public void userAccount() {
		login();
		KMngUserAccount act = start(KMngUserAccount.class, menu(R.id.mnuUserMng, KMngUserAccount.class));
		assertEquals(app.getString(R.string.strLoggedInAs, USER),
				((TextView) act.findViewById(R.id.txtUserId)).getText().toString());
		click(act, R.id.btnLogout);
		// Logout clears both values to empty strings, so joined they give an empty string.
		assertEquals("", PrefMng.getUserId(app) + PrefMng.getPass(app));
		click(act, R.id.btnLogin);
		assertEquals(KActLogin.class.getName(), cls(shadowOf(act).getNextStartedActivity()));
	}

	// Menu item and start page button, off and on POS (set after the start, so nothing is uploaded)
	@Test
	public void baseVerBuyScreenByDevice() {
		// The same checks run twice: first off POS, then with a POS manufacturer set after the
		// activity is built.
		for (boolean pos : new boolean[] {false, true}) {
			MainActivity act = main();
			if (pos)
				ShadowBuild.setManufacturer("PAX");
			shadowOf(act).clickMenuItem(R.id.mnuBuyBaseVer);
			act.findViewById(R.id.btnBuyBaseVer).performClick();
			// The menu item and the button each start one screen, so two intents are read and both
			// must match.
			for (int n = 0; n < 2; n++) {
				Intent i = shadowOf(act).getNextStartedActivity();
				if (pos) {
					assertEquals(ActPurchasePOSSubs.class.getName(), cls(i));
					assertTrue(i.getBooleanExtra(ActPurchasePOSSubs.BUY_SOFTWARE, false));
					assertArrayEquals(IFeatureSKU.SKU_SUBS_POS, i.getStringArrayExtra(ActPurchasePOSSubs.ARR_SKUS_TO_SUBS));
				} else {
					assertEquals(ActPurchaseBaseVer.class.getName(), cls(i));
					assertEquals("anrdacuntbasever", i.getStringExtra(ActPurchaseFeature.CSKUToBuy));
				}
			}
		}
	}
}
