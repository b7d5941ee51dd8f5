/*
 * Checks LocalPurchaseMng's purchase rules against the locally stored inventory. Tests switch to
 * POS behaviour by setting a POS manufacturer through ShadowBuild. Inventory entries are written
 * through FeatureMng, with POS subscription expiries given as Persian dates relative to today.
 * Accounting documents are inserted straight into the AccDoc table to drive the demo limit. The
 * tests cover when a plug-in counts as bought and when the demo toast appears. They also cover how
 * the POS subscription decides the base version, which purchase screen opens past the demo limit,
 * and which permissions each device kind asks for.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.ui.R;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.jalsadex.anrdlib.dateUtil.DateFactory;
import org.jalsadex.anrdlib.db.DBConn;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class LocalPurchaseMngTest extends AppTestBase {

	private static final String BASE = "anrdacuntbasever", SKU = "anrdacuntplug";
	private static final String[] POS = IFeatureSKU.SKU_SUBS_POS;

	/**
	 * Today shifted by fromToday days, as a Persian date string: -1 gives yesterday, an expiry
	 * already passed, and 0 gives today.
	 */
	private String persianDay(int fromToday) {
		return DateFactory.greDateToPersian(app, LocalDate.now().plusDays(fromToday).toString()).toString();
	}

	// A screen calls it: from the app context startActivity throws (no FLAG_ACTIVITY_NEW_TASK)
	private boolean limitPassed() {
		return LocalPurchaseMng.isDemoLimitPassed(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/**
	 * Opens the shared database connection and inserts n documents with a fixed date and a
	 * numbered description.
	 */
	private void addDocs(int n) {
		DBConn.open(app);
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put("docDate", "1403/01/01");
			v.put("descr", "doc " + i);
			DBConn.getReadableDB().insert("AccDoc", null, v);
		}
	}

	@Test
	public void isPurchasedWithBaseVersion() {
		FeatureMng.addToInventory(app, BASE);
		// Off POS the base version alone does not unlock the plug-in; the plug-in's own SKU must
		// be stored too.
		assertFalse(LocalPurchaseMng.isPurchased(app, SKU));
		FeatureMng.addToInventory(app, SKU);
		assertTrue(LocalPurchaseMng.isPurchased(app, SKU));
		// A stored plug-in is not the demo path, so no toast appears.
		assertNull(ShadowToast.getLatestToast());
		// on POS the base version covers every plug-in
		ShadowBuild.setManufacturer("PAX");
		assertTrue(LocalPurchaseMng.isPurchased(app, "anrdacuntother"));
	}

	@Test
	public void isPurchasedDemo() {
		ShadowBuild.setManufacturer("PAX");
		assertTrue(LocalPurchaseMng.isPurchased(app, SKU));
		assertNull(ShadowToast.getLatestToast());
		ShadowBuild.setManufacturer("Google");
		assertTrue(LocalPurchaseMng.isPurchased(app, SKU));
		// Off POS an unbought plug-in still reports true, but the demo toast is shown; on POS the
		// same call stays silent.
		assertEquals(app.getString(R.string.strInapp_plugins_Demo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isPurchased2ReadsOnlyTheSku() {
		ShadowBuild.setManufacturer("PAX");
		// Unlike isPurchased, isPurchased2 gives neither the demo pass nor the POS shortcut: it
		// stays false until the SKU itself is stored.
		assertFalse(LocalPurchaseMng.isPurchased2(app, SKU));
		FeatureMng.addToInventory(app, SKU);
		assertTrue(LocalPurchaseMng.isPurchased2(app, SKU));
	}

	@Test
	public void baseVersionOffPOSIsTheStoredFlag() {
		assertFalse(LocalPurchaseMng.isBaseVerPurchased(app));
		FeatureMng.addToInventory(app, BASE);
		// Off POS an expired POS subscription does not matter; only the stored base-version entry
		// counts.
		FeatureMng.addToInventory(app, POS[0], persianDay(-1));
		assertTrue(LocalPurchaseMng.isBaseVerPurchased(app));
	}

	@Test
	public void posSubscriptionDecidesBaseVersionOnPOS() {
		ShadowBuild.setManufacturer("PAX");
		FeatureMng.addToInventory(app, BASE);
		// the last day still counts
		FeatureMng.addToInventory(app, POS[1], persianDay(0));
		assertTrue(LocalPurchaseMng.isBaseVerPurchased(app));
		// Storing the same SKU again overwrites its expiry with yesterday. The subscription has
		// lapsed, so the base version no longer counts even though its entry is still stored.
		FeatureMng.addToInventory(app, POS[1], persianDay(-1));
		assertFalse(LocalPurchaseMng.isBaseVerPurchased(app));
		// a subscription stored without expiry does not run
		FeatureMng.addToInventory(app, BASE);
		FeatureMng.addToInventory(app, POS[0]);
		assertFalse(LocalPurchaseMng.isBaseVerPurchased(app));
	}

	@Test
	public void demoLimitOpensBaseVersionPurchase() {
		// Thirty documents are still within the demo, so nothing is started.
		addDocs(30);
		assertFalse(limitPassed());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Rows add up across calls, so 30 + 1 = 31 passes the limit. The base-version purchase
		// screen then opens with the base SKU.
		addDocs(1);
		assertTrue(limitPassed());
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(ActPurchaseBaseVer.class.getName(), it.getComponent().getClassName());
		assertEquals(BASE, it.getStringExtra(ActPurchaseFeature.CSKUToBuy));
		FeatureMng.addToInventory(app, BASE);
		// Once the base version is stored, the limit no longer applies whatever the document
		// count.
		assertFalse(limitPassed());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void demoLimitOnPOSOpensPOSSubscription() {
		ShadowBuild.setManufacturer("PAX");
		// On POS, passing the limit opens the POS subscription screen with the whole POS SKU list
		// instead.
		addDocs(31);
		assertTrue(limitPassed());
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(ActPurchasePOSSubs.class.getName(), it.getComponent().getClassName());
		assertArrayEquals(POS, it.getStringArrayExtra(ActPurchaseSubs.ARR_SKUS_TO_SUBS));
	}

	@Test
	public void permissionsByDeviceKind() {
		List<String> off = Arrays.asList(LocalPurchaseMng.getRequiredPermissions());
		assertTrue(off.contains(POST_NOTIFICATIONS));
		// Off POS neither storage read permission is requested.
		assertFalse(off.contains(READ_EXTERNAL_STORAGE) || off.contains(READ_MEDIA_IMAGES));
		ShadowBuild.setManufacturer("PAX");
		List<String> pos = Arrays.asList(LocalPurchaseMng.getRequiredPermissions());
		assertTrue(pos.containsAll(Arrays.asList(POST_NOTIFICATIONS, READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES)));
		// On POS both read permissions are requested, but the write permission is not.
		assertFalse(pos.contains(WRITE_EXTERNAL_STORAGE));
	}
}
