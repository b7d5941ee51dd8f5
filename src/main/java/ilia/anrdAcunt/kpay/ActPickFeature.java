/*
 * The list shows each product through KInAppProduct.toString, as title and price. A tap ends the
 * screen with RESULT_OK, passing that product back as a Serializable extra, so the caller gets the
 * sku through getSku.
 */
package ilia.anrdAcunt.kpay;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import ilia.anrdAcunt.buyExtras.buyFeature.KInAppProduct;
import ilia.anrdAcunt.ui.R;

/**
 * Lists the products handed in PRODUCTS; the one tapped goes back under SELECTED_FEATURE.
 */
public class ActPickFeature extends ListActivity {

	public static final String PRODUCTS = "ActPickFeature.PRODUCTS";
	public static final String SELECTED_FEATURE = "ActPickFeature.SELECTED_FEATURE";

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_pick_feature);
		// GetSubsList fills this extra with the products parsed from the server's reply.
		ArrayList<KInAppProduct> products = (ArrayList<KInAppProduct>) getIntent().getSerializableExtra(PRODUCTS);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, products));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		// getItem returns the object at the tapped position, the same one the row displays.
		data.putExtra(SELECTED_FEATURE, (KInAppProduct) getListAdapter().getItem(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
