// Stand-in for Batch's offers and push SDK (com.batch.android.BatchUnlockListener).
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
