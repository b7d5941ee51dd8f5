package ilia.anrdAcunt.kpay;

import android.content.Context;

/**
 * Asks whether one of the subscription skus runs for the user. On activateFeature, jsonResponse
 * holds "feature", the SKU that runs, and "purchaseDate", its Gregorian purchase date.
 */
public abstract class ReqActSubs extends ReqAct {

	public ReqActSubs(Context ctx, String userId, String pass, String[] skus, String devId) throws Exception {
		super(ctx, userId, pass, skus, devId);
	}
}
