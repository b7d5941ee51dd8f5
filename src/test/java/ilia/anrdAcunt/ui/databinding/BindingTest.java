/*
 * Checks the generated view binding classes for two purchase layouts. Inflating binds every public
 * field to the view whose id has that field's name. Binding a view tree that lacks one of those
 * ids throws a NullPointerException whose message ends with the missing id.
 */
package ilia.anrdAcunt.ui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ilia.anrdAcunt.AppTestBase;
import ilia.anrdAcunt.ui.R;

import java.lang.reflect.Field;

import org.junit.Test;

public class BindingTest extends AppTestBase {

	// each public field holds the view whose id has the field's name
	private void assertBindsAll(Object binding) throws Exception {
		// The field's name is used both to look up the expected id and as the assertion message,
		// so a failure names the field.
		for (Field f : binding.getClass().getFields())
			assertEquals(f.getName(), app.getResources().getIdentifier(f.getName(), "id", app.getPackageName()),
					((View) f.get(binding)).getId());
	}

	private void assertMissing(String id, Runnable bind) {
		try {
			bind.run();
			fail();
		} catch (NullPointerException e) {
			// The message is also passed as the assertion message, so a wrong text is shown on
			// failure.
			assertTrue(e.getMessage(), e.getMessage().endsWith("id/" + id));
		}
	}

	@Test
	public void inflateBindsEveryViewAndBindNamesTheMissingOne() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(app);
		ActivityActPurchaseBaseVerBinding baseVer = ActivityActPurchaseBaseVerBinding.inflate(inflater);
		assertTrue(baseVer.getRoot() instanceof ScrollView);
		assertBindsAll(baseVer);
		ActivityActPurchaseSubsBinding subs = ActivityActPurchaseSubsBinding.inflate(inflater);
		assertTrue(subs.getRoot() instanceof LinearLayout);
		assertBindsAll(subs);

		View feature = inflater.inflate(R.layout.activity_act_purchase_feature, null);
		// The feature layout lacks btnBaseVerDesc and the base-version layout lacks layButtons, so
		// each bind fails on that id.
		assertMissing("btnBaseVerDesc", () -> ActivityActPurchaseBaseVerBinding.bind(feature));
		assertMissing("layButtons", () -> ActivityActPurchaseSubsBinding.bind(baseVer.getRoot()));
	}
}
