/*
 * Runs a point-of-sale subscription purchase. On creation it shows either a fixed buy-software
 * text or the description of the first SKU in the intent array. It then opens the buy area, or
 * runs an Activator subscription check when credentials are stored. The buy area depends on state:
 * with no network it shows the no-internet panel, with no credentials the login panel, and
 * otherwise it fetches the purchase and renewal prices into the contract text. Paying first asks
 * whether the purchase feature is already active, to choose between the purchase and renewal
 * payments. A success stores an expiry date computed from the purchase date.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.kpay.KActPayForFeature;
import ilia.anrdAcunt.kpay.ReqActSubs;
import ilia.anrdAcunt.kpay.ReqFeaturesDet;
import ilia.anrdAcunt.kpay.ReqIsFeatureActivated;
import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;
import ilia.anrdAcunt.util.PrefMng;
import ilia.anrdAcunt.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalsadex.anrdlib.dateUtil.DateFactory;
import org.jalsadex.anrdlib.dateUtil.DateMng;
import org.jalsadex.anrdlib.util.MessDlg;
import org.jalsadex.anrdlib.util.StrPross;

public class ActPurchasePOSSubs extends HlpDlgAct implements View.OnClickListener {

	/**
	 * Intent extra keys. The SKU array is needed whenever BUY_SOFTWARE is false, and getActivator
	 * reads the array in every case.
	 */
	public static final String ARR_SKUS_TO_SUBS = "ActPurchaseSubs.ARR_SKUS_TO_SUBS";	
	public static final String BUY_SOFTWARE = "ActPurchaseSubs.BUY_SOFTWARE";	
	/**
	 * Request codes that tell payment results apart from login results in onActivityResult.
	 */
	private static final int REQ_PAY_FOR_FEATURE = 1000;
	private static final int REQ_LOGIN = 1001;
	private static final int BOL_HIDE = View.GONE;
	private static final int BOL_SHOW = View.VISIBLE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getLayout());
		setTitle(R.string.title_activity_act_purchase_subs);
		loadTitle();
		
		findViewById(R.id.btnBuy).setOnClickListener(this);		
		findViewById(R.id.btnBuyPreviosly).setOnClickListener(this);
		findViewById(R.id.btnBuyDone).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnInternet).setOnClickListener(this);
		
		fillFeatureDesc();		
		if(!isValidLoginInfo()){
			showBuyLay();			
		} else {
			execute(getActivator(false,false,false));			
		}	
	}

	protected void fillFeatureDesc(){
		// When BUY_SOFTWARE is true, the same fixed text fills all three description views.
		// Otherwise skusToSubs[0] is read, so the array must be non-null and non-empty or this
		// throws.
		if(getIntent().getBooleanExtra(BUY_SOFTWARE, false)){
			((TextView) findViewById(R.id.txtFeatureDesc)).setText(R.string.szBuySoftwareOnPOS);
			((TextView) findViewById(R.id.txtLoginDesc)).setText(R.string.szBuySoftwareOnPOS);
			((TextView) findViewById(R.id.txtNoInternetDesc)).setText(R.string.szBuySoftwareOnPOS);			
		} else {			
			String[] skusToSubs = getIntent().getStringArrayExtra(ActPurchasePOSSubs.ARR_SKUS_TO_SUBS);
			int resDesc = FeatureMng.getDesc(skusToSubs[0]);
			((TextView) findViewById(R.id.txtFeatureDesc)).setText(resDesc);
			((TextView) findViewById(R.id.txtLoginDesc)).setText(resDesc);
			((TextView) findViewById(R.id.txtNoInternetDesc)).setText(resDesc);
		}
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_act_purchase_feature, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		try {			
			// Buy needs a network; with one, it requires login and sets launchPayProcess, so an
			// unowned subscription leads to launchFeaturePayment.
			if(v.getId() == R.id.btnBuy){
				if(!InternetConnectivity.isNetworkConnected(this)){
					Toast.makeText(this, getString(R.string.strNoInternet), Toast.LENGTH_LONG).show();	
				} else {
					execute(getActivator(true, true,false));					
				}			
			} else if( v.getId() == R.id.btnBuyDone || v.getId() == R.id.btnBuyPreviosly
					|| v.getId() == R.id.btnInternet){
				finish();
			} else if(v.getId() == R.id.btnLogin){
				// A successful login returns through onActivityResult, which runs a silent
				// subscription check.
				startActivityForResult(new Intent(this,KActLogin.class), REQ_LOGIN);
			}
		} catch(Exception e){
			new AlertDialog.Builder(ActPurchasePOSSubs.this)
			.setMessage(getString(R.string.plzTryAgainAct))
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActPurchasePOSSubs.this.finish();
				}}).show();
		}
	}	
	
	/**
	 * Asks whether the fixed purchase feature is active on this device; IsFeatureActivated then
	 * opens payment for either buying or renewing. Errors from creating the request appear as a
	 * readable message dialog.
	 */
	private void launchFeaturePayment(){
		try {
			String feature = "anrdacuntposbuy" ;
			new IsFeatureActivated(this, PrefMng.getUserId(this), PrefMng.getPass(this),
					feature, getDevId()).execute(); 
		} catch (Exception e) {
			MessDlg.simpleMess(this,
					StrPross.readableErr(e, this));			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful payment the check runs again with justPaid true, so the just-bought
		// panel appears.
		if (resultCode == RESULT_OK && requestCode == REQ_PAY_FOR_FEATURE) {
			execute(getActivator(false,false,true));
			return;
		} else if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
			Toast.makeText(this,	getString(R.string.strKLoginSuccess),
					Toast.LENGTH_LONG).show();		
			// After login only a silent check runs (launchPayProcess false), so an unowned
			// subscription shows the buy panel with prices instead of opening payment.
			execute(getActivator(false,false,false));
			return;
		} else if (resultCode == RESULT_CANCELED && (requestCode == REQ_LOGIN || requestCode == REQ_PAY_FOR_FEATURE)) {
			// after payment or login cancel show ActPurchaseFeature layout
			showBuyLay();
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}		
	}
	
	private boolean isValidLoginInfo(){
		return PrefMng.getUserId(this) != null
				&& PrefMng.getUserId(this).length() != 0
				&& PrefMng.getPass(this) != null
				&& PrefMng.getPass(this).length() != 0;	
	}
	
	private void showBuyLay(){
		// Checks run in a fixed order: network, then credentials, then the price request. Example:
		// a logged-in user without a network sees the no-internet panel, not the login panel.
		if (!InternetConnectivity.isNetworkConnected(this)) {
			showNoInternetLay();
		} else if (!isValidLoginInfo()) {
			showLoginLay();
		} else {
			// getFeatureDetails and show new Lay
			try {
				new LoadBuyLay(this, PrefMng.getUserId(this), PrefMng.getPass(this),
						IFeatureSKU.SKU_SUBS_POS).execute();	
			} catch (Exception e) {
				MessDlg.simpleMess(this, StrPross.readableErr(e, this));
			}			
		}
	}
	
	/**
	 * Fetches the details of the SKU_SUBS_POS features and turns the answer into the buy panel or
	 * a fallback panel.
	 */
	private class LoadBuyLay extends ReqFeaturesDet {
		public LoadBuyLay(Context ctx, String username, String pass,
				String[] skusToSubs) throws Exception {
			super(ctx, username, pass, skusToSubs);
		}

		@Override
		protected void analyzeResponse() throws JSONException {			
			String status = jsonResponse.getString("status");

			// Any status other than SUCCESS is treated as a credentials problem and shows the
			// login panel.
			if(status.equals("SUCCESS")){
				JSONArray details = jsonResponse.getJSONArray("details");
				JSONObject detail;
				// A price stays "?" when its feature is missing from details, and a later
				// duplicate entry overwrites an earlier one. Example: details holding only the
				// purchase feature with price 100 produce newPrice "100" and renewPrice "?".
				String newPrice = "?";
				String renewPrice = "?";  
				for(int i = 0 ; i < details.length(); i++){
					detail = details.getJSONObject(i);
					if(detail.getString("feature").equals("anrdacuntposbuy")){
						newPrice = detail.getString("price");
					} else if(detail.getString("feature").equals("anrdacuntposrenew")){
						renewPrice = detail.getString("price");						
					}
				}
				((TextView)findViewById(R.id.txtBuyDesc)).setText(
						String.format(getString(R.string.szSubsContract), newPrice, renewPrice));
				showLayout(BOL_HIDE, BOL_HIDE, BOL_HIDE, BOL_SHOW, BOL_HIDE, BOL_HIDE);
			} else {
					showLoginLay();
			}
		}
		@Override
		protected void handleError(Exception e) {
			// Any request failure shows the no-internet panel after the parent's handling.
			super.handleError(e);
			showNoInternetLay();				
		}
	}

	
	private void showNoInternetLay(){
		showLayout(BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_SHOW);		
	}
	private void showLoginLay(){
		showLayout(BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_SHOW,BOL_HIDE);		
	}
	
	/**
	 * Each argument is a View visibility value; every caller in this class shows exactly one of
	 * the six panels.
	 */
	private void showLayout(int layWait,int layAlreadyBought,int layBuyDone,int layBuy,
			int layLogin,int layNoInternet){
		findViewById(R.id.layWait).setVisibility(layWait);
		findViewById(R.id.layAlreadyBought).setVisibility(layAlreadyBought);
		findViewById(R.id.layBuyDone).setVisibility(layBuyDone);
		findViewById(R.id.layBuy).setVisibility(layBuy);		
		findViewById(R.id.layLogin).setVisibility(layLogin);		
		findViewById(R.id.layNoInternet).setVisibility(layNoInternet);		
	}

	/**
	 * When login is required but missing, this starts the login screen and returns null; it also
	 * returns null if the Activator constructor throws.
	 */
	private Activator getActivator(boolean launchPayProcess,boolean requireLogin,boolean justPaid){
		if(requireLogin && !isValidLoginInfo()){
			// go to KActLogin plz
			startActivityForResult(new Intent(this,KActLogin.class), REQ_LOGIN);
			return null;
		}		
		Activator S = null;
		String devId = getDevId();
		String CSKUToSubs[] = getIntent().getStringArrayExtra(ActPurchasePOSSubs.ARR_SKUS_TO_SUBS);
		try {
			S = new Activator(ActPurchasePOSSubs.this, PrefMng.getUserId(this),
					PrefMng.getPass(this), CSKUToSubs, devId, launchPayProcess,justPaid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return S;
	}
	
	private String getDevId() {
		return Tools.getDevId(ActPurchasePOSSubs.this);
	}
	
	/**
	 * A null activator produces a toast only when credentials exist, so the null returned by the
	 * login redirect stays silent.
	 */
	private void execute(Activator S){
		if(S != null){
			S.execute();				
		} else if(isValidLoginInfo()){
			Toast.makeText(this, "activator is null",			
					Toast.LENGTH_LONG).show();
		}		
	}

	/**
	 * Subscription check over the SKU array. Its hooks map each outcome onto a panel, and the
	 * flags decide whether payment opens and which success panel appears.
	 */
	private class Activator extends ReqActSubs {
		private final boolean lauchPayProcess;
		private final boolean justPaid;

		public Activator(Context ctx, String userId, String pass, String [] CSKUToSubs,
				   String devId, boolean lauchPayProcess,boolean justPaid) throws Exception {
			super(ctx, userId, pass, CSKUToSubs, devId);
			this.lauchPayProcess = lauchPayProcess;
			this.justPaid = justPaid;
		}

		@Override
		protected void onPreExecute() {
			// The wait panel stays until an outcome hook replaces it.
			showLayout(BOL_SHOW,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void otherErrors() {
			showBuyLay();			
		}

		@Override
		protected void loginError() {
			// Clearing the credentials makes showBuyLay show the login panel whenever a network is
			// present.
			PrefMng.saveUserId(ActPurchasePOSSubs.this, "");
			PrefMng.savePass(ActPurchasePOSSubs.this, "");
			showBuyLay();
		}

		@Override
		protected void activateFeature() {
			// The expiry is computed from the server's feature and purchaseDate fields. If either
			// is missing or bad, a message appears, but the success panel is still shown below.
			try {
				updateInventory(jsonResponse.getString("feature"), 
						jsonResponse.getString("purchaseDate") );
			} catch (Exception e) {
				MessDlg.simpleMess(ActPurchasePOSSubs.this, StrPross.readableErr(e, ActPurchasePOSSubs.this));			
			}
			if(justPaid){
				showLayout(BOL_HIDE,BOL_HIDE,BOL_SHOW,BOL_HIDE,BOL_HIDE,BOL_HIDE);				
			} else {
			showLayout(BOL_HIDE,BOL_SHOW,BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_HIDE);
			}
		}

		@Override
		protected void shouldBuy() {
			// Only a buy click sets this flag; the silent checks fall back to the buy area, which
			// fetches prices.
			if(lauchPayProcess){
				launchFeaturePayment();
			} else {
				showBuyLay();
			}
		}
		@Override
		protected void communicationError(Exception e) {
			showBuyLay();
		}
	}

	// subscription ends the feature's duration after the purchase date
	private void updateInventory(String feature, String date) {
		// Converts the Gregorian purchase date into a DateMng and adds the feature's duration in
		// days, so a 30-day feature expires 30 days after purchase. The result is stored as the
		// inventory expiry.
		DateMng dateMng = DateFactory.greDateToPersian(this, date); 
		dateMng.addDays(FeatureMng.getDuration(feature));
		FeatureMng.addToInventory(this, feature , dateMng.toString());
		// Any active subscription also records the base-version feature, with no date.
		FeatureMng.addToInventory(this, "anrdacuntbasever");
	}
	
	protected int getLayout() {
		return R.layout.activity_act_purchase_subs_pos;
	}
	
	/**
	 * Chooses between the purchase and renewal payments by whether the purchase feature is already
	 * active, and sends every failure back to the buy area.
	 */
	private class IsFeatureActivated extends ReqIsFeatureActivated {

		public IsFeatureActivated(Context ctx, String username, String pass,
				String feature, String devId) throws Exception {
			super(ctx, username, pass, feature, devId);
		}
		@Override
		protected void notActivatedYet() {
			
			// Not active yet, so payment is for the first purchase; the result returns under
			// REQ_PAY_FOR_FEATURE like a renewal does.
			Intent intent = new Intent(ctx, KActPayForFeature.class);
			intent.putExtra("KActPayForFeature.FEATURE", "anrdacuntposbuy");
			intent.putExtra("KActPayForFeature.USER_ID", PrefMng.getUserId(ctx));
			intent.putExtra("KActPayForFeature.KActPayForFeature", PrefMng.getPass(ctx));
			startActivityForResult(intent, REQ_PAY_FOR_FEATURE);				
		}
		@Override
		protected void alreadyActivated() {
			// bought before, so pay for the renewal
			Intent intent = new Intent(ctx, KActPayForFeature.class);
			intent.putExtra("KActPayForFeature.FEATURE", "anrdacuntposrenew");
			intent.putExtra("KActPayForFeature.USER_ID", PrefMng.getUserId(ctx));
			intent.putExtra("KActPayForFeature.KActPayForFeature", PrefMng.getPass(ctx));
			startActivityForResult(intent, REQ_PAY_FOR_FEATURE);	
		}
		@Override
		protected void otherErrors(int errCode) {
			// The server's error code is added to the retry message so the user can report it.
			MessDlg.simpleMess(ctx, getString(R.string.plzTryAgainAct) + "\n" + errCode);
			showBuyLay();
		}
		@Override
		protected void wrongFeature() {
			MessDlg.simpleMess(ctx, getString(R.string.plzTryAgainAct));		
			showBuyLay();
		}
		@Override
		protected void loginError() {
			// Clearing the credentials makes showBuyLay show the login panel when a network is
			// present.
			PrefMng.saveUserId(ActPurchasePOSSubs.this, "");
			PrefMng.savePass(ActPurchasePOSSubs.this, "");
			showBuyLay();
		}
		@Override
		protected void exceptionOccurred(String message) {
			// The exception message is added to the retry text, and the buy area is then rebuilt.
			MessDlg.simpleMess(ctx, getString(R.string.plzTryAgainAct) + "\n" + message);
			showBuyLay();
		}
	}		
}
