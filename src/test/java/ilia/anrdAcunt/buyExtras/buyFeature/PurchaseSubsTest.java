/*
 * Covers subscription purchases of the POS SKU list through two screens. ActPurchaseSubs lets the
 * user pick a SKU from a list. ActPurchasePOSSubs chooses first purchase or renewal itself from
 * the server's record. Each purchase goes through the pay screen against the local server. The
 * test then reads the inventory's preference file directly to check the stored flag and its
 * Persian expiry.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.time.LocalDate;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.kpay.ActPickFeature;
import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.kpay.KActPayForFeature;
import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.PrefMng;

import org.jalsadex.anrdlib.dateUtil.DateFactory;
import org.jalsadex.anrdlib.dateUtil.DateMng;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PurchaseSubsTest extends AppTestBase {

	/**
	 * The SKUs the tests expect to be paid: a first POS purchase and a renewal.
	 */
	private static final String BUY = "anrdacuntposbuy", RENEW = "anrdacuntposrenew";

	private Intent subs() {
		return new Intent(app, ActPurchaseSubs.class).putExtra(ActPurchaseSubs.ARR_SKUS_TO_SUBS, IFeatureSKU.SKU_SUBS_POS);
	}

	private Intent pos() {
		return new Intent(app, ActPurchasePOSSubs.class).putExtra(ActPurchasePOSSubs.ARR_SKUS_TO_SUBS, IFeatureSKU.SKU_SUBS_POS);
	}

	// Checks the next screen started is the payment for sku, pays it and hands the result back
	private void pay(Activity act, String sku) {
		IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(KActPayForFeature.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(sku, next.intent.getStringExtra("KActPayForFeature.FEATURE"));
		server.allowNextPayment();
		// Starting the pay screen runs its request inline, so its result code is already final.
		assertEquals(RESULT_OK, shadowOf(start(KActPayForFeature.class, next.intent)).getResultCode());
		// The result is handed back by hand, and idle() lets the screen show the done panel.
		shadowOf(act).receiveResult(next.intent, RESULT_OK, null);
		idle();
		assertTrue(shows(act, R.id.layBuyDone));
	}

	// The inventory holds sku with its expiry: today plus its duration, in Persian
	private void assertHeld(String sku) {
		// Expected expiry: today as a Persian date plus the SKU's duration in days. For example, a
		// duration of 365 from 1405/09/26 gives 1406/09/26.
		DateMng d = DateFactory.greDateToPersian(app, LocalDate.now().toString());
		d.addDays(FeatureMng.getDuration(sku));
		// The flag is stored under the SKU, and the expiry under the SKU followed by .expiry.
		SharedPreferences store = app.getSharedPreferences("ilia.anrdAcunt.buyExtras.CLLSStore", 0);
		assertTrue(store.getBoolean(sku, false));
		assertEquals(d.toString(), store.getString(sku + ".expiry", null));
	}

	@Test
	public void subsBuyPicksPaysAndStoresExpiry() {
		login();
		ActPurchaseSubs act = start(ActPurchaseSubs.class, subs());
		assertTrue(shows(act, R.id.layBuy));
		click(act, R.id.btnBuy);
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(ActPickFeature.class.getName(), pick.intent.getComponent().getClassName());
		ActPickFeature picker = start(ActPickFeature.class, pick.intent);
		// The picker lists two entries; clicking the first leads to paying for the first-purchase
		// SKU.
		assertEquals(2, picker.getListView().getCount());
		shadowOf(picker.getListView()).performItemClick(0);
		assertTrue(picker.isFinishing());
		assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result intent is passed back so the purchase screen learns which SKU was
		// chosen.
		shadowOf(act).receiveResult(pick.intent, RESULT_OK, shadowOf(picker).getResultIntent());
		pay(act, BUY);
		assertHeld(BUY);
	}

	@Test
	public void subsBuyWithoutLoginStartsLogin() {
		ActPurchaseSubs act = start(ActPurchaseSubs.class, subs());
		click(act, R.id.btnBuy);
		assertEquals(KActLogin.class.getName(),
				shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void posStartPanels() {
		login();
		ActPurchasePOSSubs act = start(ActPurchasePOSSubs.class, pos());
		assertTrue(shows(act, R.id.layBuy));
		// The description is the contract template filled with two prices as plain digit strings.
		assertEquals(app.getString(R.string.szSubsContract, "900000", "600000"),
				((TextView) act.findViewById(R.id.txtBuyDesc)).getText().toString());

		// a running subscription
		server.addPurchase(USER, BUY, LocalDate.now());
		// A purchase dated today counts as running, so a fresh screen shows the already-bought
		// panel.
		assertTrue(shows(start(ActPurchasePOSSubs.class, pos()), R.id.layAlreadyBought));

		PrefMng.saveUserId(app, "");
		// An empty user id means logged out. With BUY_SOFTWARE set, the login panel shows and all
		// three description texts switch to the buy-software message.
		act = start(ActPurchasePOSSubs.class, pos().putExtra(ActPurchasePOSSubs.BUY_SOFTWARE, true));
		assertTrue(shows(act, R.id.layLogin));
		for (int id : new int[] {R.id.txtFeatureDesc, R.id.txtLoginDesc, R.id.txtNoInternetDesc})
			assertEquals(app.getString(R.string.szBuySoftwareOnPOS), ((TextView) act.findViewById(id)).getText().toString());

		// With no active network, a fresh screen opens on the no-internet panel.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(shows(start(ActPurchasePOSSubs.class, pos()), R.id.layNoInternet));
	}

	@Test
	public void posFirstPurchase() {
		login();
		ActPurchasePOSSubs act = start(ActPurchasePOSSubs.class, pos());
		click(act, R.id.btnBuy);
		pay(act, BUY);
		assertHeld(BUY);
		// A first POS purchase also stores the base-version flag.
		assertTrue(app.getSharedPreferences("ilia.anrdAcunt.buyExtras.CLLSStore", 0).getBoolean("anrdacuntbasever", false));
	}

	@Test
	public void posExpiredPurchaseRenews() {
		login();
		// A purchase 400 days old has expired. The buy panel shows again, and buying pays for the
		// renewal SKU instead.
		server.addPurchase(USER, BUY, LocalDate.now().minusDays(400));
		ActPurchasePOSSubs act = start(ActPurchasePOSSubs.class, pos());
		assertTrue(shows(act, R.id.layBuy));
		click(act, R.id.btnBuy);
		pay(act, RENEW);
		assertHeld(RENEW);
	}
}
