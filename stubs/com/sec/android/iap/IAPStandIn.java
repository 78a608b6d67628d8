// Stand-in for Samsung's in-app purchase service, bound where Android routes
// com.sec.android.iap.service.iapService, with its account and payment screens. Items are defined with
// addItem. Its payment screen answers unpaid; only a test's own recordPurchase fills the inbox.
package com.sec.android.iap;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IAPStandIn extends IAPConnector.Stub {
	static final int OK = 0, ERROR_ITEM_GROUP_NOT_FOUND = -1002;
	private static IAPStandIn instance;

	/** item group to its items, each as JSON */
	private final Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> inbox = new LinkedHashMap<String, List<JSONObject>>();

	public static synchronized IAPStandIn getInstance() {
		if (instance == null) {
			instance = new IAPStandIn();
		}
		return instance;
	}

	public synchronized void addItem(String itemGroupId, String itemId, String name, String price, String currency, String imageUrl, String downloadUrl, String type) throws JSONException {
		JSONObject item = new JSONObject().put("mItemId", itemId).put("mItemName", name).put("mItemPrice", price).put("mCurrencyUnit", currency)
				.put("mItemImageUrl", imageUrl).put("mItemDownloadUrl", downloadUrl).put("mReserved1", "").put("mReserved2", "").put("mType", type);
		if (!groups.containsKey(itemGroupId)) {
			groups.put(itemGroupId, new ArrayList<JSONObject>());
			inbox.put(itemGroupId, new ArrayList<JSONObject>());
		}
		groups.get(itemGroupId).add(item);
	}

	/** A paid purchase, for a test's own call only: the stand-in itself never takes payment. */
	public synchronized void recordPurchase(String itemGroupId, String itemId, String purchaseDate, String paymentId) throws JSONException {
		for (JSONObject item : groups.get(itemGroupId)) {
			if (item.getString("mItemId").equals(itemId)) {
				JSONObject bought = new JSONObject(item.toString()).put("mPurchaseDate", purchaseDate).put("mPaymentId", paymentId)
						.put("mItemPriceString", item.getString("mCurrencyUnit") + item.getString("mItemPrice"));
				inbox.get(itemGroupId).add(bought);
			}
		}
	}

	/** Answers of the account screen (OK when the device has an account) and the payment screen (unpaid). */
	public static Instrumentation.ActivityResult answer(Context context, Intent request) {
		ComponentName screen = request.getComponent();
		if (screen == null || !screen.getPackageName().equals("com.sec.android.iap")) {
			return null;
		}
		boolean account = AccountManager.get(context).getAccounts().length > 0;
		boolean ok = screen.getClassName().endsWith(".AccountActivity") && account;
		return new Instrumentation.ActivityResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
	}

	/**
	 * The mode argument is ignored and the answer is always OK, whereas Samsung's service uses
	 * mode to choose commercial or test behaviour.
	 */
	@Override
	public Bundle init(int mode) {
		Bundle result = new Bundle();
		result.putInt("STATUS_CODE", OK);
		return result;
	}

	private static Bundle slice(List<JSONObject> items, int startNum, int endNum, String itemType) {
		Bundle result = new Bundle();
		if (items == null) {
			result.putInt("STATUS_CODE", ERROR_ITEM_GROUP_NOT_FOUND);
			result.putString("ERROR_STRING", "Item group not found");
			return result;
		}
		ArrayList<String> list = new ArrayList<String>();
		int position = 0;
		for (JSONObject item : items) {
			if (itemType == null || itemType.equals(item.optString("mType"))) {
				position++;
				if (position >= startNum && position <= endNum) {
					list.add(item.toString());
				}
			}
		}
		result.putInt("STATUS_CODE", OK);
		result.putStringArrayList("RESULT_LIST", list);
		return result;
	}

	/**
	 * Mode and packageName are ignored, so the answer depends only on the items added with addItem
	 * for the group.
	 */
	@Override
	public synchronized Bundle getItemList(int mode, String packageName, String itemGroupId, int startNum, int endNum, String itemType) {
		return slice(groups.get(itemGroupId), startNum, endNum, itemType);
	}

	/**
	 * packageName is ignored, and purchase dates are compared as strings, so startDate, endDate
	 * and each mPurchaseDate must share one fixed-width format for the range test to hold.
	 */
	@Override
	public synchronized Bundle getItemsInbox(String packageName, String itemGroupId, int startNum, int endNum, String startDate, String endDate) {
		List<JSONObject> bought = inbox.get(itemGroupId);
		if (bought != null) {
			List<JSONObject> inRange = new ArrayList<JSONObject>();
			for (JSONObject item : bought) {
				String date = item.optString("mPurchaseDate");
				if (date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
					inRange.add(item);
				}
			}
			bought = inRange;
		}
		return slice(bought, startNum, endNum, null);
	}
}
