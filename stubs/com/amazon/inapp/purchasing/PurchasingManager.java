// Stand-in for Amazon in-app purchasing v1 (com.amazon.inapp.purchasing.PurchasingManager), in sandbox mode.
// Items are defined with defineItem; responses go to the registered observer. It answers unpaid:
// only a test's own recordPayment makes the next purchase pay.
package com.amazon.inapp.purchasing;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
	private static final Map<String, Item> items = new LinkedHashMap<String, Item>();
	private static final List<Receipt> owned = new ArrayList<Receipt>();
	private static PurchasingObserver observer;
	private static boolean paying;
	private static int requests;

	private PurchasingManager() {
	}

	public static void defineItem(String sku, String itemType, String title, String price, String description, String smallIconUrl) {
		items.put(sku, new Item(sku, Item.ItemType.valueOf(itemType), title, price, description, smallIconUrl));
	}

	/** A payment, for a test's own call only: the next purchase request is paid. */
	public static void recordPayment() {
		paying = true;
	}

	private static String nextRequestId() {
		return "request-" + (++requests);
	}

	public static void registerObserver(PurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		// Always true here, unlike Amazon's SDK, where it is true only in sandbox mode.
		observer.onSdkAvailable(true);
	}

	public static String initiateGetUserIdRequest() {
		String id = nextRequestId();
		Account[] accounts = AccountManager.get(ActivityThread.currentApplication()).getAccounts();
		// The response reaches the observer before the request id is returned, unlike Amazon's
		// SDK, which answers asynchronously; the first device account's name is given as the user
		// id.
		observer.onGetUserIdResponse(accounts.length == 0
				? new GetUserIdResponse(id, GetUserIdResponse.GetUserIdRequestStatus.FAILED, null)
				: new GetUserIdResponse(id, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, accounts[0].name));
		return id;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		String id = nextRequestId();
		Map<String, Item> found = new LinkedHashMap<String, Item>();
		Set<String> unavailable = new LinkedHashSet<String>();
		for (String sku : skus) {
			if (items.containsKey(sku)) {
				found.put(sku, items.get(sku));
			} else {
				unavailable.add(sku);
			}
		}
		ItemDataResponse.ItemDataRequestStatus status = skus.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.FAILED
				: unavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
		observer.onItemDataResponse(new ItemDataResponse(status, unavailable, found));
		return id;
	}

	public static String initiatePurchaseRequest(String sku) {
		String id = nextRequestId();
		Item item = items.get(sku);
		PurchaseResponse response;
		if (item == null) {
			response = new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, null);
		} else if (item.getItemType() == Item.ItemType.ENTITLED && isOwned(sku)) {
			response = new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED, null);
		} else if (!paying) {
			response = new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		} else {
			paying = false;
			Date now = new Date();
			SubscriptionPeriod period = item.getItemType() == Item.ItemType.SUBSCRIPTION ? new SubscriptionPeriod(now, null) : null;
			Receipt receipt = new Receipt(sku, item.getItemType(), "token-" + id, period);
			if (item.getItemType() != Item.ItemType.CONSUMABLE) {
				owned.add(receipt);
			}
			response = new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt);
		}
		observer.onPurchaseResponse(response);
		return id;
	}

	private static boolean isOwned(String sku) {
		for (Receipt receipt : owned) {
			if (receipt.getSku().equals(sku)) {
				return true;
			}
		}
		return false;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		String id = nextRequestId();
		Set<Receipt> receipts = new LinkedHashSet<Receipt>(owned.subList(Math.min(offset.position, owned.size()), owned.size()));
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts, new Offset(owned.size())));
		return id;
	}
}
