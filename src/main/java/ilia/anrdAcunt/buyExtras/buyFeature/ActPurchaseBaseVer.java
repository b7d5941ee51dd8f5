/*
 * Specializes the feature purchase screen for the base version. It supplies its own layout and
 * title and leaves the description text as the layout defines it. Its three extra buttons each
 * open the same price-list web page in a browser, and any other click goes to the parent handler.
 */
package ilia.anrdAcunt.buyExtras.buyFeature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ilia.anrdAcunt.ui.R;

public class ActPurchaseBaseVer extends ActPurchaseFeature {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent's onCreate has already inflated this class's layout through getLayout, so
		// these buttons exist by this point.
		findViewById(R.id.btnBaseVerDesc).setOnClickListener(this);		
		findViewById(R.id.btnPluginsLst).setOnClickListener(this);		
		findViewById(R.id.btnPriceLst).setOnClickListener(this);		

	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBaseVerDesc){
			showPriceListPg();
		} else if(v.getId() == R.id.btnPluginsLst){
			showPriceListPg();			
		} else if(v.getId() == R.id.btnPriceLst){
			showPriceListPg();			
		} else {
			super.onClick(v);
		}
	}
	
	private void showPriceListPg() {		
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
		.parse("https://mobile.vendor.example/mobile-accounting-price-list.html")));		
	}
	
	@Override
	protected void loadTitle() {
		setTitle(R.string.title_activity_act_purchase_feature);
		super.loadTitle();
	}
	/**
	 * Overrides the parent so that no SKU extra is read and no description text is set.
	 */
	@Override
	protected void fillFeatureDesc() {
	}
	@Override
	protected int getLayout() {
		return R.layout.activity_act_purchase_base_ver;
	}

}
