package ilia.anrdAcunt.kpay;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the prices of skus. The reply: "status" ("SUCCESS" when the login is accepted) and
 * "details", an array of {"feature", "price"}.
 */
public abstract class ReqFeaturesDet extends ReqKPay {

	public ReqFeaturesDet(Context ctx, String user, String pass, String[] skus) throws Exception {
		super(ctx, "featuresDet");
		param("user", user).param("pass", pass).param("skus", TextUtils.join(",", skus));
	}
}
