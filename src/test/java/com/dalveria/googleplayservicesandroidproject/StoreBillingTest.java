/*
 * Exercises the game's Google Play billing and Samsung in-app purchase calls against
 * BillingStandIn and IAPStandIn, checking the messages read with sent(name) and the intents
 * settle() returns. BillingStandIn is a single static instance whose products and purchases last
 * for the whole run, so each test here uses its own sku prefix. Google calls do nothing until
 * bindService; Samsung item and payment calls fail until login with a device account and init,
 * which loginAndInit does in order. Google's buy screen always answers unpaid, so paid results
 * come from recordPurchase and a result passed to onActivityResult.
 */
package com.dalveria.googleplayservicesandroidproject;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingStandIn;
import com.dalveria.example.UnityPlayerExample;
import com.sec.android.iap.IAPStandIn;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Google Play billing and Samsung in-app purchase. */
public class StoreBillingTest extends GameTest {
	/**
	 * One shared instance: products and purchases added here stay visible to later tests.
	 */
	private final BillingStandIn google = BillingStandIn.getInstance();
	private final IAPStandIn samsung = IAPStandIn.getInstance();

	@Test
	public void bindingAndCatalogue() throws Exception {
		google.addProduct("cat_coins", "inapp", "$1", "Coins");
		google.addProduct("cat_club", "subs", "$2", "Club");
		// With native logging on, each of the two calls made before binding logs "Not Bind" under
		// the NATIVE tag and sends nothing to Unity, hence the count of 2.
		game.setNativeLog(true);
		game.queryingForItemsAvailableForPurchase(new Object[] {"cat_coins"});
		game.purchaseItem("p", "cat_coins");
		settle();
		assertEquals(2, ShadowLog.getLogsForTag("NATIVE").stream().filter(l -> l.msg.equals("Not Bind")).count());
		assertTrue(UnityPlayer.messages.isEmpty());
		game.bindService();
		settle();
		assertEquals(asList("Bridge:"), sent("GoogleBindingConnected"));
		// Only the in-app product comes back, because BillingStandIn.getSkuDetails drops the
		// undefined sku and any product whose type differs from the type asked, leaving cat_club
		// out.
		game.queryingForItemsAvailableForPurchase(new Object[] {"cat_coins", "cat_club", "cat_none"});
		settle();
		assertEquals(asList("Bridge:cat_coins^$1"), sent("onGoogleQueryingForItemsAvailableForPurchaseSuccess"));
		// After unbinding, consumePurchase sends no success message.
		game.unbindService();
		game.consumePurchase("any");
		settle();
		assertTrue(sent("onConsumePurchaseSuccess").isEmpty());
	}

