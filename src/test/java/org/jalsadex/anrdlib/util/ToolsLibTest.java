/*
 * Exercises ToolsLib's helpers, roughly one area per test. The areas are the soft keyboard,
 * rounding and the version name, and file copying from a Uri, a path and a stream. Mobile and
 * email checks, notification cancelling, and digit conversion with array reversal follow. The site
 * URLs and build flavor flags come last.
 */
package org.jalsadex.anrdlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.ui.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ToolsLibTest extends AppTestBase {

	@Test
	public void keyboardShowsAndHides() {
		KActLogin act = start(KActLogin.class, null);
		EditText edt = act.findViewById(R.id.edtUserId);
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		ToolsLib.showKeyBoard(act, edt);
		// Showing the keyboard also gives the field focus.
		assertTrue(edt.hasFocus());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		ToolsLib.hideKeyBoard(act, edt);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void roundsHalfUp() {
		// As doubles, 2.675 and 1.005 both sit just below the half, yet the expected results round
		// up.
		assertEquals(2.68, ToolsLib.round(2.675, 2), 0);
		assertEquals(1.01, ToolsLib.round(1.005, 2), 0);
		// Negative halves round away from zero: -2.5 gives -3.
		assertEquals(-3.0, ToolsLib.round(-2.5, 0), 0);
		assertEquals("1.0", ToolsLib.getVersionName(app));
	}

	@Test
	public void copiesFilesFromUriPathAndStream() throws Exception {
		File src = new File(app.getFilesDir(), "src.txt");
		Files.write(src.toPath(), "doc 1".getBytes());
		File dst = new File(app.getFilesDir(), "dst.txt");
		assertTrue(ToolsLib.copyFile(Uri.fromFile(src), dst.getPath(), app));
		assertEquals("doc 1", new String(Files.readAllBytes(dst.toPath())));
		assertTrue(ToolsLib.copyfile(new ByteArrayInputStream("doc 2".getBytes()), dst.getPath(), app));
		// Copying dst back over src replaces src's content, so src now holds the stream's text.
		assertTrue(ToolsLib.copyfile(dst.getPath(), src.getPath(), app));
		assertEquals("doc 2", new String(Files.readAllBytes(src.toPath())));

		// a missing source fails; on a screen it also says why
		KActLogin act = start(KActLogin.class, null);
		// A missing source returns false. With an activity as context, an alert dialog also
		// appears once the looper runs.
		assertFalse(ToolsLib.copyfile(new File(app.getFilesDir(), "none").getPath(), dst.getPath(), act));
		idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// The Uri variant also returns false for a missing file.
		assertFalse(ToolsLib.copyFile(Uri.fromFile(new File(app.getFilesDir(), "none")), dst.getPath(), app));
	}

	@Test
	public void checksMobilesAndEmails() {
		// Only the last ten digits are kept, dropping the country prefix; shorter input comes back
		// unchanged.
		assertEquals("9121234567", ToolsLib.getLastTenDidigt("+989121234567"));
		assertEquals("0912", ToolsLib.getLastTenDidigt("0912"));
		assertTrue(ToolsLib.isValidMobile("09121234567"));
		// A valid mobile needs the leading zero: the same ten digits without it fail.
		assertFalse(ToolsLib.isValidMobile("9121234567"));
		// Non-ASCII digits are refused; isValidMobile does not convert them itself.
		assertFalse(ToolsLib.isValidMobile("\u06f0\u06f9\u06f1\u06f2\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7"));
		assertTrue(ToolsLib.isValidEmail("ali@mail.example"));
		// The domain needs a dot, and the local part must not start with one.
		assertFalse(ToolsLib.isValidEmail("ali@example"));
		assertFalse(ToolsLib.isValidEmail(".ali@mail.example"));
	}

	@Test
	public void cancelsNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
		nm.notify("tag", 7, n);
		nm.notify("tag", 8, n);
		ToolsLib.cancelNotification(app, "tag", 7);
		// Only the notification with tag and id 7 is cancelled; the one with id 8 stays.
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void convertsDigitsAndReverses() {
		// Digits from other scripts and the non-ASCII plus and minus signs become their ASCII
		// forms.
		assertEquals("0129+-", ToolsLib.toEngNumbers("\u06f0\u06f1\u0662\u0669\uff0b\u2212"));
		// toFarsiNumbers converts both ASCII and Arabic-Indic digits and leaves letters alone.
		assertEquals("\u06f0\u06f9\u06f4a", ToolsLib.toFarsiNumbers("09\u0664a"));
		// Null input passes through as null.
		assertNull(ToolsLib.toEngNumbers(null));
		float[] arr = { 1, 2, 3, 4 };
		ToolsLib.reverseArray(arr);
		// The array is reversed in place, so the same array is checked.
		assertArrayEquals(new float[] { 4, 3, 2, 1 }, arr, 0);
	}

	@Test
	public void siteUrlsAndFlavor() {
		// The root and base URLs are the same for this build.
		assertEquals("https://mobile.app-home.example/", ToolsLib.getSiteRootURL(app));
		assertEquals("https://mobile.app-home.example/", ToolsLib.getSiteBaseURL(app));
		// For the tested build, the three flags in this check are true and the six in the next
		// check are false.
		assertTrue(ToolsLib.isAccountingApp() && ToolsLib.isJalsadexFlavor() && ToolsLib.isMyPayMethod());
		assertFalse(ToolsLib.isExpenseApp() || ToolsLib.isInternationalMarket() || ToolsLib.isMerchantFlavor()
				|| ToolsLib.isBazaarFlavor() || ToolsLib.isMyketFlavor() || ToolsLib.isDemoFlavor());
	}
}
