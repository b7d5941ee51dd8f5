/*
 * Posts the act action with the credentials, the comma-joined skus and the device id. The reply's
 * result field is routed to one of four subclass hooks, and transport or JSON failures go to
 * communicationError.
 */
package ilia.anrdAcunt.kpay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;

/**
 * Asks whether feature is bought for the user on this device.
 */
public abstract class ReqAct extends ReqKPay {

	protected final String userId;
	protected final String pass;
	protected final String feature;

	public ReqAct(Context ctx, String userId, String pass, String feature, String devId) throws Exception {
		this(ctx, userId, pass, new String[] { feature }, devId);
	}

	// Any of skus that runs is activated; ReqActSubs asks this way
	protected ReqAct(Context ctx, String userId, String pass, String[] skus, String devId) {
		super(ctx, "act");
		this.userId = userId;
		this.pass = pass;
		// feature keeps only the first sku, so skus needs at least one element. The public
		// constructor passes exactly one.
		this.feature = skus[0];
		param("user", userId).param("pass", pass).param("skus", TextUtils.join(",", skus))
		.param("devId", devId);
	}

	@Override
	protected void analyzeResponse() throws JSONException {
		String result = jsonResponse.getString("result");
		// A result outside the three known strings lands in otherErrors.
		if (result.equals("ACTIVATE"))
			activateFeature();
		else if (result.equals("SHOULD_BUY"))
			shouldBuy();
		else if (result.equals("LOGIN_ERROR"))
			loginError();
		else
			otherErrors();
	}

	@Override
	protected void handleError(Exception e) {
		super.handleError(e);
		communicationError(e);
	}

	protected abstract void activateFeature();

	protected abstract void shouldBuy();

	protected abstract void loginError();

	protected abstract void otherErrors();

	protected abstract void communicationError(Exception e);
}
