/*
 * Test screen for Amazon in-app purchasing. On creation it registers a MyPurchasingObserver with
 * PurchasingManager. Its methods take a View, the shape of layout click handlers, and start item
 * data or purchase requests whose results arrive asynchronously at that observer.
 */
package com.dalveria.amazoniap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashSet;
import java.util.Set;

public class IAPActivity extends Activity {


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_iap);

		final MyPurchasingObserver purchasingObserver = new MyPurchasingObserver(IAPActivity.this);
		// Requests made from this screen report back through this observer's callbacks.
		PurchasingManager.registerObserver(purchasingObserver);
	}
	
	public void initiate(View v) {
		final Set<String> skus = new HashSet<String>();
		
		skus.add("testproductid2");
		skus.add("testproductid1");
		skus.add("testproductid4");
		PurchasingManager.initiateItemDataRequest(skus);
	}
	
	public void initiatePurchase(View v) {
		// The returned request id is only logged; the outcome comes later in the observer's
		// onPurchaseResponse.
		String requestId = PurchasingManager.initiatePurchaseRequest("testproductid1");
		Log.d("NATIVE", "requestId " + requestId); 

	}
	
	public void testproductid2(View v) {
		String requestId = PurchasingManager.initiatePurchaseRequest("testproductid2");
		Log.d("NATIVE", "requestId " + requestId);
	}
	
	public void testproductid4(View v) {
		String requestId = PurchasingManager.initiatePurchaseRequest("testproductid4");
		Log.d("NATIVE", "requestId " + requestId);
	}
}
