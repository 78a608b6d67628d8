// Stand-in for the Play Store's billing service, bound where Android routes
// com.android.vending.billing.InAppBillingService.BIND. Products are defined with addProduct. It answers
// unpaid: its buy screen returns RESULT_CANCELED; only a test's own recordPurchase makes something owned.
package com.android.vending.billing;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {
	public static final String ACTION_BUY = "com.android.vending.billing.standin.BUY";
	static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
	private static BillingStandIn instance;

	/** sku to {type, JSON details} */
	private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
	/** purchase token to {sku, type, purchase data JSON} */
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	public static synchronized BillingStandIn getInstance() {
		if (instance == null) {
			instance = new BillingStandIn();
		}
		return instance;
	}

	public synchronized void addProduct(String sku, String type, String price, String title) throws JSONException {
		JSONObject details = new JSONObject().put("productId", sku).put("type", type).put("price", price).put("title", title);
		products.put(sku, new String[] {type, details.toString()});
	}

	/** A paid purchase, for a test's own call only: the stand-in itself never takes payment. */
	public synchronized String recordPurchase(String packageName, String sku, String developerPayload) throws JSONException {
		String token = "token-" + sku + "-" + owned.size();
		JSONObject data = new JSONObject().put("productId", sku).put("purchaseState", 0).put("packageName", packageName)
				.put("purchaseTime", System.currentTimeMillis()).put("developerPayload", developerPayload).put("purchaseToken", token);
		owned.put(token, new String[] {sku, products.get(sku)[0], data.toString()});
		return data.toString();
	}

	/** The buy screen's answer: always unpaid. Null for another screen. */
	public static Instrumentation.ActivityResult answer(Context context, Intent request) {
		if (!ACTION_BUY.equals(request.getAction())) {
			return null;
		}
		return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
	}

	private boolean isOwned(String sku) {
		for (String[] purchase : owned.values()) {
			if (purchase[0].equals(sku)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every method here ignores apiVersion and packageName, which Play checks, answering with an
	 * error code when they are wrong.
	 */
	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String[] product = products.get(sku);
			if (product != null && product[0].equals(type)) {
				details.add(product[1]);
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		String[] product = products.get(sku);
		if (product == null || !product[0].equals(type)) {
			result.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
		} else if (isOwned(sku)) {
			result.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
		} else {
			Intent buy = new Intent(ACTION_BUY).putExtra("sku", sku).putExtra("type", type).putExtra("developerPayload", developerPayload);
			result.putInt("RESPONSE_CODE", OK);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, buy, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// continuationToken is ignored and none is returned, so every matching purchase comes in
		// one reply, while Play may split them into pages.
		ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			if (purchase[1].equals(type)) {
				skus.add(purchase[0]);
				data.add(purchase[2]);
				// The signatures are empty here, unlike Play, which signs each purchase's data.
				signatures.add("");
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) == null ? ITEM_NOT_OWNED : OK;
	}
}
