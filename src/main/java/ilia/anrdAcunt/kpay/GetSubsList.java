/*
 * Posts the subsList action with the credentials and the skus joined by commas, then builds one
 * KInAppProduct from each entry of the reply's subs array. Results flow back one of two ways: a
 * non-empty list opens the picker, and every other outcome ends in handleNoDataError, which the
 * subclass supplies.
 */
package ilia.anrdAcunt.kpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import ilia.anrdAcunt.buyExtras.buyFeature.KInAppProduct;

import org.jalsadex.anrdlib.util.MessDlg;
import org.jalsadex.anrdlib.util.StrPross;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the subscriptions among skus and lets the user pick one in ActPickFeature, whose result
 * comes back to the calling activity under requestCode.
 */
public abstract class GetSubsList extends ReqKPay {

	private final int requestCode;

	public GetSubsList(Context ctx, String userId, String pass, String[] skus, int requestCode) throws Exception {
		super(ctx, "subsList");
		this.requestCode = requestCode;
		param("user", userId).param("pass", pass).param("skus", TextUtils.join(",", skus));
	}

	@Override
	protected void analyzeResponse() throws JSONException {
		ArrayList<KInAppProduct> products = new ArrayList<>();
		if (jsonResponse.getString("status").equals("SUCCESS")) {
			JSONArray subs = jsonResponse.getJSONArray("subs");
			for (int i = 0; i < subs.length(); i++) {
				JSONObject sub = subs.getJSONObject(i);
				products.add(new KInAppProduct(sub.getString("sku"), sub.getString("title"), sub.getString("price")));
			}
		}
		// A status other than SUCCESS and an empty subs array both reach this branch.
		if (products.isEmpty()) {
			handleNoDataError();
			return;
		}
		// ctx must be an Activity, since the cast below starts the picker for a result.
		Intent it = new Intent(ctx, ActPickFeature.class);
		it.putExtra(ActPickFeature.PRODUCTS, products);
		((Activity) ctx).startActivityForResult(it, requestCode);
	}

	@Override
	protected void handleError(Exception e) {
		// A network or JSON failure shows a readable message first, then counts as no data too.
		super.handleError(e);
		MessDlg.simpleMess(ctx, StrPross.readableErr(e, ctx));
		handleNoDataError();
	}

	protected abstract void handleNoDataError();
}