	@Test
	public void purchaseIsAnsweredUnpaidAndAPaidResultIsReported() throws Exception {
		google.addProduct("buy_sword", "inapp", "$3", "Sword");
		google.addProduct("buy_club", "subs", "$4", "Club");
		game.bindService();
		settle();
		// Both screens come from getBuyIntent, and BillingStandIn.answer returns RESULT_CANCELED
		// for them, so each purchase reports googleOnPurchasedFailed with 0.
		game.purchaseItem("p1", "buy_sword");
		List<Intent> screens = settle();
		game.subscriptions("p2", "buy_club");
		screens.addAll(settle());
		assertEquals(BillingStandIn.ACTION_BUY, screens.get(0).getAction());
		assertEquals("buy_club", screens.get(1).getStringExtra("sku"));
		assertEquals(asList("Bridge:0", "Bridge:0"), sent("googleOnPurchasedFailed"));

		// recordPurchase makes buy_sword owned and returns its purchase JSON; handing that back as
		// a RESULT_OK result with request code 2001 yields a success reply of sku, 0, a fixed
		// name, package, purchase time, payload p1 and token.
		String data = google.recordPurchase(game.getPackageName(), "buy_sword", "p1");
		JSONObject json = new JSONObject(data);
		game.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data));
		assertEquals(asList("Bridge:buy_sword^0^GoogleChuss^" + game.getPackageName() + "^" + json.get("purchaseTime") + "^p1^" + json.get("purchaseToken")),
				sent("googleOnPurchasedSuccess"));
		// buy_sword is now owned, so getBuyIntent answers ITEM_ALREADY_OWNED and
		// googleOnAlreadyPurchased is sent without any settle().
		game.purchaseItem("p1", "buy_sword");
		assertEquals(asList("Bridge:buy_sword"), sent("googleOnAlreadyPurchased"));
	}

	@Test
	public void ownedItemsAreListedAndConsumed() throws Exception {
		google.addProduct("own_gem", "inapp", "$5", "Gem");
		// Recorded with an empty payload before binding; the purchase is owned from this point on.
		String data = google.recordPurchase(game.getPackageName(), "own_gem", "");
		game.bindService();
		settle();
		game.queryingForPurchasedItems(null);
		game.queryForActiveSubscriptions(null);
		// contains is used because purchases recorded by other tests on the shared instance can be
		// listed too; each entry pairs the sku with its purchase JSON.
		assertTrue(sent("onQueryingForPurchasedItemsSuccess").contains("Bridge:own_gem^" + data));
		// Consuming by the token removes the purchase, so buying own_gem again opens a single buy
		// screen instead of reporting it owned.
		game.consumePurchase(new JSONObject(data).getString("purchaseToken"));
		settle();
		assertEquals(asList("Bridge:"), sent("onConsumePurchaseSuccess"));
		game.purchaseItem("p", "own_gem");
		assertEquals(1, settle().size());
	}

	@Test
	public void samsungServiceBindsOnceAndUnbinds() throws Exception {
		// The second bind and the second unbind each get the matching already-message instead of
		// repeating the action.
		game.bindSamsungService();
		game.bindSamsungService();
		settle();
		game.unbindSamsungService();
		game.unbindSamsungService();
		assertEquals(asList("Bridge:"), sent("didSamsungBinding"));
		assertEquals(asList("Bridge:"), sent("alreadyBined"));
		assertEquals(asList("Bridge:"), sent("didSamsungUnbinding"));
		assertEquals(asList("Bridge:"), sent("alreadyUnbined"));
		// No IAP package is installed here, so installIAP opens the store page for it by URI.
		assertFalse(game.isInstalledIapPackage());
		assertFalse(game.isValidIAPPackage());
		game.installIAP();
		assertEquals("samsungapps://ProductDetail/com.sec.android.iap", settle().get(0).getDataString());
	}

	/**
	 * Binds, adds a device account, logs in and inits, settling after login and after init.
	 */
	private void loginAndInit() throws Exception {
		game.bindSamsungService();
		UnityPlayerExample.addGoogleAccount("sam@example.com");
		game.login();
		settle();
		game.init(1);
		settle();
	}

	@Test
	public void samsungLoginNeedsAnAccountAndItemCallsNeedLoginThenInit() throws Exception {
		// The item call and init before any login each give loginFailed 79, and login with no
		// device account gives 0, in call order.
		game.getSamsungItemsAvailableForPurchase(1, "g", 1, 5, "00");
		game.init(1);
		game.login();
		settle();
		assertEquals(asList("Bridge:79", "Bridge:79", "Bridge:0"), sent("loginFailed"));
		UnityPlayerExample.addGoogleAccount("sam@example.com");
		game.login();
		settle();
		// Logged in but not initialized, this call reports initFailed with "No initialization".
		game.getPurchasedSamsungItems("g", 1, 5, "20260101", "20261231");
		assertEquals(asList("Bridge:"), sent("loginSuccessful"));
		assertEquals(asList("Bridge:No initialization"), sent("initFailed"));
		// loginAndInit adds the same account again; this time init succeeds.
		loginAndInit();
		assertEquals(asList("Bridge:"), sent("initSuccess"));
	}

	@Test
	public void samsungItemsAndInboxAreListed() throws Exception {
		samsung.addItem("grp_list", "it1", "Sword", "1.99", "USD", "http://i/1", "http://d/1", "00");
		samsung.addItem("grp_list", "it2", "Shield", "2.99", "USD", "http://i/2", "http://d/2", "00");
		samsung.recordPurchase("grp_list", "it2", "20260301", "pay7");
		loginAndInit();
		// Items are asked for from 2 to 2, so only grp_list's second item, it2, is reported; the
		// undefined group gives -1002 with the other fields empty.
		game.getSamsungItemsAvailableForPurchase(1, "grp_list", 2, 2, "00");
		settle();
		game.getSamsungItemsAvailableForPurchase(1, "grp_unknown", 1, 5, "00");
		settle();
		// The recorded purchase falls in the range ending at getTodaysDate, so it2 is listed with
		// its purchase date, payment id pay7 and the currency joined to the price.
		game.getPurchasedSamsungItems("grp_list", 1, 5, "20260101", game.getTodaysDate());
		settle();
		assertEquals(asList("Bridge:0^it2^Shield^2.99^USD^http://i/2^http://d/2^^^00", "Bridge:-1002^"), sent("SamsungItemsAvailableForPurchaseResult"));
		assertEquals(asList("Bridge:0^it2^Shield^2.99^USD^http://i/2^http://d/2^^^00^20260301^pay7^USD2.99"), sent("purchasedSamsungItemsResult"));
	}

	@Test
	public void samsungPurchaseFailsBeforeInitAndIsAnsweredUnpaid() throws Exception {
		// Before init the purchase fails with 80; after loginAndInit it opens the payment method
		// screen and still reports failure 1000, and only a RESULT_OK result with request code
		// 1000 brings paymentSuccessful.
		game.purchaseSamsungItem("it1", "grp");
		loginAndInit();
		game.purchaseSamsungItem("it1", "grp");
		assertEquals("com.sec.android.iap.activity.PaymentMethodListActivity", settle().get(0).getComponent().getClassName());
		assertEquals(asList("Bridge:80", "Bridge:1000"), sent("paymentFailed"));
		game.onActivityResult(1000, Activity.RESULT_OK, new Intent());
		assertEquals(asList("Bridge:"), sent("paymentSuccessful"));
	}
}
