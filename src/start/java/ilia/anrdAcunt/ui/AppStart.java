package ilia.anrdAcunt.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ilia.anrdAcunt.util.PrefMng;
import payserver.PayServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: the payment server's stand-in runs on this
 * machine, the server setting points at it, MainActivity starts and what its screen shows is
 * printed. Run it with README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PayServerStub server = new PayServerStub("demo", "demo", "1.0", "https://mobile.vendor.example/app.apk");
		try {
			PrefMng.saveServerURL(RuntimeEnvironment.getApplication(), server.start());
			MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + act.getTitle() + " ==");
			print(act.getWindow().getDecorView().findViewById(R.id.layMain));
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println((view instanceof android.widget.Button ? "[" : "") + ((TextView) view).getText()
					+ (view instanceof android.widget.Button ? "]" : ""));
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
