/*
 * Starts MainActivity cold and checks three things. The start page fragment fills the main layout
 * and permissions are requested at once. The start page's base-version button opens the
 * base-version purchase screen with the base SKU.
 */
package ilia.anrdAcunt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.buyExtras.buyFeature.ActPurchaseBaseVer;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsStartPageWhoseButtonOpensBaseVerPurchase() {
		MainActivity act = start(MainActivity.class, null);
		assertTrue(act.getFragmentManager().findFragmentById(R.id.layMain) instanceof FragPgStart);
		// Only checks that some permission was asked for, not which one.
		assertTrue(shadowOf(act).getLastRequestedPermission().requestedPermissions.length > 0);

		click(act, R.id.btnBuyBaseVer);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(ActPurchaseBaseVer.class.getName(), it.getComponent().getClassName());
		assertEquals("anrdacuntbasever", it.getStringExtra("ActPurchaseFeature.CSKUToBuy"));
	}
}
