/*
 * Runs on an IntentService worker thread for each push intent handed over by PushReceiver. When
 * the push library says the push should be shown, it displays it, then reads the payload and logs
 * any deep link.
 */
package com.dalveria.googleplayservicesandroidproject;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.BatchPushData;

public class PushService extends IntentService {
  
    public PushService() {
        super("MyPushService");
    }
    @Override
    protected void onHandleIntent(Intent intent) 
    {
        try 
        {
            if (Batch.Push.shouldDisplayPush(this, intent)) 
            {
                Batch.Push.displayNotification(this, intent);
                BatchPushData pushData = new BatchPushData(this, intent);
                if(pushData.hasDeeplink())
                {
                	String BatchLink = pushData.getDeeplink();
                	String BatchData = pushData.toString();
                	Log.i("BatchDeeplink:", BatchLink);
                	Log.i("BatchData:", BatchData);
                }
                if(pushData.hasCustomLargeIcon())
                {
                	pushData.getCustomLargeIconURL();
                }
                if(pushData.hasBigPicture())
                {
                	pushData.getBigPictureURL();
                }
            }
        }
        finally {
            // Runs in finally so the wake lock taken by PushReceiver is released even when display
            // or parsing throws.
            PushReceiver.completeWakefulIntent(intent);
        }
    }
}
