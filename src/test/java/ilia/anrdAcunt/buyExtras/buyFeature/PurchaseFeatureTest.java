/*
 * Walks the single-feature purchase flow for the base-version SKU, one screen at a time.
 * ActPurchaseFeature shows a panel chosen from the stored login and the server's answer. Its buy
 * button starts login or payment for a result, and the test hands each result back by hand. The
 * pay screen succeeds only when the server was told to allow the next payment; otherwise it
 * finishes cancelled. The file also covers the login screen's refusals, ActPurchaseBaseVer's link
 * buttons, and the Persian date conversion used for expiries.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.EditText;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.kpay.KActPayForFeature;
import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.PrefMng;

import java.time.LocalDate;

import org.jalsadex.anrdlib.dateUtil.DateFactory;
import org.jalsadex.anrdlib.dateUtil.DateMng;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseFeatureTest extends AppTestBase {

	private static final String SKU = "anrdacuntbasever";

	/**
	 * Starts the given screen with the base SKU as the SKU to buy and lets its startup work
	 * finish.
	 */
	private <T extends Activity> T open(Class<T> cls) {
		return start(cls, new Intent(app, cls).putExtra(ActPurchaseFeature.CSKUToBuy, SKU));
	}

	// Next started activity for a result, checked against the expected screen
	private static Intent next(Activity act, Class<?> cls) {
		Intent it = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/**
	 * The next plain start must be a view intent for url, which is how links are opened.
	 */
	private static void assertOpens(Activity act, String url) {
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(url, it.getDataString());
	}

	// Runs the pay screen with the intent it was started with; returns its result code
	private static int pay(Intent it) {
		KActPayForFeature p = start(KActPayForFeature.class, it);
		assertTrue(p.isFinishing());
		return shadowOf(p).getResultCode();
	}

	// Types the pair, presses login; returns the latest dialog's message
	private static String loginWith(KActLogin l, String user, String pass) {
		((EditText) l.findViewById(R.id.edtUserId)).setText(user);
		((EditText) l.findViewById(R.id.edtPass)).setText(pass);
		click(l, R.id.btnLogin);
		// Null if no dialog has appeared yet; otherwise the message of the most recent one, which
		// may come from an earlier attempt.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyWhenLoggedInPaysAndShowsBuyDone() {
		login();
		ActPurchaseFeature act = open(ActPurchaseFeature.class);
		assertTrue(shows(act, R.id.layBuy));
		click(act, R.id.btnBuy);
		Intent it = next(act, KActPayForFeature.class);
		assertEquals(SKU, it.getStringExtra("KActPayForFeature.FEATURE"));
		assertEquals(USER, it.getStringExtra("KActPayForFeature.USER_ID"));
		// The password travels under the extra named KActPayForFeature.KActPayForFeature.
		assertEquals(PASS, it.getStringExtra("KActPayForFeature.KActPayForFeature"));
		// Without this the server refuses the payment, as the login test below shows with its
		// cancelled result.
		server.allowNextPayment();
		assertEquals(Activity.RESULT_OK, pay(it));
		// Robolectric does not deliver the pay screen's result to the caller, so it is handed back
		// by hand. idle() then lets the screen switch panels.
		shadowOf(act).receiveResult(it, Activity.RESULT_OK, null);
		idle();
		assertTrue(shows(act, R.id.layBuyDone));
		assertFalse(shows(act, R.id.layBuy));
		// The purchase is now stored locally, not only on the server.
		assertTrue(LocalPurchaseMng.isPurchased2(app, SKU));
	}

	@Test
	public void payScreenTurnedMidwayPaysOnceAndReportsIt() {
		server.allowNextPayment();
		ActivityController<KActPayForFeature> c = Robolectric.buildActivity(KActPayForFeature.class,
				new Intent(app, KActPayForFeature.class).putExtra("KActPayForFeature.FEATURE", SKU)
				.putExtra("KActPayForFeature.USER_ID", USER).putExtra("KActPayForFeature.KActPayForFeature", PASS)).setup();
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Rotating mid-request recreates the screen. The single allowed payment must still end in
		// RESULT_OK.
		c.configurationChange(turned);
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void buyWithoutLoginLogsInThenUnpaidLeavesBuyPanel() {
		ActPurchaseFeature act = open(ActPurchaseFeature.class);
		assertTrue(shows(act, R.id.layBuy));
		click(act, R.id.btnBuy);
		Intent li = next(act, KActLogin.class);
		KActLogin l = start(KActLogin.class, li);
		loginWith(l, USER, PASS);
		// A successful login stores both values and finishes with RESULT_OK.
		assertTrue(l.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertEquals(USER, PrefMng.getUserId(app));
		assertEquals(PASS, PrefMng.getPass(app));
		// the login result goes straight on to payment, which the server refuses
		shadowOf(act).receiveResult(li, Activity.RESULT_OK, null);
		idle();
		Intent it = next(act, KActPayForFeature.class);
		// No payment was allowed this time, so the server refuses and the pay screen finishes
		// cancelled.
		assertEquals(Activity.RESULT_CANCELED, pay(it));
		shadowOf(act).receiveResult(it, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled payment leaves the buy panel showing and stores nothing.
		assertTrue(shows(act, R.id.layBuy));
		assertFalse(LocalPurchaseMng.isPurchased2(app, SKU));
	}

	@Test
	public void silentCheckBoughtBeforeRefusedLoginAndMoreDesc() {
		// A purchase recorded on the server for this user makes the check on opening show the
		// already-bought panel and store the SKU locally.
		server.addPurchase(USER, SKU, LocalDate.of(2025, 1, 5));
		login();
		ActPurchaseFeature act = open(ActPurchaseFeature.class);
		assertTrue(shows(act, R.id.layAlreadyBought));
		assertFalse(shows(act, R.id.layBuy));
		assertTrue(LocalPurchaseMng.isPurchased2(app, SKU));
		click(act, R.id.btnBuyMoreDesc);
		assertOpens(act, FeatureMng.getDescURL(SKU));
		// a wrong stored password is cleared and the buy panel shows
		PrefMng.savePass(app, "wrong");
		act = open(ActPurchaseFeature.class);
		assertTrue(shows(act, R.id.layBuy));
		// Both stored values end up as empty strings, not null.
		assertEquals("", PrefMng.getUserId(app));
		assertEquals("", PrefMng.getPass(app));
	}

	@Test
	public void loginRefusesEmptyAndWrongPairs() {
		KActLogin l = start(KActLogin.class, new Intent(app, KActLogin.class));
		// An empty password gets the empty-field message and a wrong one the refused message. The
		// screen stays open both times and nothing is stored.
		assertEquals(app.getString(R.string.strKLoginEmpty), loginWith(l, USER, ""));
		assertFalse(l.isFinishing());
		assertEquals(app.getString(R.string.strKLoginRefused), loginWith(l, USER, "bad"));
		assertFalse(l.isFinishing());
		assertEquals("", PrefMng.getUserId(app));
		assertEquals("", PrefMng.getPass(app));
	}

	@Test
	public void baseVerButtonsOpenPriceListAndBuyUsesParentFlow() {
		login();
		ActPurchaseBaseVer act = open(ActPurchaseBaseVer.class);
		assertTrue(shows(act, R.id.layBuy));
		// All three link buttons open the same price-list page.
		for (int id : new int[] { R.id.btnBaseVerDesc, R.id.btnPluginsLst, R.id.btnPriceLst }) {
			click(act, id);
			assertOpens(act, "https://mobile.vendor.example/mobile-accounting-price-list.html");
		}
		click(act, R.id.btnBuy);
		// Buying here goes through the same flow as ActPurchaseFeature, passing the base SKU to
		// the pay screen.
		assertEquals(SKU, next(act, KActPayForFeature.class).getStringExtra("KActPayForFeature.FEATURE"));
	}

	/**
	 * Converts an ISO Gregorian date to Persian, then adds days on the Persian side.
	 */
	private String persian(String gre, int add) {
		DateMng d = DateFactory.greDateToPersian(app, gre);
		d.addDays(add);
		return d.toString();
	}

	@Test
	public void persianDates() {
		assertEquals("1405/09/26", persian("2026-12-17", 0));
		// Gregorian 2027-03-21 starts 1406. The day before is 1405/12/29, so the last month of
		// 1405 has 29 days.
		assertEquals("1406/01/01", persian("2027-03-21", 0));
		assertEquals("1405/12/29", persian("2027-03-20", 0));
		// 1403 is a leap year: its Esfand has 30 days
		assertEquals("1403/12/30", persian("2025-03-20", 0));
		// One day past 1403/12/30 rolls into the new year.
		assertEquals("1404/01/01", persian("2025-03-20", 1));
		assertEquals("1406/01/01", persian("2027-03-20", 1));
		// 365 days from 1405/09/26 lands on the same day of 1406, since 1405 has 365 days.
		assertEquals("1406/09/26", persian("2026-12-17", 365));
		// 15 days from 1405/09/26: four to 09/30, one to 10/01, then ten more to 10/11.
		assertEquals("1405/10/11", persian("2026-12-17", 15));
	}
}
