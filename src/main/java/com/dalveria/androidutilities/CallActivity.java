/*
 * A singleton bridge that Unity code calls to show toasts and alert dialogs on Unity's current
 * activity, and to save PNG images into a folder under the public DCIM directory. Each UI action
 * is posted to the activity's UI thread with runOnUiThread. Dialog button presses and image decode
 * failures go back through UnityPlayer.UnitySendMessage to the game object named in objName.
 * setObjectName must therefore run before any dialog or image call, or the messages are sent to an
 * empty object name.
 */
package com.dalveria.androidutilities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
public class CallActivity 
{
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	public static CallActivity instance;
	UnityPlayer mUnityPlayer;
	/**
	 * objName is the receiver of every UnitySendMessage call in this class and stays empty until
	 * setObjectName assigns it.
	 */
	String objName = "", title="", msg="", positive="", negative="", neutral="", iconName="", funcName="";
	boolean toastLength = false;
	public static CallActivity getInstance() {
		if (instance == null) {
			instance = new CallActivity();
		}
		return instance;
	}
	/**
	 * Every method here uses Unity's static current activity as its context and UI thread, so it
	 * must be non-null when they run.
	 */
	public Activity getActivity(){
		return UnityPlayer.currentActivity;
	}
	public void toastLong(final String text)
	{
		// The toast is built inside the posted Runnable because the caller may be on Unity's own
		// thread rather than the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(getActivity(), text, duration);
				toast.show();
			}
		});
	}
	public void toastShort(final String text)
	{
		getActivity().runOnUiThread(new Runnable() {
			public void run()
			{
			
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(getActivity(), text, duration);
				toast.show();
			}
		});
	}
	
	public void dialogBoxWithTwoButtons(final String title,final String msg,final String PositiveName,final String negativeName,final String iconName,final String TAG)
	{
		getActivity().runOnUiThread(new Runnable() {
		 public void run() 
			{	

				ContextThemeWrapper themedContext;
				// API 11 and later get the Holo dialog theme without an action bar; older devices
				// fall back to the light theme without a title bar.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar );
				}
				else {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar );
				}
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(themedContext);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				// getIdentifier returns 0 when the package has no drawable with this name, for
				// example an empty iconName, so the icon is set only for a positive id.
				int iconId = getActivity().getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());	
				Log.d("icon id " , iconName+ " " + String.valueOf(iconId));
				if(iconId>0)
				{	alertDialog.setIcon(iconId);}
				alertDialog.setPositiveButton(PositiveName, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
							// TAG goes back as the message argument so the receiver can tell which
							// dialog was answered. For example, TAG "quit" calls
							// pressedPositive("quit") on objName.
							UnityPlayer.UnitySendMessage(objName, "pressedPositive", TAG);
						}
					});
				alertDialog.setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
							UnityPlayer.UnitySendMessage(objName, "pressedNegative", TAG);
						}	
				});
				alertDialog.create().show();
			}
		});
		
	}
	public void dialogBoxWithThreeButtons(final String title,final String msg,final String PositiveName,final String negativeName,final String neutralName,final String iconName,final String TAG)
	{
		getActivity().runOnUiThread(new Runnable() {
			 public void run() 
			{	
				ContextThemeWrapper themedContext;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar );
				}
				else {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar );
				}
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(themedContext);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				int iconId = getActivity().getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());	
				Log.d("icon id " , iconName+ " " + String.valueOf(iconId));
				if(iconId>0)
				{	alertDialog.setIcon(iconId);}
				alertDialog.setPositiveButton(PositiveName, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
							UnityPlayer.UnitySendMessage(objName, "pressedPositive", TAG);
						}
					});
				alertDialog.setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
							UnityPlayer.UnitySendMessage(objName, "pressedNegative", TAG);
						}	
				});
				 // The third button reports through pressedNeutral, using the same object and TAG
				 // as the other two buttons.
				 alertDialog.setNeutralButton(neutralName, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	UnityPlayer.UnitySendMessage(objName, "pressedNeutral", TAG);
			            }
			        });
				alertDialog.show();
			}
		});
	}
	public void dialogBoxWithOneButton(final String title,final String msg,final String buttonName,final String iconName,final String TAG)
	{
		getActivity().runOnUiThread(new Runnable() {
			 public void run() 
			{	
				ContextThemeWrapper themedContext;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar );
				}
				else {
				     themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar );
				}	
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(themedContext);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				int iconId = getActivity().getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());	
				Log.d("icon id " , iconName+ " " + String.valueOf(iconId));
				if(iconId>0)
				{	alertDialog.setIcon(iconId);}
				// The single button is the positive one, so the receiver is told through
				// pressedPositive, just as with the two-button and three-button dialogs.
				alertDialog.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
							UnityPlayer.UnitySendMessage(objName, "pressedPositive", TAG);
						}
					});
				alertDialog.show();
			}
		});
	}
	public void setObjectName(String objectName)
	{
		Log.d("NATIVE", "Object Name " + objectName);
		 // Later callbacks read the new name. A dialog that is already showing sends to whatever
		 // name is set when its button is pressed.
		 objName = objectName;
	}
	/**
	 * Decodes the encoded image bytes to a Bitmap and saves it as a PNG under
	 * DCIM/folderName/nameWithExtension.
	 */
	public void StoreImageToGallery(byte[] imageData, String folderName, String nameWithExtension)
	{
		Log.d("NATIVE", "StoreImageToGallery");
		Bitmap bmp;
		try
		{
			  // An exception here, for example from a null array at imageData.length, sends
			  // "failed" to bytesToImageResponse. Bytes that cannot be decoded make
			  // decodeByteArray return null instead, and that null reaches saveImage.
			  bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		} 
		catch (Exception e)
		{
			UnityPlayer.UnitySendMessage(objName, "bytesToImageResponse", "failed");
			return;
		}	
		
		saveImage(bmp,folderName,nameWithExtension);
	}
	@TargetApi(Build.VERSION_CODES.FROYO)
	void saveImage(Bitmap myBitmap, String folderName, String nameWithExtension)
	{
		// With folderName "Shots", the folder is the public DCIM directory followed by "/Shots".
		File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + folderName);
		if(!path.exists())//check if the folder Exists ..
		{
			path.mkdirs();		
			Log.d("NATIVE", "path does NOT exist");
		}else Log.d("NATIVE", "path exists");
		               
		String pathInString = path.getAbsolutePath(); //get the path as string
		Log.d("NATIVE", "pathInString " + pathInString);
		File fn = new File(path, nameWithExtension);//Create a new file, specifying the path
	    // try-with-resources closes the stream whether or not compress or the broadcast throws.
	    try (FileOutputStream out = new FileOutputStream(fn)) {
	           
	           // PNG is lossless, so the quality value of 100 has no effect on the output.
	           myBitmap.compress(Bitmap.CompressFormat.PNG,100, out);
	           out.flush();

	           // Tell the media scanner about the new file so that it is
	           // immediately available to the user.
	           Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	           Uri contentUri = Uri.fromFile(fn);
	           mediaScanIntent.setData(contentUri);
	           getActivity().sendBroadcast(mediaScanIntent);
	    	}

	    	catch (Exception e) {
	    			// Failures here are only printed. Nothing is sent to Unity, and the "saveImage
	    			// Done" log still follows.
	    			e.printStackTrace();
	    	}
	    Log.d("NATIVE", "saveImage Done");
	}
}
