/*
 * Turns an alarm broadcast into a status bar notification. The title, text, ticker and icon name
 * come from the SharedPreferences file MyNotificationFile. Tapping the notification opens
 * GPGSActivity on top of its declared parent stack. Each call posts with notification id 0, so a
 * new notification replaces the one before it.
 */
package com.dalveria.googleplayservicesandroidproject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String MyNotificationFile = "MyNotificationFile";
    @SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) 
    {
    	
		Intent notificationIntent = new Intent(context, GPGSActivity.class);	
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(GPGSActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it in
		// place instead of creating a new one each time.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);	
    	
    	// This instance is used only to log its getter values. The notification takes its text
    	// from SharedPreferences below.
    	GPGSActivity ins = new GPGSActivity();	
    	
    	Log.i("Notification Data:" , "setNotificationAlarmReceiverAndroid");
    	Log.i("Notification Data: Title " , ins.gettitle());
    	Log.i("Notification Data: Context " , ins.getcontextText());
    	Log.i("Notification Data: Ticker " ,ins.getsetTickerText());
    	Log.i("Notification Data: IconNAme " ,ins.geticonName());
    	Log.i("Notification Data:" , "setNotificationAlarmReceiverAndroid");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		Notification infoNotif;
		
		//Get Local data
		SharedPreferences NotifLocalData = context.getSharedPreferences(MyNotificationFile, 0);

		// Each missing key falls back to a placeholder string, so a notification is still posted
		// before any values have been stored.
		String titleMain  = NotifLocalData.getString("titleMain","NottitleMain");
		String contextText  = NotifLocalData.getString("contextText","NotcontextText");
		String setTickerText  = NotifLocalData.getString("setTickerText","NotsetTickerText");
		String iconName  = NotifLocalData.getString("iconName","NoticonName");	
		Set<String> setID = null ;
		// getStringSet exists only from API 11, so on older devices setID stays null and the
		// logging loop is skipped.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			setID = NotifLocalData.getStringSet("id",null);
		}	
		
		if(setID != null)
		{
			for(String s : setID)
			{
				Log.i("setID Strings",s);
			}
		}
		
			 infoNotif = builder.setContentTitle(titleMain)
				.setContentText(contextText)
				.setTicker(setTickerText)
				
				.setSmallIcon(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()))
				.setContentIntent(pendingIntent).build();
		 
		
		
		NotificationManager manager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
		
		manager.notify(0, infoNotif);	
    }
}
