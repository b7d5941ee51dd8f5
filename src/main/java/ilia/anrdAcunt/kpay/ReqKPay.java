package ilia.anrdAcunt.kpay;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ilia.anrdAcunt.util.PrefMng;

import org.jalsadex.anrdlib.util.ToolsLib;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the payment server: a form POST to its address (PrefMng's setting) plus the action,
 * answered by a JSON object. The reply is read in analyzeResponse, on the UI thread; a failed
 * request or an unreadable reply goes to handleError.
 */
public abstract class ReqKPay extends AsyncTask<Void, Void, Void> {

	protected final Context ctx;
	protected JSONObject jsonResponse;
	private final String url;
	private final StringBuilder params = new StringBuilder();
	private Exception error;

	public ReqKPay(Context ctx, String action) {
		this.ctx = ctx;
		this.url = PrefMng.getServerURL(ctx) + action;
	}

	protected ReqKPay param(String name, String value) {
		try {
			params.append(params.length() == 0 ? "" : "&").append(name).append('=')
			.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (Exception e) {
			// UTF-8 is always there
		}
		return this;
	}

	@Override
	protected Void doInBackground(Void... none) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(params.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = con.getInputStream()) {
				ToolsLib.copyfile(in, reply, ctx);
			}
			jsonResponse = new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (error != null) {
			handleError(error);
			return;
		}
		try {
			analyzeResponse();
		} catch (JSONException e) {
			handleError(e);
		}
	}

	protected abstract void analyzeResponse() throws JSONException;

	protected void handleError(Exception e) {
		e.printStackTrace();
	}
}
