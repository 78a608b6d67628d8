package com.dalveria.amazoniap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.dalveria.example.UnityPlayerExample;
import com.dalveria.googleplayservicesandroidproject.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Amazon IAP screen and the MyPurchasingObserver bridge. */
public class AmazonIAPTest extends GameTest {
	private MyPurchasingObserver observer;

	@Before
	public void startBridge() {
		// Cleared before getInstance, so every test uses an observer made afresh under the name
		// Bridge.
		MyPurchasingObserver.instance = null;
		observer = MyPurchasingObserver.getInstance();
		observer.setObjectName("Bridge");
		PurchasingManager.defineItem("testproductid1", "CONSUMABLE", "Coins", "$1", "A bag", "http://i/c");
		PurchasingManager.defineItem("testproductid2", "ENTITLED", "Level", "$2", "A level", "http://i/l");
		PurchasingManager.defineItem("amz_sub", "SUBSCRIPTION", "Club", "$3", "A club", "http://i/s");
	}

	@Test
	public void bridgeRegistersItselfAndKeepsTheUser() {
		// With a Google account present, the user id request has a user to answer with.
		UnityPlayerExample.addGoogleAccount("amy@example.com");
		observer.registerObserver();
		observer.initiateGetUserIdRequest();
		assertEquals(asList("Bridge:true"), sent("onSdkAvailable"));
		assertEquals(asList("Bridge:amy@example.com"), sent("onGetUserIdResponse"));
		assertEquals("amy@example.com", MyPurchasingObserver.getInstance().getCurrentUser());
		observer.toast("hello");
		// The toast is posted to the main thread, so the scheduler is flushed before its text is
		// read.
		Robolectric.flushForegroundThreadScheduler();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unavailableSkusComeFirstThenEachItem() {
		observer.registerObserver();
		observer.initiateItemDataRequestWithIds(new Object[] {"testproductid1", "amz_gone", "amz_lost"});
		List<String> items = sent("onItemDataResponse");
		// The two unavailable SKUs may come in either order, so the regex accepts both. The first
		// message is the status followed directly by the SKUs joined with ^, and each available
		// item follows as its own message.
		assertTrue(items.get(0).matches("Bridge:SUCCESSFUL_WITH_UNAVAILABLE_SKUS(amz_gone\\^amz_lost|amz_lost\\^amz_gone)"));
		assertEquals(asList("Bridge:SUCCESSFUL^Coins^CONSUMABLE^testproductid1^$1^A bag^http://i/c"), items.subList(1, items.size()));
	}

	@Test
	public void purchasesAnswerUnpaidUnlessPaidAndEntitlementsAreOwned() {
		UnityPlayerExample.addGoogleAccount("amy@example.com");
		observer.registerObserver();
		// Before any payment the consumable purchase fails and the unknown SKU is rejected. After
		// recordPayment the subscription succeeds with a token. The later user id request also
		// sends the purchase updates, which list that subscription.
		observer.initiatePurchaseRequest("testproductid1");
		observer.initiatePurchaseRequest("amz_unknown");
		PurchasingManager.recordPayment();
		observer.initiatePurchaseRequest("amz_sub");
		assertEquals(asList("Bridge:FAILED", "Bridge:INVALID_SKU"), sent("onPurchaseResponse").subList(0, 2));
		assertTrue(sent("onPurchaseResponse").get(2).startsWith("Bridge:SUCCESSFUL^SUBSCRIPTION^amz_sub^token-"));
		observer.initiateGetUserIdRequest();
		assertTrue(sent("onPurchaseUpdatesResponse").get(0).matches("Bridge:SUCCESSFUL\\^token-.*\\^amz_sub\\^SUBSCRIPTION"));
	}

	@Test
	public void withoutAnAccountNoUserIsSent() {
		observer.registerObserver();
		observer.initiateGetUserIdRequest();
		// With no account, no user id message is sent at all, and the current user stays an empty
		// string.
		assertTrue(sent("onGetUserIdResponse").isEmpty());
		assertEquals("", observer.getCurrentUser());
	}

	@Test
	public void screenButtonsReachTheObserver() {
		IAPActivity screen = Robolectric.buildActivity(IAPActivity.class).setup().get();
		// Clicks in order: item data request, payment, the entitled item twice, purchase, unknown
		// item. The entitled item succeeds once and then answers ALREADY_ENTITLED, the next
		// purchase fails, and the unknown item gives INVALID_SKU.
		screen.findViewById(R.id.initiate).performClick();
		PurchasingManager.recordPayment();
		screen.findViewById(R.id.testproductid2).performClick();
		screen.findViewById(R.id.testproductid2).performClick();
		screen.findViewById(R.id.initiatePurchase).performClick();
		screen.findViewById(R.id.testproductid4).performClick();
		assertEquals("Bridge:SUCCESSFUL_WITH_UNAVAILABLE_SKUStestproductid4", sent("onItemDataResponse").get(0));
		assertEquals(3, sent("onItemDataResponse").size());
		List<String> purchases = sent("onPurchaseResponse");
		assertTrue(purchases.get(0).startsWith("Bridge:SUCCESSFUL^ENTITLED^testproductid2^"));
		assertEquals(asList("Bridge:ALREADY_ENTITLED", "Bridge:FAILED", "Bridge:INVALID_SKU"), purchases.subList(1, 4));
	}
}
