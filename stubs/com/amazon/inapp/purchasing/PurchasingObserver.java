// Stand-in for Amazon in-app purchasing v1 (com.amazon.inapp.purchasing.PurchasingObserver):
// the app's receiver of the service's responses.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class PurchasingObserver {
	/** The context is the app's; the stand-in reads the device through the application itself. */
	public PurchasingObserver(Context context) {
	}

	public abstract void onSdkAvailable(boolean isSandboxMode);

	public abstract void onGetUserIdResponse(GetUserIdResponse response);

	public abstract void onItemDataResponse(ItemDataResponse response);

	public abstract void onPurchaseResponse(PurchaseResponse response);

	public abstract void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
