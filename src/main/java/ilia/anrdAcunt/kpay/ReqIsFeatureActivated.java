/*
 * Posts the isActivated action for one feature and device, then maps the reply's result string
 * onto the subclass callbacks.
 */
package ilia.anrdAcunt.kpay;

import android.content.Context;

import org.jalsadex.anrdlib.util.StrPross;
import org.json.JSONException;

/**
 * Asks whether the user ever activated feature, running or not.
 */
public abstract class ReqIsFeatureActivated extends ReqKPay {

	public ReqIsFeatureActivated(Context ctx, String user, String pass, String feature, String devId) throws Exception {
		super(ctx, "isActivated");
		param("user", user).param("pass", pass).param("feature", feature).param("devId", devId);
	}

	@Override
	protected void analyzeResponse() throws JSONException {
		String result = jsonResponse.getString("result");
		// Unknown results go to otherErrors with the reply's errCode, or 0 when it is absent,
		// since optInt falls back to 0.
		if (result.equals("NOT_ACTIVATED"))
			notActivatedYet();
		else if (result.equals("ACTIVATED"))
			alreadyActivated();
		else if (result.equals("WRONG_FEATURE"))
			wrongFeature();
		else if (result.equals("LOGIN_ERROR"))
			loginError();
		else
			otherErrors(jsonResponse.optInt("errCode"));
	}

	@Override
	protected void handleError(Exception e) {
		super.handleError(e);
		// Failures reach the subclass only as a readable message string, not as the exception.
		exceptionOccurred(StrPross.readableErr(e, ctx));
	}

	protected abstract void notActivatedYet();

	protected abstract void alreadyActivated();

	protected abstract void wrongFeature();

	protected abstract void loginError();

	protected abstract void otherErrors(int errCode);

	protected abstract void exceptionOccurred(String message);
}
