/*
 * Runs a one-off feature purchase for the SKU passed in the intent. On creation it either shows
 * the buy panel when no credentials are stored, or runs an Activator that asks the server about
 * the SKU. The Activator switches among four panels (wait, already bought, just bought, buy) as
 * the answer arrives. When payment is needed and was requested, it opens the payment screen.
 * Payment and login results return through onActivityResult, which runs the check again with
 * different flags. Subclasses can change the layout, title and description through the protected
 * hooks.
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

import ilia.anrdAcunt.kpay.KActLogin;
import ilia.anrdAcunt.kpay.KActPayForFeature;
import ilia.anrdAcunt.kpay.ReqAct;
import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.HlpDlgAct;
import ilia.anrdAcunt.util.PrefMng;
import ilia.anrdAcunt.util.Tools;

public class ActPurchaseFeature extends HlpDlgAct implements View.OnClickListener {

	/**
	 * Intent extra key for the SKU string; fillFeatureDesc, onClick and getActivator all read it,
	 * so the caller must set it.
	 */
	public static final String CSKUToBuy = "ActPurchaseFeature.CSKUToBuy";	
	/**
	 * Request codes that tell payment results apart from login results in onActivityResult.
	 */
	private static final int REQ_PAY_FOR_FEATURE = 1000;
	private static final int REQ_LOGIN = 1001;
	/**
	 * Visibility values for showLayout; GONE makes a hidden panel take no space.
	 */
	private static final int BOL_HIDE = View.GONE;
	private static final int BOL_SHOW = View.VISIBLE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayout());
		setTitle(R.string.title_activity_act_purchase_feature);
		loadTitle();
		
		findViewById(R.id.btnBuy).setOnClickListener(this);		
		findViewById(R.id.btnBuyMoreDesc).setOnClickListener(this);		
		findViewById(R.id.btnBuyPreviosly).setOnClickListener(this);
		findViewById(R.id.btnBuyDone).setOnClickListener(this);
		
		fillFeatureDesc();		
		// A stored login triggers a silent check with launchPayProcess false, so an unowned
		// feature only shows the buy panel and does not open payment.
		if(!isValidLoginInfo()){
			showBuyLay();			
		} else {
			execute(getActivator(false,false,false));			
		}		
	}
	
	protected void fillFeatureDesc(){
		String skuToBuy = getIntent().getStringExtra(ActPurchaseFeature.CSKUToBuy);
		((TextView) findViewById(R.id.txtFeatureDesc)).setText(FeatureMng.getDesc(skuToBuy));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_act_purchase_feature, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		try {			
			String skuToBuy = getIntent().getStringExtra(ActPurchaseFeature.CSKUToBuy);
			
			if(v.getId() == R.id.btnBuy){
				// Only the buy button checks connectivity first. With a network it requires login
				// and allows the payment screen to open.
				if(!InternetConnectivity.isNetworkConnected(this)){
					Toast.makeText(this, getString(R.string.strNoInternet), Toast.LENGTH_LONG).show();	
				} else {
					execute(getActivator(true, true,false));					
				}			
			} else if(v.getId() == R.id.btnBuyMoreDesc){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(FeatureMng.getDescURL(skuToBuy))));
			} else if( v.getId() == R.id.btnBuyDone || v.getId() == R.id.btnBuyPreviosly ){
				finish();
			}	
		} catch(Exception e){
			new AlertDialog.Builder(ActPurchaseFeature.this)
			.setMessage(getString(R.string.plzTryAgainAct))
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActPurchaseFeature.this.finish();
				}}).show();
		}
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful payment the check runs again with justPaid true, so activateFeature
		// shows the just-bought panel instead of the already-bought one.
		if (resultCode == RESULT_OK && requestCode == REQ_PAY_FOR_FEATURE) {
			execute(getActivator(false,false,true));
			return;
		} else if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
			Toast.makeText(this,	getString(R.string.strKLoginSuccess),
					Toast.LENGTH_LONG).show();		
			// After login the buy flow continues with launchPayProcess true; requireLogin is false
			// because credentials were just saved.
			execute(getActivator(true,false,false));
			return;
		} else if (resultCode == RESULT_CANCELED && (requestCode == REQ_LOGIN || requestCode == REQ_PAY_FOR_FEATURE)) {
			// after payment or login cancel show ActPurchaseFeature layout
			showBuyLay();
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}		
	}
	
	/**
	 * The user counts as logged in only when both the user id and the password are non-null and
	 * non-empty, so the empty strings saved by loginError mean logged out.
	 */
	private boolean isValidLoginInfo(){
		return PrefMng.getUserId(this) != null
				&& PrefMng.getUserId(this).length() != 0
				&& PrefMng.getPass(this) != null
				&& PrefMng.getPass(this).length() != 0;	
	}
	
	private void showBuyLay(){
		showLayout(BOL_HIDE,BOL_HIDE,BOL_HIDE,BOL_SHOW);		
	}
	
	/**
	 * Each argument is a View visibility value; every caller in this class shows exactly one of
	 * the four panels.
	 */
	private void showLayout(int layWait,int layAlreadyBought,int layBuyDone,int layBuy){
		findViewById(R.id.layWait).setVisibility(layWait);
		findViewById(R.id.layAlreadyBought).setVisibility(layAlreadyBought);
		findViewById(R.id.layBuyDone).setVisibility(layBuyDone);
		findViewById(R.id.layBuy).setVisibility(layBuy);		
	}

	/**
	 * Returns null after starting the login screen, or when the Activator constructor throws (the
	 * exception is only printed). Example: a buy click with no stored password returns null here,
	 * and execute then shows no toast because isValidLoginInfo is false.
	 */
	private Activator getActivator(boolean launchPayProcess,boolean requireLogin,boolean justPaid){
		if(requireLogin && !isValidLoginInfo()){
			// go to KActLogin plz
			startActivityForResult(new Intent(this,KActLogin.class), REQ_LOGIN);
			return null;
		}		
		Activator S = null;
		String devId = getDevId();
		String CSKUToBuy = getIntent().getStringExtra(ActPurchaseFeature.CSKUToBuy);		
		try {
			S = new Activator(ActPurchaseFeature.this, PrefMng.getUserId(this),
					PrefMng.getPass(this), CSKUToBuy, devId, launchPayProcess,justPaid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return S;
	}
	
	private String getDevId() {
		return Tools.getDevId(ActPurchaseFeature.this);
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

	protected int getLayout() {
		return R.layout.activity_act_purchase_feature;
	}

	/**
	 * Server request whose overridden hooks turn each outcome into a panel. The two flags decide
	 * whether an unowned result opens payment and which success panel appears.
	 */
	public class Activator extends ReqAct {
		private final boolean lauchPayProcess;
		private final boolean justPaid;

		public Activator(Context ctx, String userId, String pass, String feature,
				   String devId, boolean lauchPayProcess,boolean justPaid) throws Exception {
			super(ctx, userId, pass, feature, devId);
			this.lauchPayProcess = lauchPayProcess;
			this.justPaid = justPaid;
		}

		@Override
		protected void onPreExecute() {
			// The wait panel appears before the request starts and stays until one of the outcome
			// hooks replaces it.
			showLayout(BOL_SHOW,BOL_HIDE,BOL_HIDE,BOL_HIDE);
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
			// Clearing the stored credentials makes isValidLoginInfo false, so the next buy click
			// goes to the login screen.
			PrefMng.saveUserId(ActPurchaseFeature.this, "");
			PrefMng.savePass(ActPurchaseFeature.this, "");
			showBuyLay();
		}

		@Override
		protected void activateFeature() {
			
			if(justPaid){
				showLayout(BOL_HIDE,BOL_HIDE,BOL_SHOW,BOL_HIDE);				
			} else {
			showLayout(BOL_HIDE,BOL_SHOW,BOL_HIDE,BOL_HIDE);
			}
			// Records the feature in the local inventory on every success, whether just paid or
			// bought earlier.
			FeatureMng.addToInventory(ActPurchaseFeature.this,feature);
		}

		@Override
		protected void shouldBuy() {
			if(lauchPayProcess){
				// open the payment screen for this feature
				Intent intent = new Intent(ActPurchaseFeature.this, KActPayForFeature.class);
				// The payment screen receives the feature, user id and password; the key ending in
				// KActPayForFeature carries the password.
				intent.putExtra("KActPayForFeature.FEATURE", feature);
				intent.putExtra("KActPayForFeature.USER_ID", userId);
				intent.putExtra("KActPayForFeature.KActPayForFeature", pass);
				startActivityForResult(intent, REQ_PAY_FOR_FEATURE);
			} else {
				// During the silent checks from onCreate and after payment, an unowned feature
				// only shows the buy panel.
				showBuyLay();
			}
		}
		@Override
		protected void communicationError(Exception e) {
			showBuyLay();
		}
	}
}
