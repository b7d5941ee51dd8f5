/*
 * Base class for the app's Robolectric tests. It sets up a fresh local payment server before each
 * test and stops it after. Its helpers store the fixed login, start activities, click views and
 * check visibility. Each helper that acts drains the main looper before returning, so callers can
 * assert at once.
 */
package ilia.anrdAcunt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ilia.anrdAcunt.util.PrefMng;
import payserver.PayServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each test runs against a fresh payment server stand-in on this machine, with the server setting
 * pointing at it. Requests run inline; idle() delivers their replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String USER = "user1";
	protected static final String PASS = "pass1";
	protected Application app;
	protected PayServerStub server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new PayServerStub(USER, PASS, "2.0", "https://mobile.vendor.example/app.apk");
		PrefMng.saveServerURL(app, server.start());
		// With Runnable::run as the executor, each AsyncTask's background work runs on the calling
		// thread. Only the results it posts to the main looper wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Only stores the pair in preferences; no server call is made.
	 */
	protected void login() {
		PrefMng.saveUserId(app, USER);
		PrefMng.savePass(app, PASS);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return act;
	}

	protected static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		idle();
	}

	protected static boolean shows(Activity act, int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
