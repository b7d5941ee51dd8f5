/*
 * Answers purchase questions from the shared preferences file
 * "ilia.anrdAcunt.buyExtras.CLLSStore", where each SKU maps to a boolean and "anrdacuntbasever"
 * marks the base version. isDemoLimitPassed relies on isBaseVerPurchased and, once the document
 * limit is passed, opens the matching purchase screen. getRequiredPermissions builds the runtime
 * permission list from device type and API level.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import ilia.anrdAcunt.ui.R;
import ilia.anrdAcunt.util.PrefMng;
import ilia.anrdAcunt.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;

import org.jalsadex.anrdlib.db.DBConn;
import org.jalsadex.anrdlib.logical.AccDoc;

public class LocalPurchaseMng {

	public static String MARKET_NAME = "Storefront.example";
	public static String SHARE_APP_URL = "https://mobile.storefront.example";

	/**
	 * Returns false only when the base version is bought, the device is not POS and the SKU flag
	 * is missing; without the base version every SKU counts as purchased and non-POS devices get a
	 * demo toast.
	 */
	public static boolean isPurchased(Context cnt,String sku) {
		SharedPreferences share = cnt.getSharedPreferences("ilia.anrdAcunt.buyExtras.CLLSStore",0);		
		boolean basePaid = share.getBoolean("anrdacuntbasever", false);		
	
		if(basePaid) {				
			if(PrefMng.isPOSDevice())
				return true;		
			
			return share.getBoolean(sku, false);
		}
				
		if(!PrefMng.isPOSDevice())
			Tools.showToast(cnt, cnt.getString(R.string.strInapp_plugins_Demo), Toast.LENGTH_LONG);
			
		return true;
	}
	
	/**
	 * Reads the raw SKU flag, with no base-version or POS rules.
	 */
	public static boolean isPurchased2(Context cnt,String sku) {
		SharedPreferences share = cnt.getSharedPreferences("ilia.anrdAcunt.buyExtras.CLLSStore",0);						
		return share.getBoolean(sku, false);		
	}

	public static boolean isBaseVerPurchased(Context context) {
		// On POS devices an inactive POS subscription removes the base flag, so the read below
		// then returns false.
		if(PrefMng.isPOSDevice() && !FeatureMng.isPurchaseAcive(context, IFeatureSKU.SKU_SUBS_POS))
			FeatureMng.removeFromInventory(context, "anrdacuntbasever");
		
		SharedPreferences share = context.getSharedPreferences("ilia.anrdAcunt.buyExtras.CLLSStore",0);		
		return share.getBoolean("anrdacuntbasever", false);		
	}
	
	public static boolean isDemoLimitPassed(Context context) {
		boolean vBaseBought = LocalPurchaseMng.isBaseVerPurchased(context);
		
		if(vBaseBought) return false;
		
		// The limit is more than 30 documents: with 30 this returns false, and with 31 it opens a
		// purchase screen and returns true.
		if(AccDoc.getCount(DBConn.getReadableDB()) > 30) {
			if(PrefMng.isPOSDevice()) {
				// POS devices go to the POS subscription screen with SKU_SUBS_POS; other devices
				// go to the base version purchase screen.
				Intent it = new Intent(context, ActPurchasePOSSubs.class);
				it.putExtra(ActPurchaseSubs.ARR_SKUS_TO_SUBS,  IFeatureSKU.SKU_SUBS_POS);
				context.startActivity(it);	
			}
			else {
				Intent it = new Intent(context, ActPurchaseBaseVer.class);
				it.putExtra("ActPurchaseFeature.CSKUToBuy", "anrdacuntbasever");
				context.startActivity(it);
			}
			return true;
		} else
			return false;			
	}
	
	// Runtime permissions the app asks for
	public static String[] getRequiredPermissions()
	{
		ArrayList<String> lstPermission = new ArrayList<>(Arrays.asList(new String[] { Manifest.permission.RECEIVE_BOOT_COMPLETED,
																					   Manifest.permission.RECEIVE_SMS,
																			           Manifest.permission.ACCESS_NETWORK_STATE,
																			           Manifest.permission.INTERNET } ));
		if(PrefMng.isPOSDevice())
		{
			// Below API 29 the write storage permission is asked; from API 29 on, the read
			// permission is asked instead.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
				lstPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			else
				lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		
		lstPermission.add(Manifest.permission.BLUETOOTH);
		lstPermission.add(Manifest.permission.BLUETOOTH_ADMIN);

		// The notification permission exists only from API 33, so it is added only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			lstPermission.add(Manifest.permission.POST_NOTIFICATIONS);

		if (PrefMng.isPOSDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			lstPermission.add(Manifest.permission.READ_MEDIA_IMAGES);
		
		return lstPermission.toArray(new String[] { } );
	}
}
