/*
 * Bridges Amazon in-app purchasing callbacks to Unity. Each SDK response is logged and, once
 * setObjectName has supplied a receiving object name, forwarded by UnityPlayer.UnitySendMessage as
 * a string whose fields are joined with "^". A successful user ID response stores the ID and
 * starts a purchase updates request, whose pages are followed while more remain. Request methods
 * wrap PurchasingManager calls so Unity can start lookups and purchases, and getInstance gives a
 * lazily created shared observer bound to Unity's current activity.
 */
package com.dalveria.amazoniap;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MyPurchasingObserver extends PurchasingObserver {

    Activity me;
    Offset offset;
    /**
     * Static, so a name set through any instance is shared by all of them; while it is null, every
     * UnitySendMessage call is skipped.
     */
    static String objName; 
    public MyPurchasingObserver(final Activity iapActivity) {
        super(iapActivity);
        me = iapActivity;
    }
    
    String currentUserID = null;
	public Activity getActivity()
	{
		// Returns Unity's current activity rather than the one passed to the constructor; toast
		// depends on it.
		return UnityPlayer.currentActivity;
	}
	
 	static MyPurchasingObserver instance;
	public static MyPurchasingObserver getInstance()
	{
		// Created on the first call and reused afterwards.
		if(instance == null)
			instance = new MyPurchasingObserver(UnityPlayer.currentActivity);
		
		return instance;
	}
    
    @Override
    public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		Log.d("NATIVE", "onGetUserIdResponse");
		Log.d("NATIVE", "objName " + objName); 
        if(getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL)
        {
			currentUserID =  getUserIdResponse.getUserId();
	        getUserIdResponse.getRequestId();
			Log.d("NATIVE", "SUCCESSFUL " + currentUserID); 
			if(objName != null)
			{
				UnityPlayer.UnitySendMessage(objName, "onGetUserIdResponse",getUserIdResponse.getUserId());
			}
			// Fetches past purchases right after the user is known, starting from the persisted
			// offset.
			PurchasingManager.initiatePurchaseUpdatesRequest(getPersistedOffset());
        }
        else Log.d("NATIVE", "unsuccessful"); 
    }
    private Offset getPersistedOffset() 
    {
        // A null offset defaults to Offset.BEGINNING and is kept in the field for later calls.
        if (offset == null)
        {
            offset = Offset.BEGINNING;
        }
        return offset;
    }

    
    @Override
    public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		Log.d("NATIVE", "onItemDataResponse");
		Log.d("NATIVE", "objName " + objName); 
        // Any status not matched by a case leaves the switch without sending a message.
        switch (itemDataResponse.getItemDataRequestStatus()) {
            // There is no break at the end of this case: after reporting the unavailable SKUs, it
            // falls through into SUCCESSFUL so the available items are still sent.
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                // SKUs that cannot be purchased are reported first, then the available items follow
            	
            String unvailableSkus = "";
    	    for (final String s : itemDataResponse.getUnavailableSkus()) {
    	        Log.v("NATIVE", "Unavailable SKU:" + s);
    	        unvailableSkus += s + "^";
    	    }
    	    // Drops the trailing separator, so SKUs a and b give "a^b", which is sent as
    	    // "SUCCESSFUL_WITH_UNAVAILABLE_SKUSa^b" with no separator after the status.
    	    unvailableSkus = unvailableSkus.substring(0,unvailableSkus.length() - 1);
    	    
    	    if(objName != null)
			{
				UnityPlayer.UnitySendMessage(objName, "onItemDataResponse", "SUCCESSFUL_WITH_UNAVAILABLE_SKUS"+unvailableSkus);
			}
            case SUCCESSFUL:
                final Map<String, Item> items = itemDataResponse.getItemData();

                for (final String key : items.keySet()) {
                    final Item i = items.get(key);
                    Log.v("NATIVE", String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n Icon URL: %s\n",
                            i.getTitle(), i.getItemType(), i.getSku(), i.getPrice(), i.getDescription(), i.getSmallIconUrl()));
    	    		// One message per item, with seven fields: SUCCESSFUL, title, type, SKU,
    	    		// price, description and icon URL.
    	    		if(objName != null) UnityPlayer.UnitySendMessage(objName, "onItemDataResponse", "SUCCESSFUL^"
                            + i.getTitle() +"^"
    	    				+ i.getItemType() +"^"
    	    				+ i.getSku() +"^"
    	    				+ i.getPrice()+"^"
    	    				+ i.getDescription()+"^"
                            + i.getSmallIconUrl());
    	    		
                }
                break;
            case FAILED:
                Log.v("NATIVE", "ItemDataRequestStatus: FAILED");
	    		if(objName != null) UnityPlayer.UnitySendMessage(objName, "onItemDataResponse", "FAILED");
                break;
        }
    }
    
    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		Log.d("NATIVE", "onPurchaseResponse");
		Log.d("NATIVE", "objName " + objName); 
    	String requestStatus = purchaseResponse.getPurchaseRequestStatus().toString();
		Log.d("NATIVE", "onPurchaseResponse " + requestStatus); 
        // The status is compared by its enum name, so only the SUCCESSFUL constant takes this
        // branch.
        if (requestStatus.equals("SUCCESSFUL"))
		{
	    	// Numbered logs mark progress through the receipt reads, showing which call was last
	    	// reached.
	    	Log.d("NATIVE", "1"); 
	    	final Receipt receipt = purchaseResponse.getReceipt();
	    	Log.d("NATIVE", "2"); 
	    	final Item.ItemType itemType = receipt.getItemType();
	    	Log.d("NATIVE", "3"); 
	    	final String sku = receipt.getSku();
	    	Log.d("NATIVE", "4"); 
	    	final String purchaseToken = receipt.getPurchaseToken();
	    	Log.d("NATIVE", "5"); 
	    	 	// Subscriptions add the period start and end dates as fields five and six,
	    	 	// formatted by Date.toString.
	    	 	if (receipt.getItemType() == Item.ItemType.SUBSCRIPTION) {
	     	        final SubscriptionPeriod period = receipt.getSubscriptionPeriod();
	     	        final Date startDate = period.getStartDate();
	     	        final Date endDate = period.getEndDate();
	     	        Log.d("NATIVE", startDate + " " + endDate); 
	    	    	if(objName != null) UnityPlayer.UnitySendMessage(objName, "onPurchaseResponse", "SUCCESSFUL^"+itemType.toString()+"^"+sku+"^"+purchaseToken+"^"+startDate+"^"+endDate);

	     	    } else if (itemType == Item.ItemType.ENTITLED) {
	    	    	// Entitled and all other item types send the same four fields: status, type,
	    	    	// SKU and purchase token.
	    	    	if(objName != null) UnityPlayer.UnitySendMessage(objName, "onPurchaseResponse", "SUCCESSFUL^"+itemType.toString()+"^"+sku+"^"+purchaseToken);
	     	    } else {
	     	    	if(objName != null) UnityPlayer.UnitySendMessage(objName, "onPurchaseResponse", "SUCCESSFUL^"+itemType.toString()+"^"+sku+"^"+purchaseToken);
	     	    }
    	 	
		}
        else
        {
        	// Failures send only the status name, with no separator or receipt fields.
        	if(objName != null) UnityPlayer.UnitySendMessage(objName, "onPurchaseResponse", requestStatus);
        }
    }
    
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		Log.d("NATIVE", "onPurchaseUpdatesResponse " + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()); 
        switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
        case SUCCESSFUL:
    		Log.d("NATIVE", "SUCCESSFUL"); 
    	    for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
    	    	String purchaseToken = receipt.getPurchaseToken();
    	    	String sku = receipt.getSku();
    	    	String itemType = receipt.getItemType().toString();
    	    	if(objName != null)
    			{
    				// The field order here is token, SKU, type, unlike onPurchaseResponse, which
    				// sends type, SKU, token.
    				UnityPlayer.UnitySendMessage(objName, "onPurchaseUpdatesResponse", "SUCCESSFUL^"+purchaseToken+"^"+sku+"^"+itemType);
    			}
    	    }
    	    final Offset newOffset = purchaseUpdatesResponse.getOffset();
    	    // Results are paged. While isMore is true, the next page is requested with the
    	    // returned offset, and each page arrives in another call to this method; the offset
    	    // field is not updated here.
    	    if (purchaseUpdatesResponse.isMore()) {
    	        Log.v("NATIVE", "Initiating Another Purchase Updates with offset: " + newOffset.toString());
    	        PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
    	    }
    	    break;
        case FAILED:
    		Log.d("NATIVE", "Failed"); 
    		if(objName != null)
			{
				UnityPlayer.UnitySendMessage(objName, "onPurchaseUpdatesResponse", "FAILED");
			}
        	break;
        }
    }
    
    @Override
    public void onSdkAvailable(final boolean isSandboxMode) {
		Log.d("NATIVE", "onSdkAvailable "+ String.valueOf(isSandboxMode)  ); 
		// Sends "true" or "false" for sandbox mode.
		if(objName != null) UnityPlayer.UnitySendMessage(objName, "onSdkAvailable", String.valueOf(isSandboxMode));
    }

	public void toast(final String text)
	{
		// Toasts are built and shown on the activity's UI thread, so this may be called from any
		// thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

	    	    int duration = Toast.LENGTH_SHORT;
	
	    	    Toast toast = Toast.makeText(getActivity(), text, duration);
	    	    toast.show();
			}});
	}

	public String getCurrentUser ( )
	{
			// Returns an empty string until a successful user ID response has stored an ID.
			if(currentUserID != null)
			{
				return currentUserID;
			}
		return "";
	}
    
    public void setObjectName(String inName)
    {
		Log.d("NATIVE", "setObjectName" + inName); 
		objName = inName;
    }
    /**
     * Both wrappers are protected, so only the same package or subclasses can call them. The user
     * ID request's answer drives onGetUserIdResponse and, through it, the purchase updates fetch.
     */
    protected void registerObserver()
    {
    	PurchasingManager.registerObserver(this);
    }
    protected void initiateGetUserIdRequest()
    {
    	PurchasingManager.initiateGetUserIdRequest();
    }

    public void initiateItemDataRequestWithIds(Object[] ids)
    {
		final Set<String> skus = new HashSet<String>();
		// Each element is reduced to its toString value, and the set collapses duplicate IDs
		// before the item data request.
		for(Object obj:ids )
		{
			skus.add( obj.toString() );
			Log.d("NATIVE", "id " + obj.toString()); 
		}
		
		
    	PurchasingManager.initiateItemDataRequest(skus);
		Log.d("NATIVE", "initiateItemDataRequest done " + objName); 
    }
	
	public void initiatePurchaseRequest(String id) {
		// Only the request id is logged here; the result arrives in onPurchaseResponse.
		String requestId = PurchasingManager.initiatePurchaseRequest(id);
		Log.d("NATIVE", "requestId " + requestId); 

	}
}
