package ilia.anrdAcunt.buyExtras.buyFeature;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.LocalDate;
import java.util.Arrays;

import ilia.anrdAcunt.ui.R;

import org.jalsadex.anrdlib.dateUtil.DateFactory;

/**
 * The features that can be bought, and the local inventory of those bought: each SKU as a boolean,
 * a subscription's Persian expiry date (yyyy/MM/dd) beside it.
 */
public class FeatureMng {

	private static final String STORE = "ilia.anrdAcunt.buyExtras.CLLSStore";
	private static final String EXPIRY = ".expiry";
	private static final String SITE = "https://mobile.vendor.example/";

	public static int getDesc(String sku) {
		if ("anrdacuntbasever".equals(sku))
			return R.string.descBaseVer;
		if (Arrays.asList(IFeatureSKU.SKU_SUBS_POS).contains(sku))
			return R.string.descPOSSubs;
		return R.string.descFeatureGeneral;
	}

	// The SKU's page on the site of the price list
	public static String getDescURL(String sku) {
		return SITE + sku + ".html";
	}

	// The days a subscription runs after its purchase date
	public static int getDuration(String sku) {
		if (Arrays.asList(IFeatureSKU.SKU_SUBS_POS).contains(sku))
			return 365;
		return 0;
	}

	private static SharedPreferences getStore(Context context) {
		return context.getSharedPreferences(STORE, 0);
	}

	public static void addToInventory(Context context, String sku) {
		getStore(context).edit().putBoolean(sku, true).apply();
	}

	public static void addToInventory(Context context, String sku, String expiry) {
		getStore(context).edit().putBoolean(sku, true).putString(sku + EXPIRY, expiry).apply();
	}

	public static void removeFromInventory(Context context, String sku) {
		getStore(context).edit().remove(sku).remove(sku + EXPIRY).apply();
	}

	/**
	 * Whether one of skus is in the inventory with an expiry date that has not passed. The last day
	 * itself still counts.
	 */
	public static boolean isPurchaseAcive(Context context, String[] skus) {
		SharedPreferences store = getStore(context);
		String today = DateFactory.greDateToPersian(context, LocalDate.now().toString()).toString();
		for (String sku : skus) {
			String expiry = store.getString(sku + EXPIRY, null);
			if (store.getBoolean(sku, false) && expiry != null && expiry.compareTo(today) >= 0)
				return true;
		}
		return false;
	}
}
