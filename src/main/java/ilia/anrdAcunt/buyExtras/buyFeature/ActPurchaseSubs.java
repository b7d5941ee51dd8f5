/*
 * Checks and buys a subscription for the SKUs passed in the ARR_SKUS_TO_SUBS extra, and switches
 * between four layouts (wait, already bought, buy done, buy) to show where the flow is. On create
 * it shows the buy layout if no credentials are stored, otherwise it runs an Activator that asks
 * the server whether the subscription is active. Pressing buy runs an Activator that may first
 * open the login screen. If the server says to buy, a subscription list task starts under
 * REQ_PICK_FEATURE, and the product picked there goes to the payment activity. After a successful
 * payment the Activator runs again with justPaid set, and onActivityResult links these steps
 * through the request codes.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ilia.anrdAcunt.kpay.GetSubsList;
import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.kpay.KActPayForFeature;
import ilia.anrdAcunt.kpay.ReqActSubs;
import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;
import ilia.anrdAcunt.util.PrefMng;
import ilia.anrdAcunt.util.Tools;

import org.jalsadex.anrdlib.dateUtil.DateFactory;
import org.jalsadex.anrdlib.dateUtil.DateMng;
import org.jalsadex.anrdlib.util.MessDlg;
import org.jalsadex.anrdlib.util.StrPross;

public class ActPurchaseSubs extends HlpDlgAct implements View.OnClickListener {

	/**
	 * onActivityResult tells the login, pick and payment results apart by these codes, so they
	 * must stay distinct.
	 */
	private static final int REQ_PAY_FOR_FEATURE = 1000;
	private static final int REQ_LOGIN = 1001;
	private static final int REQ_PICK_FEATURE = 1002;
	public static final String FEATURE = "ActPurchaseSubs.FEATURE";
	/**
	 * Only the first element of this array is read for the description and URL, so the extra must
	 * hold a non-empty array.
	 */
	public static final String ARR_SKUS_TO_SUBS = "ActPurchaseSubs.ARR_SKUS_TO_SUBS";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		setTitle(R.string.title_activity_act_purchase_subs);
		loadTitle();
		findViewById(R.id.btnBuy).setOnClickListener(this);
		findViewById(R.id.btnBuyMoreDesc).setOnClickListener(this);
		findViewById(R.id.btnBuyPreviosly).setOnClickListener(this);
		findViewById(R.id.btnBuyDone).setOnClickListener(this);
		fillFeatureDesc();
		// A server check needs stored credentials, so without them the buy layout is shown at
		// once; otherwise a silent check runs that neither pays nor logs in, and picks the layout
		// from the server's answer.
		if(false == isValidLoginInfo())
			showBuyLay();
		else
			execute(getActivator(false, false, false));
		
	}
	
	protected void fillFeatureDesc() {
		String[] subsToBuy = getIntent().getStringArrayExtra(ARR_SKUS_TO_SUBS);
		TextView txtFeatureDesc = findViewById(R.id.txtFeatureDesc);
		// A missing or empty SKU array throws here, since element 0 is read without a check.
		txtFeatureDesc.setText(FeatureMng.getDesc(subsToBuy[0]));
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_act_purchase_feature, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		try {
			String[] subsToBuy = getIntent().getStringArrayExtra(ARR_SKUS_TO_SUBS);
			if(v.getId() == R.id.btnBuy) {
				// With no network only a toast appears; otherwise the Activator runs with
				// launchPayProcess and startLoginIfNeeded set, so it may open the login screen
				// first.
				if(!InternetConnectivity.isNetworkConnected(this)) {
					Toast.makeText(this, getString(R.string.strNoInternet), Toast.LENGTH_LONG).show();
					return;
				}
				else
					execute(getActivator(true, true, false));
			} else if(v.getId() == R.id.btnBuyMoreDesc) {				
				Intent it = new Intent(Intent.ACTION_VIEW , Uri.parse(FeatureMng.getDescURL(subsToBuy[0])));
				startActivity(it);
			}
			else if(v.getId() == R.id.btnBuyDone || v.getId() == R.id.btnBuyPreviosly)
				finish();
		} catch (Exception e) {
			// Any exception while handling a click, for example no app to open the description
			// URL, shows a retry message and closes the activity when OK is pressed.
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.plzTryAgainAct))
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();							
				}
			}).show();
		}
	}

	 private void getFeaturesList() {
		try {
			String[] subsToBuy = getIntent().getStringArrayExtra(ARR_SKUS_TO_SUBS);
			// Passing REQ_PICK_FEATURE lets the product the user picks come back to
			// onActivityResult under that code.
			GetSubsList4Purchase task = new GetSubsList4Purchase(this, PrefMng.getUserId(this), PrefMng.getPass(this), subsToBuy, REQ_PICK_FEATURE);
			task.execute();			
		} catch (Exception e) {
			MessDlg.simpleMess(this, StrPross.readableErr(e, this));  
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		
		if(resultCode == RESULT_OK && requestCode == REQ_PICK_FEATURE) {
			// The picked product's SKU and the stored credentials are forwarded to the payment
			// activity.
			KInAppProduct rdProdToPurchase = (KInAppProduct)data.getSerializableExtra("ActPickFeature.SELECTED_FEATURE");			
					
			Intent it = new Intent(this, KActPayForFeature.class);
			it.putExtra("KActPayForFeature.FEATURE", rdProdToPurchase.getSku());
			it.putExtra("KActPayForFeature.USER_ID", PrefMng.getUserId(this));
			it.putExtra("KActPayForFeature.KActPayForFeature", PrefMng.getPass(this));
			startActivityForResult(it, REQ_PAY_FOR_FEATURE);
		}				
		else if(resultCode == RESULT_OK && requestCode == REQ_PAY_FOR_FEATURE) {
			// Re-checking with justPaid true makes activateFeature show the buy-done layout
			// instead of the already-bought one.
			execute(getActivator(false, false, true));
		}
		else if(RESULT_OK == resultCode && requestCode == REQ_LOGIN) {
						
			Toast.makeText(this, getString(R.string.strKLoginSuccess), Toast.LENGTH_LONG).show();
			// After login the buy flow resumes with launchPayProcess true; login is not asked
			// again because credentials now exist.
			execute(getActivator(true, false, false));
		}
		else if(RESULT_CANCELED == resultCode && 
				(requestCode == REQ_LOGIN || 
				 requestCode == REQ_PAY_FOR_FEATURE ||
				 requestCode == REQ_PICK_FEATURE)) {
			// Cancelling any of the three steps returns to the buy layout so the user can try
			// again.
			showBuyLay();
		}
		else 
			super.onActivityResult(requestCode, resultCode, data);
	}
	 	
	private boolean isValidLoginInfo() {
		// Valid only when both user id and password are non-null and non-empty; loginError saves
		// empty strings, so this returns false afterwards.
		if(null == PrefMng.getUserId(this) || 0 == PrefMng.getUserId(this).length() ||
		   null == PrefMng.getPass(this) || 0 == PrefMng.getPass(this).length())
			return false;
		else
			return true;
	}

	private static final int BOL_HIDE = View.GONE;
	private static final int BOL_SHOW = View.VISIBLE;
	
	private void showBuyLay() {		
		// Arguments follow showLayout's order: wait, already bought, buy done, buy.
		showLayout(BOL_HIDE, BOL_HIDE, BOL_HIDE, BOL_SHOW);
	}
	
	// Checks the subscription on the server and switches the layouts by the result
	private class Activator extends ReqActSubs {

		/**
		 * When the server says to buy, true starts the subscription list and false only shows the
		 * buy layout.
		 */
		private final boolean lauchPayProcess;
		private final boolean justPaid;

		public Activator(Context context, String userId, String pass,
				String[] skuList, String devId, boolean lauchPayProcess, boolean justPaid) throws Exception {
			super(context, userId, pass, skuList, devId);			
			this.lauchPayProcess = lauchPayProcess;
			this.justPaid = justPaid;
		}
		
		@Override
		protected void onPreExecute() {		
			// The wait layout is shown before the server request starts.
			showLayout(BOL_SHOW, BOL_HIDE, BOL_HIDE, BOL_HIDE);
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
			// Clearing the credentials makes the next press of buy open the login screen.
			PrefMng.saveUserId(ActPurchaseSubs.this, "");
			PrefMng.savePass(ActPurchaseSubs.this, "");					
			showBuyLay();
		}
	
		@Override
		protected void activateFeature() {	
			try {
				// A failure reading the response or updating the inventory shows the error, but
				// the layout below is still switched.
				updateInventory(jsonResponse.getString("feature"), jsonResponse.getString("purchaseDate"));				
			} catch (Exception e) {				
				MessDlg.simpleMess(ActPurchaseSubs.this, StrPross.readableErr(e, ActPurchaseSubs.this));
			}
			if(justPaid)									
				showLayout(BOL_HIDE, BOL_HIDE, BOL_SHOW, BOL_HIDE);
			else														
				showLayout(BOL_HIDE, BOL_SHOW, BOL_HIDE, BOL_HIDE);
		}
	
		@Override
		protected void shouldBuy() {			
			if(lauchPayProcess) {										
				getFeaturesList();
			}
			else
				showBuyLay();
		}			
		
		@Override
		protected void communicationError(Exception e) {								
			showBuyLay();
		}		
				
	}

	/**
	 * Each caller passes exactly one VISIBLE, so only one of the four layouts shows at a time.
	 */
	private void showLayout(int visibilityLayOperation, int visibilityLayAlreadyBought, int visibilityLayBuyDone, int visibilityLayBuy) {
		findViewById(R.id.layWait).setVisibility(visibilityLayOperation);
		findViewById(R.id.layAlreadyBought).setVisibility(visibilityLayAlreadyBought);
		findViewById(R.id.layBuyDone).setVisibility(visibilityLayBuyDone);
		findViewById(R.id.layBuy).setVisibility(visibilityLayBuy);
	}

	/**
	 * Returns null when the login screen was started or the constructor threw; execute then runs
	 * nothing.
	 */
	private Activator getActivator(boolean launchPayProcess, boolean startLoginIfNeeded, boolean justPaid) {
		
		if(startLoginIfNeeded) {
			if(false == isValidLoginInfo()) {
				Intent it = new Intent(this, KActLogin.class);				
				startActivityForResult(it, REQ_LOGIN);
				return null;
			}			
		}
		
		// devId is passed to the server request together with the stored credentials and the SKU
		// array.
		String devId = getDevId();
		String[] subsToBuy = getIntent().getStringArrayExtra(ARR_SKUS_TO_SUBS);
		try {
			return new Activator(this, PrefMng.getUserId(this), PrefMng.getPass(this), subsToBuy, devId, launchPayProcess, justPaid);			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	private String getDevId() {
		return Tools.getDevId(this);
	}

	private void execute(Activator activator) {
		// A null with valid credentials can only come from a constructor failure, so it is
		// reported; a null without credentials means login was started and nothing is shown.
		if(null != activator)
			activator.execute();
		else if(isValidLoginInfo())
			Toast.makeText(this, "activator is null", Toast.LENGTH_LONG).show();
	}
	
	private void updateInventory(String feature, String purchaserResponse) {				
		// The purchase date is converted from Gregorian to a Persian date and moved forward by the
		// feature's duration; if getDuration returns 30, the string stored in the inventory is 30
		// days after the purchase date.
		DateMng date = DateFactory.greDateToPersian(this, purchaserResponse);
		date.addDays(FeatureMng.getDuration(feature));
		
		FeatureMng.addToInventory(this, feature, date.toString());
	}
	
	/**
	 * A subclass may return another layout, but it must still contain the four layouts and four
	 * buttons used here.
	 */
	protected int getLayout() {
		return R.layout.activity_act_purchase_subs;
	}
	
	private class GetSubsList4Purchase extends GetSubsList
	{			
		public GetSubsList4Purchase(Context context, String userId, String pass, String[] skusToSubs, int requestCode) throws Exception {
			super(context, userId, pass, skusToSubs, requestCode);			
		}	
		
		@Override
		protected void handleNoDataError() {	
			showBuyLay();
		}
		
	}

}
