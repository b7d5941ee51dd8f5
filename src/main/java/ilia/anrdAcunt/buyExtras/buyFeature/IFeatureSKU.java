package ilia.anrdAcunt.buyExtras.buyFeature;

public interface IFeatureSKU {
	// The POS subscription: first purchase, then renewal
	String[] SKU_SUBS_POS = { "anrdacuntposbuy", "anrdacuntposrenew" };
}
