package ilia.anrdAcunt.buyExtras.buyFeature;

import java.io.Serializable;

/**
 * A product the payment server offers, as ActPickFeature lists it.
 */
public class KInAppProduct implements Serializable {

	private final String sku;
	private final String title;
	private final String price;

	public KInAppProduct(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return title + " - " + price;
	}
}
