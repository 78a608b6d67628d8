/*
 * Connects a Unity game to several Android services from one activity that Unity calls by method
 * name: sign-in, achievements and leaderboards through mHelper, Chartboost and AdColony ads,
 * Flurry analytics, Batch push and offers, in-app purchases through the Play billing service and
 * the com.sec.android.iap service, a video overlay and a scheduled notification. Most results
 * reach Unity later through UnityPlayer.UnitySendMessage to the GameObject named in objName, as
 * strings whose fields are joined by '^', '^^', '#' or '##', so setObjectName should run before
 * anything that reports back. The lifecycle methods keep each SDK in step with the activity. Flags
 * such as CBoncreateCalled, batchFlag, googleIsBind, isBind, canCall and initFlag record which
 * setup step has finished and gate later calls. Store work runs on worker threads or through
 * startActivityForResult and startIntentSenderForResult, and onActivityResult sorts the replies by
 * the request codes 2001, 2002, 1001 and 1000.
 */
package com.dalveria.googleplayservicesandroidproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.vending.billing.IInAppBillingService;
import com.batch.android.Batch;
import com.batch.android.BatchURLListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.sec.android.iap.IAPConnector;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the Unity player activity and also as the listener object for sign-in, AdColony and
 * Batch callbacks, so those SDKs call straight back into this instance. Unity drives it by calling
 * its public methods; answers come back as UnitySendMessage calls, not return values, except for
 * the few getters that return directly.
 */
public class GPGSActivity extends UnityPlayerNativeActivity implements GameHelper.GameHelperListener,
        AdColonyAdListener, AdColonyAdAvailabilityListener, AdColonyV4VCListener, BatchUnlockListener, BatchURLListener
{
    public static Activity _activity;

    public static GPGSActivity _instance;

    private Chartboost cb;

    /**
     * Locations added by _interstitialRequestForLocation(location, false). Both lists are created
     * empty only in _startSession, so the location methods that read or change them need that call
     * to have run first.
     */
    List<String> locationsDisallowedForInterstitialRequest;
    /**
     * Locations added by _interstitialDisplayForLocation(location, false); created together with
     * the request list in _startSession.
     */
    List<String> locationsDisallowedForInterstitialDisplay;
    /**
     * These six flags are reset to true by each _startSession call and changed afterwards only by
     * the matching _set... and setPause... methods.
     */
    boolean shouldDisplayMoreAppsBool;
    boolean shouldRequestMoreAppsBool;
    boolean shouldRequestInterstitialsInFirstSessionBool;
    boolean shouldDisplayLoadingViewForMoreAppsBool;
    boolean pauseForRequests;
    boolean pauseForDisplays;
    /**
     * Static so that the prepared listener and the back-key listener built inside playVideo can
     * reach the loading dialog; each playVideo call replaces it with a new dialog.
     */
    public static ProgressDialog progressDialog_vv;

    /**
     * Created in onCreate. Every sign-in, player, game, achievement and leaderboard method below
     * goes through it, so none of them may run before onCreate.
     */
    public GameHelper mHelper;


    static final int RC_SELECT_PLAYERS = 10000;

    static final int RC_INVITATION_INBOX = 10001;

    static final int RC_WAITING_ROOM = 10002;

    /**
     * Passed as the forceReload argument of every loadAchievements call in this class; it is
     * public so Unity can switch it before a request.
     */
    public boolean forceReload = false;

    private String[] mAdditionalScopes;

    /**
     * Bit flags meant to be OR-ed together: GAMES 1, PLUS 2 and APPSTATE 4 add up to CLIENT_ALL 7,
     * and GAMES | APPSTATE gives 5.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_ALL = 7;

    public int mRequestedClients = CLIENT_GAMES;


    public String mDebugTag = "BaseGameActivity";

    public boolean mDebugLog = false;

    /**
     * Target GameObject name for the UnitySendMessage calls in this class. setObjectName sets it;
     * some paths test it against null before sending, but it starts as an empty string rather than
     * null.
     */
    String objName = "";

    final String TAG = "NATIVE";
    /**
     * Compared in isValidIAPPackage with the hashCode of the first signing signature of the
     * com.sec.android.iap package.
     */
    private static final int IAP_SIGNATURE_HASHCODE = 2055122763;

    /**
     * Set when mSamsungServiceConn connects and cleared when that connection is lost; init and the
     * two item queries call it from worker threads.
     */
    IAPConnector mIAPConnector;
    /**
     * Shared replies: bundle holds the last init reply and bb the last item-list or inbox reply.
     * The jsonData_ parsers read bb, so they rely on being called right after the worker thread
     * stores it.
     */
    Bundle bundle = null, bb = null;
    /**
     * Worker built by initThread for the product-details query; set to null when billing is not
     * bound, which tells queryingForItemsAvailableForPurchase not to start anything.
     */
    Thread thread;

    /**
     * Name of the private SharedPreferences file that setNotificationData writes the notification
     * texts to.
     */
    public static final String MyNotificationFile = "MyNotificationFile";

    /**
     * Becomes true only when the account activity started by login returns RESULT_OK under request
     * 1001. The Samsung init, item queries and purchase all check it.
     */
    boolean canCall = false;
    /**
     * Marks that bindSamsungService has issued a bind. It is set when the bind is requested,
     * before mSamsungServiceConn reports a connection, and cleared by unbindSamsungService.
     */
    boolean isBind = false;
    /**
     * Set true by init's worker thread when the init reply has status 0; the item queries and
     * purchaseSamsungItem refuse to run until then.
     */
    boolean initFlag = false;

    // IInAppBillingService wihtout samsung
    IInAppBillingService mService;
    // List of Inventory (SKU);
    Bundle querySkus, skuDetails = null;
    /**
     * True from onServiceConnected until a lost connection or unbindService. Each Play billing
     * method below checks it before touching mService.
     */
    boolean googleIsBind = false;
    // service connection
    ServiceConnection mServiceConn = new ServiceConnection() {
        // The platform calls onServiceDisconnected when the bound service's process goes away, not
        // when unbindService is called, so this is the path for a lost connection only.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            showLog("unbind 2 disconnected");
            mService = null;
            UnityPlayer.UnitySendMessage(objName, "GoogleBindingDisconnected", "");
            googleIsBind = false;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy that every later billing call uses; Unity is
            // told the binding is ready through GoogleBindingConnected.
            mService = IInAppBillingService.Stub.asInterface(service);
            showLog("connected");
            UnityPlayer.UnitySendMessage(objName, "GoogleBindingConnected", "");
            googleIsBind = true;
        }
    };


    boolean oncreateCalled = false;

    public void setRequestedClients(int requestedClients, String... additionalScopes) {
        mRequestedClients = requestedClients;
        mAdditionalScopes = additionalScopes;
    }

    boolean GPGSoncreateCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        showLog("oc create called.");

        // getActivity() returns UnityPlayer.currentActivity. mHelper is set up for the games
        // client only, with this activity as the listener that receives onSignInSucceeded and
        // onSignInFailed.
        mHelper = new GameHelper(getActivity());
        mHelper.enableDebugLog(true, "BaseGame");

        mHelper.setup(this, CLIENT_GAMES);
        GPGSoncreateCalled = true;

        getSharedPreferences(MyNotificationFile, Context.MODE_PRIVATE);
        // Each time the activity is created, all notifications this app has posted are removed.
        NotificationManager notifManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancelAll();
    }


    /*
       Batch push configuration
     */
    public void initBatch(String GCM_senderID, String appID, String iconName, String largeIconName) {
        // Each argument is handed straight to Batch. A null icon name leaves that icon unset, and
        // icon names are drawable resource names resolved when this runs.
        Batch.Push.setGCMSenderId(GCM_senderID);

        Batch.setConfig(new Config(appID));

        if (iconName != null) {
            // getIdentifier returns 0 when no drawable has that name, and that 0 is then passed on
            // as the small icon id.
            int small_icon_id = UnityPlayer.currentActivity.getResources().getIdentifier(iconName, "drawable", UnityPlayer.currentActivity.getPackageName());
            Batch.Push.setSmallIconResourceId(small_icon_id);
        }
        if (largeIconName != null) {
            Batch.Push.setLargeIcon(BitmapFactory.decodeResource(getActivity().getResources(), getActivity().getResources().getIdentifier(largeIconName, "drawable", getActivity().getPackageName())));
        }
    }

    boolean batchFlag = false;

    /**
     * Registers this activity for unlock and URL callbacks and starts Batch. batchFlag makes every
     * later onStart register the listeners again and start Batch once more.
     */
    public void startBatchListeninig() {
        Batch.Unlock.setUnlockListener(this);

        Batch.Unlock.setURLListener(this);
        Batch.onStart(getActivity());
        batchFlag = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        showLog("onPause");

        // Paired with AdColony.resume in onResume so the ad SDK follows the activity's foreground
        // state.
        AdColony.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLog("onResume");

        // AdColony.resume receives the Unity activity from getActivity().
        AdColony.resume(getActivity());

        showLog("onResume DONE");
    }

    boolean CBoncreateCalled = false;
    boolean unityPauseAgain = false;

    @Override
    protected void onStart() {
        super.onStart();

        showLog("onStart");

        // Batch.onStart runs on every start; once startBatchListeninig has set batchFlag, the
        // block below calls it a second time after re-registering the listeners.
        Batch.onStart(getActivity());

        // Opens a Flurry session using the flurry_application_key string resource; onStop closes
        // it through onEndSession.
        onStartSession();

        // Chartboost's start, stop and destroy hooks run only after the UI-thread task in
        // _startSession has set CBoncreateCalled, so lifecycle events before the ad setup skip
        // Chartboost.
        if (CBoncreateCalled == true) {
            Chartboost.onStart(getActivity());
        }

        if (batchFlag) {
            Batch.Unlock.setUnlockListener(this);
            Batch.Unlock.setURLListener(this);
            Batch.onStart(getActivity());
        }
        showLog("onstart done");
    }

    @Override
    protected void onStop() {

        // Batch.onStop comes before super.onStop, the reverse of onStart where Batch.onStart
        // follows super.onStart.
        Batch.onStop(getActivity());

        super.onStop();

        showLog("onStop");
        onEndSession();
        if (CBoncreateCalled == true) {
            Chartboost.onStop(getActivity());
        }
    }

    @Override
    protected void onDestroy() {

        // Batch is told about destruction before the activity's own teardown, the same order used
        // in onStop.
        Batch.onDestroy(getActivity());

        super.onDestroy();

        showLog("onDestroy");

        if (CBoncreateCalled == true) {
            Chartboost.onDestroy(getActivity());
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Lets Batch see each intent that arrives while the activity already exists, before the
        // default handling.
        Batch.onNewIntent(getActivity(), intent);
        super.onNewIntent(intent);
    }

    /**
     * Static so anonymous runnables and callbacks can reach the current activity without a
     * reference to this instance.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public void unityPause() {
        // mUnityPlayer comes from UnityPlayerNativeActivity. The Chartboost delegate pauses the
        // game when an interstitial or More Apps screen is displayed and resumes it on dismiss,
        // close, click or failure.
        mUnityPlayer.pause();
    }

    public void unityResume() {
        mUnityPlayer.resume();
    }


    // Chartboost
    public boolean _hasInterstitialAt(final String location) {
        // A null or empty location answers false without asking Chartboost. This check runs on the
        // caller's thread, while the cache and show methods post their work to the UI thread.
        if (location == null || location.length() <= 0)
            return false;

        return Chartboost.hasInterstitial(location);
    }

    public void _showMoreAppsAt(final String location) {
        // Posted to the UI thread, so this returns at once and the screen appears later; Unity
        // learns the outcome from the delegate callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.showMoreApps(location);
            }
        });
    }

    public void _cacheMoreAppsAt(final String location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the interstitial methods, no empty-location check is made before caching
                // More Apps.
                Chartboost.cacheMoreApps(location);
            }
        });
    }

    public boolean _hasMoreAppsAt(final String location) {
        if (location == null || location.length() <= 0)
            return false;

        return Chartboost.hasMoreApps(location);
    }

    public void _cacheInterstitialAt(final String location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The emptiness check runs inside the posted task, so an empty location is only
                // logged; Unity gets no message for it.
                if (location != null && location.length() > 0) {
                    Chartboost.cacheInterstitial(location);
                } else {
                    Log.e("NATIVE", "_cacheInterstitialAt: Location is Empty");
                }
            }
        });
    }

    public void _showInterstitialAt(final String location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (location != null && location.length() > 0) {
                    Chartboost.showInterstitial(location);
                } else {
                    Log.e("NATIVE", "_showInterstitialAt: Location is Empty");
                }
            }
        });
    }

    public void _interstitialRequestForLocation(String location, boolean yesOrNo) {

        // true removes the location; false adds it only if absent, which keeps duplicates out. For
        // 'Home', the calls false, false, true leave the list without 'Home', because the second
        // false adds nothing.
        if (yesOrNo) {
            locationsDisallowedForInterstitialRequest.remove(location);
        } else if (!locationsDisallowedForInterstitialRequest.contains(location)) {
            locationsDisallowedForInterstitialRequest.add(location);
        }
    }

    public void _interstitialDisplayForLocation(String location, boolean yesOrNo) {

        // Same add-once and remove rules as the request list, applied to the display list.
        if (yesOrNo) {
            locationsDisallowedForInterstitialDisplay.remove(location);
        } else if (!locationsDisallowedForInterstitialDisplay.contains(location)) {
            locationsDisallowedForInterstitialDisplay.add(location);
        }
    }

    public void _setDisplayLoadingViewForMoreApps(boolean yesOrNo) {
        // These four setters only store the value; _startSession resets all of them to true.
        shouldDisplayLoadingViewForMoreAppsBool = yesOrNo;
    }

    public void _setDisplayMoreApps(boolean yesOrNo) {
        shouldDisplayMoreAppsBool = yesOrNo;
    }

    public void _setRequestMoreApps(boolean yesOrNo) {
        shouldRequestMoreAppsBool = yesOrNo;
    }

    public void _setRequestInterstitialsInFirstSession(boolean yesOrNo) {
        shouldRequestInterstitialsInFirstSessionBool = yesOrNo;
    }

    public boolean isDisplayInterstitialAllowedForLocation(String location) {
        // A location is allowed unless _interstitialDisplayForLocation(location, false) has added
        // it; a null location is allowed unless null was added.
        return !locationsDisallowedForInterstitialDisplay.contains(location);
    }

    public boolean isRequestInterstitialAllowedForLocation(String location) {
        return !locationsDisallowedForInterstitialRequest.contains(location);
    }

    public String _getDisallowedLocationsForInterstitialRequest() {
        // Joins the entries with commas and no trailing comma: ['Home', 'Pause'] gives
        // 'Home,Pause', one entry gives just that entry, and an empty list gives ''.
        String disallowedLocations = "";

        for (int i = 0; i < locationsDisallowedForInterstitialRequest.size(); i++) {
            disallowedLocations = disallowedLocations + locationsDisallowedForInterstitialRequest.get(i);

            if (i + 1 < locationsDisallowedForInterstitialRequest.size())
                disallowedLocations += ",";
        }
        return disallowedLocations;
    }

    public String _getDisallowedLocationsForInterstitialDisplay() {
        // Same joining rule as the request variant, applied to the display list.
        String disallowedLocations = "";

        for (int i = 0; i < locationsDisallowedForInterstitialDisplay.size(); i++) {
            disallowedLocations = disallowedLocations + locationsDisallowedForInterstitialDisplay.get(i);
            if (i + 1 < locationsDisallowedForInterstitialDisplay.size())
                disallowedLocations += ",";
        }
        return disallowedLocations;
    }

    public void _allowAllLocationsForInterstitialRequests() {
        // Empties the list, so every location counts as allowed for requests again.
        locationsDisallowedForInterstitialRequest.clear();
    }

    public void _allowAllLocationsForInterstitialDisplays() {
        locationsDisallowedForInterstitialDisplay.clear();
    }

    public void setPauseForRequests(boolean pauseForRequests) {
        this.pauseForRequests = pauseForRequests;
    }

    public void setPauseForDisplays(boolean pauseForDisplays) {
        this.pauseForDisplays = pauseForDisplays;
    }

    public void initChartboost() {
        // Reads the app id and signature from the string resources chartboost_unity_app_id and
        // chartboost_unity_app_signature. A missing resource gives identifier 0, and getString(0)
        // then throws Resources.NotFoundException.
        String chartboostAppId = getString(getResources().getIdentifier("chartboost_unity_app_id", "string", getPackageName()));
        String chartboostAppSignature = getString(getResources().getIdentifier("chartboost_unity_app_signature", "string", getPackageName()));

        _startSession(chartboostAppId, chartboostAppSignature);
    }

    public void _startSession(final String appId, final String appSignature) {

        // New lists and reset flags mean that every call to _startSession discards location
        // settings made before it.
        locationsDisallowedForInterstitialRequest = new ArrayList<String>();
        locationsDisallowedForInterstitialDisplay = new ArrayList<String>();

        shouldDisplayLoadingViewForMoreAppsBool = true;
        shouldRequestMoreAppsBool = true;
        shouldDisplayMoreAppsBool = true;
        shouldRequestInterstitialsInFirstSessionBool = true;
        pauseForRequests = true;
        pauseForDisplays = true;

        final Activity gameActivity = UnityPlayer.currentActivity;

        // SDK setup runs on the UI thread. Chartboost.onCreate and onStart are called here
        // directly because the activity's onStart forwards to Chartboost only once
        // CBoncreateCalled is true, which this task sets last.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.startWithAppId(GPGSActivity.getActivity(), appId, appSignature);
                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                // Routes all Chartboost callbacks to chartBoostDelegate below, which forwards them
                // to Unity.
                Chartboost.setDelegate(chartBoostDelegate);
                Chartboost.onCreate(GPGSActivity.getActivity());
                Chartboost.onStart(GPGSActivity.getActivity());
                CBoncreateCalled = true;
            }
        });

    }

    /**
     * Turns Chartboost callbacks into UnitySendMessage calls named after the callback, with the
     * location (or uri) as payload. The should... methods answer true for every location and send
     * nothing; display callbacks pause Unity, and dismiss, close, click and failure callbacks
     * resume it.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            showLog("Chartboost: SHOULD REQUEST INTERSTITIAL '" + (location == null ? "null" : location));
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            showLog("Chartboost: SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            showLog("Chartboost: DID CACHE INTERSTITIAL '"
                    + (location != null ? location : "null"));

            UnityPlayer.UnitySendMessage(objName, "didCacheInterstitial", location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // error.name() is the enum constant's name and is used only for logging; Unity
            // receives just the location.
            showLog("Chartboost: DID FAIL TO LOAD INTERSTITIAL '"
                    + (location != null ? location : "null")
                    + " Error: " + error.name());
            // unityResume runs on a failed load even when no display callback paused the game
            // beforehand.
            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didFailToLoadInterstitial", location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            showLog("Chartboost: DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
            // Dismiss, close and click each resume Unity, so a screen that reports more than one
            // of them resumes it more than once.
            unityResume();


            UnityPlayer.UnitySendMessage(objName, "didDismissInterstitial", location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            showLog("Chartboost: DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didCloseInterstitial", location);
        }

        @Override
        public void didClickInterstitial(String location) {
            showLog("Chartboost: DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didClickInterstitial", location);

        }

        @Override
        public void didDisplayInterstitial(String location) {
            showLog("Chartboost: DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));

            UnityPlayer.UnitySendMessage(objName, "didDisplayInterstitial", location);

            // The pause set here is undone by the dismiss, close or click callbacks above.
            unityPause();

        }

        /** More Apps delegates... */
        @Override
        public boolean shouldRequestMoreApps(String location) {
            showLog("Chartboost: SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            showLog("Chartboost: SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));
            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {

            showLog("Chartboost: DID FAIL TO LOAD MOREAPPS "
                    + (location != null ? location : "null")
                    + " Error: " + error.name());

            // A failed More Apps load resumes Unity, matching the interstitial failure path.
            unityResume();
            UnityPlayer.UnitySendMessage(objName, "didFailToLoadMoreApps", location);
            showLog("Chartboost: DID FAIL TO LOAD MOREAPPS DONE");
        }

        @Override
        public void didCacheMoreApps(String location) {

            showLog("Chartboost: DID CACHE MORE APPS: " + (location != null ? location : "null"));
            UnityPlayer.UnitySendMessage(objName, "didCacheMoreApps", location);
        }

        @Override
        public void didDismissMoreApps(String location) {

            showLog("Chartboost: DID DISMISS MORE APPS "
                    + (location != null ? location : "null"));

            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didDismissMoreApps", location);
        }

        @Override
        public void didCloseMoreApps(String location) {

            showLog("Chartboost: DID CLOSE MORE APPS: " + (location != null ? location : "null"));

            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didCloseMoreApps", location);
        }

        @Override
        public void didClickMoreApps(String location) {

            showLog("Chartboost: DID CLICK MORE APPS: " + (location != null ? location : "null"));

            Chartboost.onBackPressed();
            unityResume();

            UnityPlayer.UnitySendMessage(objName, "didClickMoreApps", location);
        }

        @Override
        public void didDisplayMoreApps(String location) {

            showLog("Chartboost: DID DISPLAY MORE APPS: " + (location != null ? location : "null"));

            UnityPlayer.UnitySendMessage(objName, "didDisplayMoreApps", location);

            // Paired with the resume calls in the dismiss, close, click and failure callbacks for
            // More Apps.
            unityPause();
        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            showLog("Chartboost: DID FAILED TO RECORD CLICK "
                    + (uri != null ? uri : "null")
                    + ", error: " + error.name());

            // A failed click record also resumes Unity, and Unity receives the uri rather than a
            // location.
            unityResume();
            UnityPlayer.UnitySendMessage(objName, "didFailToRecordClick", uri);
        }

        /**
         * Rewarded Video section
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            // The rewarded-video callbacks log with Log.i directly, so they appear even when
            // showLog is switched off, and none of them pause or resume Unity.
            Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location == null ? "null" : location));
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));

            UnityPlayer.UnitySendMessage(objName, "didCacheRewardedVideo", location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                    location != null ? location : "null",
                    error.name()));

            UnityPlayer.UnitySendMessage(objName, "didFailToLoadRewardedVideo", location);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
            UnityPlayer.UnitySendMessage(objName, "didDismissRewardedVideo", location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
            UnityPlayer.UnitySendMessage(objName, "didCloseRewardedVideo", location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
            UnityPlayer.UnitySendMessage(objName, "didClickRewardedVideo", location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward value is only logged; Unity receives the location alone.
            Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
            UnityPlayer.UnitySendMessage(objName, "didCompleteRewardedVideo", location);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
            UnityPlayer.UnitySendMessage(objName, "didDisplayRewardedVideo", location);
        }


        @Override
        public void willDisplayVideo(String location) {
            Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
            UnityPlayer.UnitySendMessage(objName, "willDisplayVideo", location);
        }
    };

    // --------------------------------------------------------------------------------


    String activityResponseCodeToString(int respCode) {
        // Turns an activity result code into a label: RESULT_OK (-1) and RESULT_CANCELED (0) by
        // name, 10001 to 10005 by the fixed labels below, and any other code as its decimal text,
        // so 42 gives '42'.
        String result;

        switch (respCode) {
            case Activity.RESULT_OK:
                result = "RESULT_OK";
                break;
            case Activity.RESULT_CANCELED:
                result = "RESULT_CANCELED";
                break;
            case 10001:
                result = "RESULT_RECONNECT_REQUIRED";
                break;
            case 10002:
                result = "SIGN_IN_FAILED";
                break;
            case 10003:
                result = "RESULT_LICENSE_FAILED";
                break;
            case 10004:
                result = "RESULT_APP_MISCONFIGURED";
                break;
            case 10005:
                result = "RESULT_LEFT_ROOM";
                break;
            default:
                result = String.valueOf(respCode);
        }

        return result;
    }


    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Every result is also passed to mHelper, whatever its request code, before this method
        // checks its own codes.
        super.onActivityResult(request, response, data);


        mHelper.onActivityResult(request, response, data);

        // 2001 comes from purchaseItem, 2002 from subscriptions, 1001 from login and 1000 from
        // purchaseSamsungItem. Other codes, such as 1 from the achievement and leaderboard
        // screens, fall through here untouched.
        if (request == 2001) {

            data.getIntExtra("RESPONSE_CODE", 0);

            // for google ----------------------------
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (response == RESULT_OK) {
                try {
                    // Parses the purchase JSON. Any missing key throws JSONException into the
                    // catch, so Unity receives neither a success nor a failure message for that
                    // purchase.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchaseState = jo.getString("purchaseState");
                    // orderId is not read from the JSON in this branch; a fixed string is sent in
                    // its place.
                    String orderId = "GoogleChuss";
                    String packageName = jo.getString("packageName");
                    String purchaseTime = jo.getString("purchaseTime");
                    String developerPayload = jo.getString("developerPayload");
                    String purchaseToken = jo.getString("purchaseToken");

                    // Seven fields joined by '^' in the order sku, purchaseState, orderId,
                    // packageName, purchaseTime, developerPayload, purchaseToken, for example
                    // 'coins^0^GoogleChuss^pkg^1400^p^tok'.
                    String sendString = sku + "^" + purchaseState + "^" + orderId + "^" + packageName + "^" + purchaseTime + "^" + developerPayload + "^" + purchaseToken;

                    UnityPlayer.UnitySendMessage(objName, "googleOnPurchasedSuccess", sendString);

                    showLog("You have bought the " + sku + ". Excellent choice, adventurer!");

                } catch (Exception e) {
                    showLog("Failed to parse purchase data.");

                    e.printStackTrace();
                }

            } else {
                // Any result other than RESULT_OK, including a cancel, is reported as
                // googleOnPurchasedFailed with the raw result code, so a cancel sends '0'.
                Log.d("NATIVE", "result_ok_error 2001");

                UnityPlayer.UnitySendMessage(objName, "googleOnPurchasedFailed", String.valueOf(response));
            }

        } else if (request == 2002) {

            Log.d("NATIVE", "onActivityResult 2002");
            data.getIntExtra("RESPONSE_CODE", 0);

            // for google ----------------------------
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (response == RESULT_OK) {
                Log.d("NATIVE", "result_ok 2002");
                try {
                    // Same seven-field payload as the 2001 branch, but the orderId field is empty,
                    // which leaves two adjacent '^' in the message.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchaseState = jo.getString("purchaseState");
                    String orderId = "";
                    String packageName = jo.getString("packageName");
                    String purchaseTime = jo.getString("purchaseTime");
                    String developerPayload = jo.getString("developerPayload");
                    String purchaseToken = jo.getString("purchaseToken");

                    String sendString = sku + "^" + purchaseState + "^" + orderId + "^" + packageName + "^" + purchaseTime + "^" + developerPayload + "^" + purchaseToken;

                    UnityPlayer.UnitySendMessage(objName, "googleOnPurchasedSuccess", sendString);

                    showLog("You have bought the " + sku + ". Excellent choice, adventurer!");

                } catch (Exception e) {
                    showLog("Failed to parse purchase data.");

                    e.printStackTrace();
                }
            } else {
                Log.d("NATIVE", "result_ok_error 2002");

                UnityPlayer.UnitySendMessage(objName, "googleOnPurchasedFailed", String.valueOf(response));
            }        // end google

        }       // End Google
        else if (request == 1001) {
            // This is for login
            if (response == RESULT_OK) {

                showLog("Login successful");
                // canCall is set only on success; a later failed login does not reset an earlier
                // true value.
                canCall = true;

                if (objName != null) {
                    UnityPlayer.UnitySendMessage(objName, "loginSuccessful", "");
                }
            } else {
                showLog("Login unsuccessful");

                if (objName != null) {
                    UnityPlayer.UnitySendMessage(objName, "loginFailed", String.valueOf(response));
                }
            }
        } else if (request == 1000) {
            if (response == RESULT_OK) {
                // This is the result of the payment activity that purchaseSamsungItem started.
                showLog("payment successful");
                if (objName != null) {
                    UnityPlayer.UnitySendMessage(objName, "paymentSuccessful", "");
                }
            } else {
                showLog("payment unsuccessful");
                if (objName != null) {
                    UnityPlayer.UnitySendMessage(objName, "paymentFailed", String.valueOf(request));
                }
            }
        }

    }    // end ActivityResultCode

// --------------------------------------------------------------------------------


    public boolean isGooglePlayServiceAvilable() {
        // Any code other than ConnectionResult.SUCCESS, for example services missing, outdated or
        // disabled, answers false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }


    // Send msg to Unity
    public void setObjectName(String ObjName) {
        // Call this before anything that reports back, because each later UnitySendMessage targets
        // the name stored here.
        showLog("setObject " + ObjName);
        objName = ObjName;
    }

    public void showLog(String msg) {
        // Logs under TAG only after setNativeLog(true); logging is off by default. Several paths
        // call Log directly instead and always log.
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }

    boolean isShowLog = false;

    public void setNativeLog(boolean isTurn) {
        isShowLog = isTurn;
    }


    public void _signOut() {
        // Signs out only when mHelper reports a signed-in player; otherwise it just logs and Unity
        // gets no message.
        if (mHelper.isSignedIn()) {
            mHelper.signOut();
            showLog("signOut");
        } else {
            Log.d("Not signed In", "Not signed In");
        }

    }

    public boolean isConnecting() {
        // mHelper.getGamesClient() is used here without the sign-in check the methods below make.
        showLog("isConn");
        return mHelper.getGamesClient().isConnecting();
    }

    public boolean isConnected() {
        return mHelper.getGamesClient().isConnected();
    }

    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    /**
     * **********Login Sign In Methods**********
     */

    public void signIn() {
        // When a player is already signed in, Unity gets onSignInSucceeded at once, the same
        // message the listener sends, so Unity can treat both paths alike.
        showLog("signIn");
        if (!mHelper.isSignedIn()) {
            mHelper.beginUserInitiatedSignIn();
        } else {
            //player already signed in
            showLog("Already signed In");
            UnityPlayer.UnitySendMessage(objName, "onSignInSucceeded", "");
        }
    }

    /**
     * Called through the listener that onCreate registered with mHelper.setup.
     */
    @Override
    public void onSignInSucceeded() {
        showLog("sign in Succeeded");
        UnityPlayer.UnitySendMessage(objName, "onSignInSucceeded", "");
    }

    @Override
    public void onSignInFailed() {
        showLog("sign in failed");
        UnityPlayer.UnitySendMessage(objName, "onSignInFailed", "");
    }

    public String getPlayerName() {
        //get player's name
        String playerName;
        // Returns '' when no player is signed in.
        if (mHelper.isSignedIn()) {
            playerName = mHelper.getGamesClient().getCurrentPlayer().getDisplayName();
        } else {
            //player not signed in, cannot get player name
            showLog("Not signed In");
            playerName = "";
        }
        return playerName;
    }

    public String getPlayerId() {
        String playerId;
        //get player's id
        if (mHelper.isSignedIn()) {
            playerId = mHelper.getGamesClient().getCurrentPlayer().getPlayerId();
        } else {
            //player not signed in, cannot get player id
            showLog("Not signed In");
            playerId = "";
        }
        return playerId;
    }

    public int getAchievementTotalCount() {
        int achievementTotalCount;
        if (mHelper.isSignedIn()) {
            // -1 marks the signed-out case, which keeps it apart from a real count of 0.
            achievementTotalCount = mHelper.getGamesClient().getCurrentGame().getAchievementTotalCount();
        } else {
            //player not signed in, cannot get achievement count
            Log.d("Not signed In", "Not signed In");
            achievementTotalCount = -1;
        }
        return achievementTotalCount;
    }

    public String getGameApplicationId() {
        // This getter and the game getters after it read the current game from mHelper and return
        // '' when signed out; getLeaderboardCount returns -1 instead.
        String applicationId;
        if (mHelper.isSignedIn()) {
            applicationId = mHelper.getGamesClient().getCurrentGame().getApplicationId();
        } else {
            showLog("Not signed In");
            applicationId = "";
        }
        return applicationId;
    }

    public String getGameDescription() {

        String description;
        if (mHelper.isSignedIn()) {
            description = mHelper.getGamesClient().getCurrentGame().getDescription();
        } else {
            showLog("Not signed In");
            description = "";
        }
        return description;
    }

    public String getGameDeveloperName() {
        String developerName;
        if (mHelper.isSignedIn()) {
            developerName = mHelper.getGamesClient().getCurrentGame().getDeveloperName();
        } else {
            showLog("Not signed In");
            developerName = "";
        }
        return developerName;
    }

    public String getGameDisplayName() {
        String displayName;
        if (mHelper.isSignedIn()) {
            displayName = mHelper.getGamesClient().getCurrentGame().getDisplayName();
        } else {
            showLog("Not signed In");
            displayName = "";
        }
        return displayName;
    }

    public String getGameInstancePackageName() {
        String instancePackageName;
        if (mHelper.isSignedIn()) {
            instancePackageName = mHelper.getGamesClient().getCurrentGame().getInstancePackageName();
        } else {
            showLog("Not signed In");
            instancePackageName = "";
        }
        return instancePackageName;
    }

    public int getLeaderboardCount() {
        int leaderboardCount;
        if (mHelper.isSignedIn()) {
            leaderboardCount = mHelper.getGamesClient().getCurrentGame().getLeaderboardCount();
        } else {
            showLog("Not signed In");
            leaderboardCount = -1;
        }
        return leaderboardCount;
    }

    public String getGamePrimaryCategory() {
        String primaryCategory;
        if (mHelper.isSignedIn()) {
            primaryCategory = mHelper.getGamesClient().getCurrentGame().getPrimaryCategory();
        } else {
            showLog("Not signed In");
            primaryCategory = "";
        }
        return primaryCategory;
    }

    public String getGameSecondaryCategory() {

        String secondaryCategory;
        if (mHelper.isSignedIn()) {
            secondaryCategory = mHelper.getGamesClient().getCurrentGame().getSecondaryCategory();
        } else {
            showLog("Not signed In");
            secondaryCategory = "";
        }
        return secondaryCategory;
    }

    public String getHiResImageUri() {
        String imageUrl;
        if (mHelper.isSignedIn()) {
            // The Uri is converted with toString() and is read only while signed in.
            imageUrl = mHelper.getGamesClient().getCurrentGame().getHiResImageUri().toString();
        } else {
            showLog("Not signed In");
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * **********Achievement Methods**********
     */

    public void unlockAchievement(String achievementId) {
        //unlock achievement
        if (mHelper.isSignedIn()) {
            // Unity gets OnAchievementUnlock as 'status^^achievementId', with a double caret
            // between the two fields. A signed-out call only logs and sends nothing.
            mHelper.getGamesClient().unlockAchievementImmediate(new OnAchievementUpdatedListener() {
                @Override
                public void onAchievementUpdated(final int statusCode, final String updatedAchievementId) {
                    showLog("unlock Ach" + updatedAchievementId);
                    UnityPlayer.UnitySendMessage(objName, "OnAchievementUnlock", String.valueOf(statusCode) + "^^" + updatedAchievementId);
                }
            }, achievementId);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    public void incrementAchievement(String achievementId, int incrementValue) {
        //increment achievement
        if (mHelper.isSignedIn()) {
            // Same 'status^^achievementId' reply as unlockAchievement, under
            // OnAchievementIncrement; incrementValue is the number of steps to add.
            mHelper.getGamesClient().incrementAchievementImmediate(new OnAchievementUpdatedListener() {
                @Override
                public void onAchievementUpdated(final int statusCode, final String updatedAchievementId) {
                    showLog("inc ach" + updatedAchievementId);
                    UnityPlayer.UnitySendMessage(objName, "OnAchievementIncrement", String.valueOf(statusCode) + "^^" + updatedAchievementId);
                }
            }, achievementId, incrementValue);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    public void displayAllAchievements() {
        //display all achievements
        if (mHelper.isSignedIn()) {
            // The achievements screen is started with request code 1, which onActivityResult
            // passes only to mHelper.
            getActivity().startActivityForResult(mHelper.getGamesClient().getAchievementsIntent(), 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }


    public void revealAchievement(String achievementId) {
        //reveals achievement on the google server
        if (mHelper.isSignedIn()) {
            // Sent without a listener, so Unity gets no reply.
            mHelper.getGamesClient().revealAchievement(achievementId);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Loads all achievements and answers receiveAchievementNameForId as 'status^name^id'. Exactly
     * one reply is sent: the matching name on success, an empty name with the failing status, or
     * status 110011 with an empty name when the load succeeded but no achievement has this id.
     */
    public void requestAchievementNameForId(final String id) {
        //Request an achievement's name
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {

                    // The scan runs on the UI thread and the buffer is closed at the end of this
                    // runnable, so no entry from it may be kept after it returns.
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    // Linear search by exact equals on the id, so case and spacing
                                    // must match.
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        s = buffer.get(i).getName();
                                        String returnID = buffer.get(i).getAchievementId();
                                        showLog("request ach name" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveAchievementNameForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }//end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementNameForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementNameForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();

                        }
                    });

                }
            }, forceReload);

        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same load, search and single-reply pattern as requestAchievementNameForId, under
     * receiveAchievementTotalStepsForId. '-1' is sent as the value whenever no step count was
     * read, including on a failed load.
     */
    public void requestAchievementTotalStepsForId(final String id) {
        //Request an achievement's Total Steps
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        s = String.valueOf(buffer.get(i).getTotalSteps());
                                        String returnID = buffer.get(i).getAchievementId();
                                        showLog("request ach total steps" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveAchievementTotalStepsForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }//end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementTotalStepsForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementTotalStepsForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();
                        }
                    });
                }

            }, forceReload);

        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same pattern again under receiveAchievementCurrentStepsForId. If reading the current steps
     * throws, Unity still gets exactly one reply, carrying '-1' and the requested id.
     */
    public void requestAchievementCurrentStepsForId(final String id) {
        //Request an achievement's Current Steps
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        try {
                                            s = String.valueOf(buffer.get(i).getCurrentSteps());
                                            String returnID = buffer.get(i).getAchievementId();
                                            showLog("request ach current steps" + s);
                                            UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        } catch (Exception e) {
                                            UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                        }

                                        notFound = false;
                                        break;
                                    } // if
                                }//end loop
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }
                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementCurrentStepsForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();
                        }
                    });
                }

            }, forceReload);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same pattern under receiveAchievementTypeForId, with one difference: a failed load sends an
     * empty value, while a missing id sends '-1'.
     */
    public void requestAchievementTypeForId(final String id) {
        //Request an achievement's Type
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        s = String.valueOf(buffer.get(i).getType());
                                        String returnID = buffer.get(i).getAchievementId();
                                        showLog("request ach type" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveAchievementTypeForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementTypeForId", String.valueOf(statusCode) + "^" + "" + "^" + id);
                                notFound = false;
                            }
                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementTypeForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();

                        }
                    });

                }

            }, forceReload);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same pattern as the name lookup, under receiveAchievementDescriptionForId, with an empty
     * string as the value when nothing is found.
     */
    public void requestAchievementDescriptionForId(final String id) {
        //Request an achievement's Description
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {

                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        s = buffer.get(i).getDescription();
                                        String returnID = buffer.get(i).getAchievementId();
                                        showLog("request ach desc" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveAchievementDescriptionForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }//end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementDescriptionForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementDescriptionForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();

                        }
                    });
                }

            }, forceReload);

        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same pattern under receiveAchievementStateForId, with '-1' as the value when nothing is
     * found.
     */
    public void requestAchievementStateForId(final String id) {
        //Request an achievement's State
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
                @Override
                public void onAchievementsLoaded(final int statusCode, final AchievementBuffer buffer) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getAchievementId().equals(id)) {
                                        s = String.valueOf(buffer.get(i).getState());
                                        String returnID = buffer.get(i).getAchievementId();
                                        showLog("request ach state" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveAchievementStateForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }//end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementStateForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveAchievementStateForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();

                        }
                    });
                }

            }, forceReload);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * **********Leaderboard Methods**********
     */

    public void submitScore(String leaderboardId, int score) {
        if (mHelper.isSignedIn()) {
            // Submits immediately and replies OnScoreSubmitted as 'status^^leaderboardId', taking
            // the id from the result object rather than from the argument.
            mHelper.getGamesClient().submitScoreImmediate(new OnScoreSubmittedListener() {
                @Override
                public void onScoreSubmitted(final int statusCode, SubmitScoreResult result) {
                    showLog("submit score" + String.valueOf(statusCode) + "^" + result.getLeaderboardId());
                    UnityPlayer.UnitySendMessage(objName, "OnScoreSubmitted", String.valueOf(statusCode) + "^^" + result.getLeaderboardId());
                }
            }, leaderboardId, score);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    public void displayLeaderboardForId(String leaderboardId) {
        //display leaderboard
        if (mHelper.isSignedIn()) {
            // Started with request code 1 like the achievements screen; onActivityResult hands it
            // only to mHelper.
            getActivity().startActivityForResult(mHelper.getGamesClient().getLeaderboardIntent(leaderboardId), 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }

    }

    public void displayAllLeaderborads() {

        if (mHelper.isSignedIn()) {
            getActivity().startActivityForResult(mHelper.getGamesClient().getAllLeaderboardsIntent(), 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Loads scores around the player and sends them in one receiveLeaderboardDataSuccess message.
     * Entries are split by '^' and fields by '#' in the order display rank, display score, holder
     * name, timestamp millis, holder player id, hi-res image uri. Two entries give
     * 'r#s#n#t#p#u^r#s#n#t#p#u', and zero entries give ''. A failed load sends
     * receiveLeaderboardDataFail with the status.
     */
    public void getLeaderboardData(String leaderboardId, int timeSpan, int collection, int listLimit) {
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
                @Override
                public void onLeaderboardScoresLoaded(final int statusCode,
                                                      final LeaderboardBuffer leaderboard,
                                                      final LeaderboardScoreBuffer scores) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "";
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < scores.getCount(); i++) {
                                    s += scores.get(i).getDisplayRank() + "#" +
                                            scores.get(i).getDisplayScore() + "#" +
                                            scores.get(i).getScoreHolderDisplayName() + "#" +
                                            String.valueOf(scores.get(i).getTimestampMillis()) + "#" +
                                            scores.get(i).getScoreHolder().getPlayerId() + "#" +
                                            scores.get(i).getScoreHolderHiResImageUri();
                                    // The separator goes after every entry except the last, so the
                                    // message never ends in '^'.
                                    if (i != scores.getCount() - 1)
                                        s += "^";
                                    showLog(scores.get(i).getDisplayRank() + " " +
                                            scores.get(i).getDisplayScore() + " " +
                                            scores.get(i).getScoreHolderDisplayName() + " " +
                                            String.valueOf(scores.get(i).getTimestampMillis()) + " " +
                                            scores.get(i).getScoreHolder().getPlayerId() + " " +
                                            scores.get(i).getScoreHolderHiResImageUri()
                                    );
                                }
                                showLog(s);
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardDataSuccess", s);

                            } else {
                                Log.e(TAG, String.valueOf(statusCode));
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardDataFail", String.valueOf(statusCode));
                            }
                            // Both buffers are closed on the success and failure paths alike.
                            leaderboard.close();
                            scores.close();
                        }
                    });
                }
            }, leaderboardId, timeSpan, collection, listLimit);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same single-reply pattern as the achievement lookups, over leaderboard metadata:
     * 'status^displayName^id', an empty name with the failing status, or 110011 when the load
     * succeeded without that id.
     */
    public void requestLeaderboardNameForId(final String id) {
        //Request an leaderboard's name
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadLeaderboardMetadata(new OnLeaderboardMetadataLoadedListener() {
                @Override
                public void onLeaderboardMetadataLoaded(final int statusCode,
                                                        final LeaderboardBuffer buffer) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getLeaderboardId().equals(id)) {
                                        s = buffer.get(i).getDisplayName();
                                        String returnID = buffer.get(i).getLeaderboardId();
                                        showLog("RL name" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardNameForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }               //end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardNameForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardNameForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();

                        }
                    });

                }
            });
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }


    /**
     * Same pattern under receiveLeaderboardScoreOrderForId, with '-1' as the value when the order
     * was not found.
     */
    public void requestLeaderboardScoreOrderForId(final String id) {
        //Request an leaderboards's scoreOrder
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadLeaderboardMetadata(new OnLeaderboardMetadataLoadedListener() {
                @Override
                public void onLeaderboardMetadataLoaded(final int statusCode, final LeaderboardBuffer buffer) {

                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            boolean notFound = true;
                            if (statusCode == GamesClient.STATUS_OK) {
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    if (buffer.get(i).getLeaderboardId().equals(id)) {
                                        s = String.valueOf(buffer.get(i).getScoreOrder());
                                        String returnID = buffer.get(i).getLeaderboardId();
                                        showLog("RL scoreOrder" + s);
                                        UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardScoreOrderForId", String.valueOf(statusCode) + "^" + s + "^" + returnID);
                                        notFound = false;
                                        break;
                                    }               //end loop
                                }
                            } else {

                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardScoreOrderForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                                notFound = false;
                            }

                            if (notFound) {
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardScoreOrderForId", "110011" + "^" + s + "^" + id);
                            }
                            buffer.close();


                        }
                    });

                }
            });
        } else {
            Log.d("Not signed In", "Not signed In");
        }

    }

    /**
     * Asks for player-centred scores with a limit of 1 and reports the first entry's raw score as
     * 'status^score^id'. '-1' covers both an empty result and a failed load, and either way
     * exactly one reply is sent.
     */
    public void requestLeaderboardRawScoreForId(final String id, int timeSpan, int collection) {
        // Request an leaderboard's Raw Score
        if (mHelper.isSignedIn()) {

            mHelper.getGamesClient().loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
                @Override
                public void onLeaderboardScoresLoaded(final int statusCode,
                                                      final LeaderboardBuffer leaderboard,
                                                      final LeaderboardScoreBuffer scores) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            if (statusCode == GamesClient.STATUS_OK) {
                                if (scores.getCount() > 0) s = String.valueOf(scores.get(0).getRawScore());
                                showLog("RL Raw score" + s);
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRawScoreForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            } else {
                                Log.d("Error", String.valueOf(statusCode));
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRawScoreForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            }
                            leaderboard.close();
                            scores.close();
                        }
                    });
                }
            }, id, timeSpan, collection, 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same request as requestLeaderboardRawScoreForId, reporting the first entry's rank under
     * receiveLeaderboardRankForId.
     */
    public void requestLeaderboardRankForId(final String id, int timeSpan, int collection) {
        // Request an leaderboard's Rank
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
                @Override
                public void onLeaderboardScoresLoaded(final int statusCode,
                                                      final LeaderboardBuffer leaderboard,
                                                      final LeaderboardScoreBuffer scores) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            if (statusCode == GamesClient.STATUS_OK) {
                                if (scores.getCount() > 0) s = String.valueOf(scores.get(0).getRank());
                                showLog("RL rank" + s);
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRankForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            } else {
                                Log.d("Error", String.valueOf(statusCode));
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardRankForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            }
                            leaderboard.close();
                            scores.close();
                        }
                    });

                }
            }, id, timeSpan, collection, 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }

    /**
     * Same request again, reporting the first entry's timestamp in milliseconds under
     * receiveLeaderboardTimestampMillisForId.
     */
    public void requestLeaderboardTimestampMillisForId(final String id, int timeSpan, int collection) {
        // Request an leaderboard's TimeStamp
        if (mHelper.isSignedIn()) {
            mHelper.getGamesClient().loadPlayerCenteredScores(new OnLeaderboardScoresLoadedListener() {
                @Override
                public void onLeaderboardScoresLoaded(final int statusCode,
                                                      final LeaderboardBuffer leaderboard,
                                                      final LeaderboardScoreBuffer scores) {
                    GPGSActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String s = "-1";
                            if (statusCode == GamesClient.STATUS_OK) {
                                if (scores.getCount() > 0) s = String.valueOf(scores.get(0).getTimestampMillis());
                                showLog("RL Time" + s);
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardTimestampMillisForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            } else {
                                Log.d("Error", String.valueOf(statusCode));
                                UnityPlayer.UnitySendMessage(objName, "receiveLeaderboardTimestampMillisForId", String.valueOf(statusCode) + "^" + s + "^" + id);
                            }
                            leaderboard.close();
                            scores.close();
                        }
                    });
                }
            }, id, timeSpan, collection, 1);
        } else {
            Log.d("Not signed In", "Not signed In");
        }
    }


//  Flurry part    ****************************************************************************************


    public void onStartSession() {
        // Called from onStart on every activity start. A missing flurry_application_key resource
        // gives identifier 0, and getString(0) then throws.
        String flurry_application_key = getString(getResources().getIdentifier("flurry_application_key", "string", getPackageName()));

        FlurryAgent.onStartSession(getActivity(), flurry_application_key);
    }


    public void onEndSession() {
        // Called from onStop, closing the session that onStartSession opened for the same
        // activity.
        FlurryAgent.onEndSession(getActivity());
    }

    public void logEvent(final String eventId) {
        // The Flurry logging calls are posted to the UI thread, so they return at once and log a
        // moment later.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.logEvent(eventId);
            }
        });
    }

    public void logEvent(final String eventId, final boolean timed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.logEvent(eventId, timed);
            }
        });
    }

    public void logEventWithDictionary(final String eventId, final String[] keys, final String[] values) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // keys[i] is paired with values[i]. When the lengths differ nothing goes to Flurry
                // and only an error reaches logcat. A repeated key keeps its last value, so keys
                // ['a','a'] with values ['1','2'] log a=2.
                if (keys.length != values.length) {
                    Log.e("NATIVE", "Size of arrays are not the same.");
                } else {

                    showLog("one");
                    Map<String, String> parameters = new HashMap<String, String>();
                    showLog("array length is " + String.valueOf(keys.length));
                    for (int i = 0; i < keys.length; i++) {
                        parameters.put(keys[i], values[i]);

                    }
                    showLog("three");
                    FlurryAgent.logEvent(eventId, parameters);
                    showLog("four");
                    showLog("array size is " + String.valueOf(parameters.size()));
                }
            }
        });

    }

    public void logEventWithDictionary2(final String eventId, final Map<String, String> parameters) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Passes the caller's map to Flurry as given, without checking it.
                FlurryAgent.logEvent(eventId, parameters);
                showLog(String.valueOf(parameters.get(0)));
                showLog(parameters.toString());
                showLog(String.valueOf(parameters.size()));

            }
        });

    }


    public void logEvent(final String eventId, final Map<String, String> parameters, final boolean timed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.logEvent(eventId, parameters, timed);
            }
        });
    }

    /*
     * Flurry part end   ****************************************************************************************
     */
    /*
     * Google In app purchase Part    ****************************************************************************************
     */

    public void bindService() {

        // Binds to the Play Store billing service; the explicit package is needed because newer
        // Android versions accept only explicit service intents. The connection arrives later in
        // mServiceConn, so billing calls made right after this still see googleIsBind false.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        getActivity().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    /**
     * Builds, but does not start, the worker that queries product details;
     * queryingForItemsAvailableForPurchase starts it. Each product id is converted with toString()
     * into the ITEM_ID_LIST list. When billing is not bound, thread becomes null and Unity gets no
     * message.
     */
    public void initThread(Object[] productIds) {

        if (!googleIsBind) {
            showLog("Not Bind");
            thread = null;
        } else {

            ArrayList<String> skuList = new ArrayList<String>();
            for (Object s : productIds) {
                skuList.add(s.toString());
                showLog("id " + s.toString());
            }

            querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            thread = new Thread() {
                public void run() {
                    try {

                        // getSkuDetails is a blocking IPC call, which is why it runs on this
                        // worker. It passes 3 as the billing API version and 'inapp' as the
                        // product type.
                        skuDetails = mService.getSkuDetails(3,
                                getPackageName(), "inapp", querySkus);

                        showLog("getSkuDetails");
                        int response = skuDetails.getInt("RESPONSE_CODE");
                        showLog(String.valueOf(response));
                        // Response 0 means success. Each product then gets its own
                        // onGoogleQueryingForItemsAvailableForPurchaseSuccess message 'sku^price',
                        // so Unity receives one message per product, not a single list.
                        if (response == 0) {
                            ArrayList<String> responseList
                                    = skuDetails.getStringArrayList("DETAILS_LIST");

                            for (String thisResponse : responseList) {
                                try {
                                    JSONObject object = new JSONObject(thisResponse);
                                    String sku = object.getString("productId");
                                    showLog("SKU: " + sku);
                                    String price = object.getString("price");
                                    showLog("price: " + price);
                                    UnityPlayer.UnitySendMessage(objName, "onGoogleQueryingForItemsAvailableForPurchaseSuccess", sku + "^" + price);
                                } catch (Exception e) {
                                    showLog(e.getMessage());
                                    UnityPlayer.UnitySendMessage(objName, "onGoogleQueryingForItemsAvailableForPurchaseFailed", "77");
                                }
                            }
                        } else {
                            UnityPlayer.UnitySendMessage(objName, "onGoogleQueryingForItemsAvailableForPurchaseFailed", String.valueOf(response));
                        }
                    } catch (Exception e) {
                        showLog("Error " + e.toString());
                        UnityPlayer.UnitySendMessage(objName, "onGoogleQueryingForItemsAvailableForPurchaseFailed", "77");
                    }
                }
            };

        }
    }

    public void queryingForItemsAvailableForPurchase(Object[] productIds) {

        // A fresh Thread is built on each call because a Thread that has already run cannot be
        // started again.
        initThread(productIds);
        if (thread != null) {
            thread.start();
        }

    }

    public void consumePurchase(final String purchaseToken) {

        if (!googleIsBind) {
            showLog("Not Bind");
        } else {
            // Runs the blocking consume call on a worker; a RemoteException is forwarded to Unity
            // as onConsumePurchaseFailed with the exception's text.
            Thread t = new Thread() {
                public void run() {
                    try {

                        int response = mService.consumePurchase(3,
                                getPackageName(), purchaseToken);
                        Log.d("consumePurchase response", String.valueOf(response));

                        UnityPlayer.UnitySendMessage(objName, "onConsumePurchaseSuccess", "");

                    } catch (RemoteException e) {
                        UnityPlayer.UnitySendMessage(objName, "onConsumePurchaseFailed", e.toString());
                    }
                }
            };
            t.start();
        }
    }


    public void subscriptions(String payload, String productId) throws RemoteException, IntentSender.SendIntentException {

        if (!googleIsBind) {
            showLog("Not Bind");
        } else {


            // getBuyIntent runs on the calling thread. On response 0 the purchase screen is
            // launched with request code 2002, which onActivityResult handles; a non-zero response
            // is only logged.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    productId, "subs", payload);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            showLog("subs " + String.valueOf(buyIntentBundle.getInt("RESPONSE_CODE")));
            if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {

                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        2002, new Intent(), 0,
                        0, 0);
            }
        }
    }


    public void queryForActiveSubscriptions(String continuationToken) throws RemoteException {
        if (!googleIsBind) {
            showLog("Not Bind");
        } else {


            // Reads the owned subscriptions for the given continuationToken and logs only the
            // response code.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(),
                    "subs", continuationToken);


            int response = ownedItems.getInt("RESPONSE_CODE");
            showLog("Response " + String.valueOf(response));
        }
    }

    public void purchaseItem(String payload, String productId) throws RemoteException, IntentSender.SendIntentException {

        if (!googleIsBind) {
            showLog("Not Bind");
        } else {
            // Same flow as subscriptions for 'inapp' products, with request code 2001. Response 7
            // sends googleOnAlreadyPurchased with the product id; any other failure sends
            // googleOnPurchasedFailed with the fixed text '7'.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                    productId, "inapp", payload);
            if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                showLog("buy intent successful");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        2001, new Intent(), 0,
                        0, 0);
            } else {
                showLog("buy intent failed");
                // 7: item already owned
                if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
                    UnityPlayer.UnitySendMessage(objName, "googleOnAlreadyPurchased", productId);
                } else {
                    UnityPlayer.UnitySendMessage(objName, "googleOnPurchasedFailed", "7");
                }


            }
        }

    }


    public void queryingForPurchasedItems(String continuationToken) throws RemoteException, IntentSender.SendIntentException {

        if (!googleIsBind) {
            showLog("Not Bind");
        } else {

            // Reads, on the calling thread, only the page of owned in-app purchases for the given
            // continuationToken.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(),
                    "inapp", continuationToken);


            int response = ownedItems.getInt("RESPONSE_CODE");
            showLog("Response " + String.valueOf(response));

            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");

                ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                String purchaseData;
                String sku;
                showLog("purchaseDataList size " + String.valueOf(purchaseDataList.size()));
                // With nothing owned, Unity gets one onQueryingForPurchasedItemsSuccess with ''.
                // Otherwise it gets one message per purchase as 'sku^purchaseJson', with the two
                // lists paired by index.
                if (purchaseDataList.size() == 0) {
                    UnityPlayer.UnitySendMessage(objName, "onQueryingForPurchasedItemsSuccess", "");
                } else {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        purchaseData = purchaseDataList.get(i);
                        showLog("purchase data " + purchaseData);
                        sku = ownedSkus.get(i);
                        showLog("sku " + sku);
                        UnityPlayer.UnitySendMessage(objName, "onQueryingForPurchasedItemsSuccess", sku + "^" + purchaseData);
                    }
                }
            } else {
                UnityPlayer.UnitySendMessage(objName, "onQueryingForPurchasedItemsFailed", String.valueOf(response));
            }
        }

    }

    /**
     * Overloads the platform unbindService(ServiceConnection) and calls it with mServiceConn.
     * googleIsBind stops a second unbind, which the platform would reject with
     * IllegalArgumentException. The flag is cleared here because onServiceDisconnected does not
     * run on unbind.
     */
    public void unbindService() {
        if (mServiceConn != null && googleIsBind) {
            showLog("unbind 1");
            unbindService(mServiceConn);
            googleIsBind = false;
        }
    }

        /*
         * Google In app purchase Part end    ****************************************************************************************
         */

    /*
     * Samsung In app purchase part
     */

    public void bindSamsungService() {
        // isBind is set as soon as the bind is requested, so a second call reports alreadyBined
        // even before the connection has arrived; didSamsungBinding is sent later by
        // mSamsungServiceConn.
        if (isBind) {

            showLog("Already Bined");

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "alreadyBined", "");
            }

        } else {
            Intent serviceIntent = new Intent("com.sec.android.iap.service.iapService");
            bindService(serviceIntent, mSamsungServiceConn, Context.BIND_AUTO_CREATE);
            showLog("binding successful");

            isBind = true;

        }
    }


    /**
     * An explicit unbind does not trigger onServiceDisconnected, so didSamsungUnbinding is sent
     * here directly.
     */
    public void unbindSamsungService() {
        if (!isBind) {
            showLog("Already Unbined");
            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "alreadyUnbined", "");
            }

        } else {
            unbindService(mSamsungServiceConn);
            showLog("unbinding successful");
            isBind = false;

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "didSamsungUnbinding", "");
            }

        }
    }

    public void installIAP() {
        // Opens the store page for the com.sec.android.iap package through its samsungapps: URI;
        // init's upgrade dialog uses it. FLAG_INCLUDE_STOPPED_PACKAGES is added only from API 12,
        // where that flag first exists.
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.iap"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        } else {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    /**
     * Stores the IAPConnector proxy on connect and clears it on a lost connection, telling Unity
     * didSamsungBinding or didSamsungUnbinding.
     */
    private ServiceConnection mSamsungServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIAPConnector = null;

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "didSamsungUnbinding", "");
            }

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIAPConnector = IAPConnector.Stub.asInterface(service);
            showLog("serviceConnected");

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "didSamsungBinding", "");
            }

        }
    };

    /**
     * Needs a successful login (canCall) and a successful init (initFlag), with the login check
     * first, so a call before either sends loginFailed '79'. The list is fetched on a worker into
     * bb and parsed by jsonData_getSamsungItemsAvailableForPurchase. A null reply sends '78^', and
     * any exception, including a JSON error during parsing, sends '77^'.
     */
    public void getSamsungItemsAvailableForPurchase(final int mode, final String itemGroupId, final int startNum, final int endNum, final String itemType) throws JSONException {

        if (!canCall) {
            Log.e(TAG, "Login Failed");
            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "loginFailed", "79");
            }


        } else if (!initFlag) {
            Log.e(TAG, "Init Failed");

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "initFailed", "No initialization");
            }

        } else {
            // A local thread, separate from the thread field that the Play product query uses.
            Thread thread = new Thread() {
                public void run() {
                    try {
                        showLog(getPackageName());
                        bb = mIAPConnector.getItemList(mode, getPackageName(), itemGroupId, startNum, endNum, itemType);

                        if (bb != null) {
                            showLog("ItemList Succeess " + String.valueOf(bb.getInt("STATUS_CODE")));

                            int statusCode = bb.getInt("STATUS_CODE");
                            jsonData_getSamsungItemsAvailableForPurchase(statusCode);

                        } else {
                            showLog("bb is null");
                            if (objName != null) {
                                UnityPlayer.UnitySendMessage(objName, "SamsungItemsAvailableForPurchaseResult", "78" + "^");
                            }
                        }

                    } catch (Exception e) {

                        showLog("samsungItemsAvailableForPurchaseException");
                        if (objName != null) {
                            UnityPlayer.UnitySendMessage(objName, "SamsungItemsAvailableForPurchaseResult", "77" + "^");
                        }
                    }
                }
            };
            thread.start();
        }
    }

    public boolean isInstalledIapPackage() {
        Context _context = getActivity();
        PackageManager packageManager = _context.getPackageManager();
        boolean isIapInstalled = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is how false is detected.
            packageManager.getApplicationInfo("com.sec.android.iap", PackageManager.GET_META_DATA);
            showLog("true");
            isIapInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            showLog("false");
            isIapInstalled = false;
        }
        return isIapInstalled;
    }

    /**
     * Compares the hash of the package's first signing signature with IAP_SIGNATURE_HASHCODE. Any
     * exception, including a missing package, counts as invalid. An invalid result also shows a
     * dialog whose OK button finishes the activity, and this method returns before the user
     * answers it.
     */
    public boolean isValidIAPPackage() {
        boolean isValidSignature = false;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.sec.android.iap", PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures[0].hashCode() == IAP_SIGNATURE_HASHCODE) {
                isValidSignature = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isValidSignature) {
            new AlertDialog.Builder(getActivity()).setTitle("in app purchase").setMessage("Inavlid app package").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
        }
        return isValidSignature;
    }

    /**
     * Starts the account activity with request code 1001. onActivityResult sets canCall on
     * RESULT_OK, and only after that can init and the item calls run.
     */
    public void login() {
        ComponentName com = new ComponentName("com.sec.android.iap",
                "com.sec.android.iap.activity.AccountActivity");
        Intent intent = new Intent();
        intent.setComponent(com);
        startActivityForResult(intent, 1001);
    }

    /**
     * Requires canCall. The worker calls mIAPConnector.init(mode) and stores the reply in the
     * shared bundle field. Status 0 sets initFlag and sends initSuccess, -1001 shows an upgrade
     * dialog whose OK opens installIAP, and any other status sends initFailed with the code.
     */
    public void init(final int mode) {

        if (!canCall) {
            Log.e(TAG, "Login Failed");

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "loginFailed", "79");
            }

        } else {
            Thread thread = new Thread() {
                public void run() {

                    try {
                        showLog("init");

                        // bundle is a field, so after an exception it still holds the previous
                        // reply, or null on the first call, and the code below examines that
                        // value.
                        bundle = mIAPConnector.init(mode);
                    } catch (Exception e) {
                        showLog("ERROR " + e.toString());
                        if (objName != null) {
                            UnityPlayer.UnitySendMessage(objName, "initFailed", "Connecting Issue");
                        }
                    }

                    if (bundle != null) {
                        showLog("init !null");
                        int statusCode = bundle.getInt("STATUS_CODE");
                        final String errorString = bundle.getString("ERROR_STRING");
                        bundle.getString("IAP_UPGRADE_URL");

                        if (statusCode == 0) {
                            showLog("initialization is successful ");

                            if (objName != null) {
                                UnityPlayer.UnitySendMessage(objName, "initSuccess", "");
                            }

                            initFlag = true;
                        } else if (statusCode == -1001) {
                            showLog("init -1001");

                            // The dialog is built on the UI thread because this code is running on
                            // the worker.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("IAP Upgrade").setMessage(errorString).setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showLog("OK pressed, Upgrade IAP");
                                                    installIAP();
                                                }
                                            });
                                    builder.setNegativeButton(android.R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showLog("Cancel Pressed");
                                                }
                                            });

                                    builder.show();
                                }
                            });
                        } else {
                            showLog("init else");
                            if (objName != null) {

                                UnityPlayer.UnitySendMessage(objName, "initFailed", "Status Code Error " + String.valueOf(statusCode));
                            }

                        }
                    } else {
                        showLog("Invalid Responce");
                        if (objName != null) {
                            UnityPlayer.UnitySendMessage(objName, "initFailed", "Invalid Responce");
                        }
                    }
                }
            };
            showLog("init");
            thread.start();
        }
    }

    /**
     * Same login and init gates and the same '77^' and '78^' replies as
     * getSamsungItemsAvailableForPurchase, but reads the purchase inbox between startDate and
     * endDate and answers through purchasedSamsungItemsResult.
     */
    public void getPurchasedSamsungItems(final String itemGroupId, final int startNum, final int endNum,
                                         final String startDate, final String endDate) throws JSONException {

        if (!canCall) {
            Log.e(TAG, "Login Failed");
            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "loginFailed", "79");
            }

        } else if (!initFlag) {
            Log.e(TAG, "Init Failed");

            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "initFailed", "No initialization");
            }

        } else {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        showLog(getPackageName());
                        bb = mIAPConnector.getItemsInbox(getPackageName(), itemGroupId, startNum, endNum, startDate, endDate);
                        if (bb != null) {
                            showLog("ItemList Success " + String.valueOf(bb.getInt("STATUS_CODE")));

                            int statusCode = bb.getInt("STATUS_CODE");
                            jsonData_getPurchasedSamsungItems(statusCode);

                        } else {
                            showLog("bb is null");
                            if (objName != null) {
                                UnityPlayer.UnitySendMessage(objName, "purchasedSamsungItemsResult", "78" + "^");
                            }
                        }
                    } catch (Exception e) {
                        showLog("purchasedSamsungItemsResult 77");
                        if (objName != null) {
                            UnityPlayer.UnitySendMessage(objName, "purchasedSamsungItemsResult", "77" + "^");
                        }
                    }
                }
            };
            thread.start();
        }
    }

    public String getTodaysDate() {
        // Formats the current date as eight digits, year then month then day, with no separators,
        // using the device's default locale and time zone.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(d);
    }

    public void purchaseSamsungItem(String itemId, String itemGroupId) {
        Intent intent;

        // Gate order: with initFlag false the call fails with paymentFailed '80' whatever canCall
        // is; with initFlag true and canCall false it fails with '79'. Otherwise it opens the
        // payment activity with request code 1000.
        if (!canCall && initFlag) {
            Log.e(TAG, "Login Failed");
            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "paymentFailed", "79");
            }

        } else if (!initFlag) {
            Log.e(TAG, "Init Failed");
            if (objName != null) {
                UnityPlayer.UnitySendMessage(objName, "paymentFailed", "80");
            }

        } else {
            // This local bundle shadows the bundle field, so the stored init reply is left
            // untouched.
            Bundle bundle = new Bundle();
            bundle.putString("THIRD_PARTY_NAME", getPackageName());
            bundle.putString("ITEM_GROUP_ID", itemGroupId);
            bundle.putString("ITEM_ID", itemId);
            ComponentName com = new ComponentName("com.sec.android.iap",
                    "com.sec.android.iap.activity.PaymentMethodListActivity");
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(com);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Reads RESULT_LIST from the shared bb field, so it has to run right after the worker fills
     * bb. Status 0 sends one message per item with ten '^'-separated fields: status, itemId,
     * itemName, itemPrice, currencyUnit, itemImageUrl, itemDownloadUrl, reserved1, reserved2,
     * type. Any other status sends 'status^'. A missing key throws out of the loop, so later items
     * are not sent.
     */
    public void jsonData_getSamsungItemsAvailableForPurchase(int statusCode) throws JSONException {
        if (statusCode == 0) {
            ArrayList<String> arrayList = bb.getStringArrayList("RESULT_LIST");

            for (String itemString : arrayList) {
                showLog("loop");
                JSONObject jObject = new JSONObject(itemString);

                String itemId = jObject.getString("mItemId");
                showLog(itemId);

                String itemName = jObject.getString("mItemName");
                showLog(itemName);

                String itemPrice = jObject.getString("mItemPrice");
                showLog(itemPrice);

                String currencyUnit = jObject.getString("mCurrencyUnit");
                showLog(currencyUnit);

                String itemImageUrl = jObject.getString("mItemImageUrl");
                showLog(itemImageUrl);

                String itemDownloadUrl = jObject.getString("mItemDownloadUrl");
                showLog(itemDownloadUrl);

                String reserved1 = jObject.getString("mReserved1");
                showLog(reserved1);

                String reserved2 = jObject.getString("mReserved2");
                showLog(reserved2);

                String type = jObject.getString("mType");
                showLog(type);

                String data = itemId;

                data += "^" + itemName;

                data += "^" + itemPrice;

                data += "^" + currencyUnit;

                data += "^" + itemImageUrl;

                data += "^" + itemDownloadUrl;

                data += "^" + reserved1;

                data += "^" + reserved2;

                data += "^" + type;

                showLog(objName);

                UnityPlayer.UnitySendMessage(objName, "SamsungItemsAvailableForPurchaseResult", String.valueOf(statusCode) + "^" + data);
            }
        } else {
            showLog("status code error " + String.valueOf(statusCode));
            UnityPlayer.UnitySendMessage(objName, "SamsungItemsAvailableForPurchaseResult", String.valueOf(statusCode) + "^");
        }
    }

    /**
     * Same as the item-list parser, plus purchaseDate, paymentId and itemPriceString, giving
     * thirteen fields per message. It also reads bb and throws out of the loop on a missing key.
     */
    public void jsonData_getPurchasedSamsungItems(int statusCode) throws JSONException {
        if (statusCode == 0) {
            ArrayList<String> arrayList = bb.getStringArrayList("RESULT_LIST");

            for (String itemString : arrayList) {
                JSONObject jObject = new JSONObject(itemString);


                String itemId = jObject.getString("mItemId");
                showLog(itemId);

                String itemName = jObject.getString("mItemName");
                showLog(itemName);

                String itemPrice = jObject.getString("mItemPrice");
                showLog(itemPrice);

                String currencyUnit = jObject.getString("mCurrencyUnit");
                showLog(currencyUnit);

                String itemImageUrl = jObject.getString("mItemImageUrl");
                showLog(itemImageUrl);

                String itemDownloadUrl = jObject.getString("mItemDownloadUrl");
                showLog(itemDownloadUrl);

                String reserved1 = jObject.getString("mReserved1");
                showLog(reserved1);

                String reserved2 = jObject.getString("mReserved2");
                showLog(reserved2);

                String type = jObject.getString("mType");
                showLog(type);

                String purchaseDate = jObject.getString("mPurchaseDate");
                showLog(purchaseDate);

                String paymentId = jObject.getString("mPaymentId");
                showLog(paymentId);

                String itemPriceString = jObject.getString("mItemPriceString");
                showLog(itemPriceString);
                String data = itemId;
                data += "^";
                data += itemName;
                data += "^";
                data += itemPrice;
                data += "^";
                data += currencyUnit;
                data += "^";
                data += itemImageUrl;
                data += "^";
                data += itemDownloadUrl;
                data += "^";
                data += reserved1;
                data += "^";
                data += reserved2;
                data += "^";
                data += type;
                data += "^";
                data += purchaseDate;
                data += "^";
                data += paymentId;
                data += "^";
                data += itemPriceString;

                if (objName != null && data != null) {
                    UnityPlayer.UnitySendMessage(objName, "purchasedSamsungItemsResult", String.valueOf(statusCode) + "^" + data);
                }
            }
        } else {
            showLog("status code error " + String.valueOf(statusCode));
            UnityPlayer.UnitySendMessage(objName, "purchasedSamsungItemsResult", String.valueOf(statusCode) + "^");
        }
    }

    /*
     * Samsung In app purchase part end
     */


    /*
     * AdColony  part    Start
     */

    public void AdColonyConfigure(final String versionAndStore, final String appID, final String zoneID) {
        showLog("AdColonyConfigure");


        // On the UI thread, registers this activity for availability and V4VC reward callbacks,
        // then configures AdColony with the version/store string, app id and one zone id.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColony.addAdAvailabilityListener(GPGSActivity.this);
                AdColony.addV4VCListener(GPGSActivity.this);
                AdColony.configure(getActivity(), versionAndStore, appID, zoneID);
            }
        });
    }


    public void ShowV4VC(final String zoneID, final boolean result) {
        showLog("ShowV4VC");

        // result true adds AdColony's results dialog after the video. Either way this activity
        // gets the ad callbacks through withListener and the reward through the listener added in
        // AdColonyConfigure.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyV4VCAd v4vc = new AdColonyV4VCAd(zoneID).withListener(GPGSActivity.this);

                if (result)
                    v4vc.withResultsDialog();
                v4vc.show();
            }
        });
    }

    public void ShowVideoAd(final String zoneID) {
        showLog("ShowVideoAd");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plain video ad for the zone, with this activity as the ad listener for start and
                // attempt-finished callbacks.
                AdColonyVideoAd vad = new AdColonyVideoAd(zoneID).withListener(GPGSActivity.this);

                showLog("before vad");
                vad.show();
                showLog("after vad");
            }
        });
    }


    public String StatusForZone(final String zoneID) {
        showLog("StatusForZone");
        // Unlike the other AdColony methods, this runs on the caller's thread and returns the
        // status string directly.
        String status = AdColony.statusForZone(zoneID);

        return status;
    }

    public void GetV4VCAmount(final String zoneID) {
        showLog("GetV4VCAmount");

        // The amount is read on the UI thread and sent as GetV4VCAmountReceiver, so the answer
        // arrives later instead of as a return value.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyV4VCAd v4vc = new AdColonyV4VCAd(zoneID);
                String rewardAmount = String.valueOf(v4vc.getRewardAmount());

                UnityPlayer.UnitySendMessage(objName, "GetV4VCAmountReceiver", rewardAmount);
            }
        });

    }

    public void GetV4VCName(final String zoneID) {
        showLog("GetV4VCName");

        // Same asynchronous pattern as GetV4VCAmount; String.valueOf turns a null name into the
        // text 'null'.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyV4VCAd v4vc = new AdColonyV4VCAd(zoneID);
                String rewardName = String.valueOf(v4vc.getRewardName());

                UnityPlayer.UnitySendMessage(objName, "GetV4VCNameReceiver", rewardName);
            }
        });
    }

    public void isReadyForVideoAd(final String zoneID) {
        showLog("isReadyForVideoAd");

        // Replies 'true' or 'false' through isReadyForVideoAdReceiver.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyVideoAd vad = new AdColonyVideoAd(zoneID);

                UnityPlayer.UnitySendMessage(objName, "isReadyForVideoAdReceiver", String.valueOf(vad.isReady()));
            }
        });

    }

    public void isReadyForV4VCAd(final String zoneID) {
        showLog("isReadyForV4VCAd");

        // Replies 'true' or 'false' through isReadyForV4VCAdReceiver.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColonyV4VCAd v4vc = new AdColonyV4VCAd(zoneID);
                UnityPlayer.UnitySendMessage(objName, "isReadyForV4VCAdReceiver", String.valueOf(v4vc.isReady()));
            }
        });

    }


    /**
     * Called for ads shown with this activity as listener by ShowV4VC or ShowVideoAd.
     */
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        showLog("onAdColonyAdStarted 1");
        UnityPlayer.UnitySendMessage(objName, "onAdColonyAdStarted", "");

    }


    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        showLog("onAdColonyAdAttemptFinished 2");

        // ad.shown() tells whether the video actually played; Unity receives 'true' or 'false' as
        // onAdColonyVideoShown.
        UnityPlayer.UnitySendMessage(objName, "onAdColonyVideoShown", String.valueOf(ad.shown()));

    }

    public void testMyPlugin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("testMyPlugin");

                Button myButton = new Button(getActivity());
                myButton.setText("Push Me");

                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams myRelativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView tv = new TextView(getActivity());
                tv.setText("Dynamic Text!");

                relativeLayout.addView(tv);
            }
        });
    }

    /**
     * VideoView from the latest playVideo call; closeVideoView and the back-key handlers act on
     * it.
     */
    VideoView vv;
    boolean playFlag = false;

    /**
     * Lays a full-screen RelativeLayout over the Unity view with a centred VideoView of videoWidth
     * by videoHeight pixels, shows a non-cancelable loading dialog, and starts playback once the
     * video is prepared. A videoName naming a raw resource takes precedence over URL. With both
     * null no source is set, and the loading dialog stays until Back is pressed. Completion sends
     * videoOver; closing sends videoCompleted.
     */
    public void playVideo(final int videoWidth, final int videoHeight, final String videoName, final boolean Controls, final String URL) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GPGSActivity.this.playFlag = false;
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                vv = new VideoView(getActivity());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                lp.height = videoHeight;
                lp.width = videoWidth;
                vv.setLayoutParams(lp);

                final MediaController mediaController = new MediaController(getActivity()) {
                    @Override
                    public boolean dispatchKeyEvent(KeyEvent event) {
                        // Back inside the controller hides the video, then still passes the key on
                        // for the controller's normal handling.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            closeVideoView();
                        }

                        return super.dispatchKeyEvent(event);
                    }

                    // keep the controls visible instead of the default 3 second timeout
                    @Override
                    public void show(int timeOutInMilliSeconds) {
                        // 999999999 ms is about 11.6 days, so in practice the controls never hide.
                        // Other timeouts, including 0, pass through unchanged.
                        if (timeOutInMilliSeconds == 3000) {
                            timeOutInMilliSeconds = 999999999;
                        }
                        super.show(timeOutInMilliSeconds);
                    }
                };
                mediaController.setAnchorView(vv);

                vv.setMediaController(mediaController);

                // Indeterminate progress dialog. The static field lets the prepared listener and
                // the key listener below dismiss it.
                progressDialog_vv = ProgressDialog.show(getActivity(), "", "Loading...", true);

                progressDialog_vv.setCancelable(false);
                progressDialog_vv.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        // Back fires this for both the down and the up event: the first dismisses
                        // the dialog and closes the video, and the second finds the dialog gone
                        // and is only consumed.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && !event.isCanceled()) {
                            if (progressDialog_vv.isShowing()) {
                                Log.i("BackKeyEventListener", "Working");

                                progressDialog_vv.dismiss();
                                closeVideoView();
                            }
                            handled = true;
                        }

                        return handled;
                    }
                });

                relativeLayout.addView(vv);

                // addContentView lays the new layout over the existing Unity content without
                // replacing it.
                getActivity().addContentView(relativeLayout, rlp);


                int videoId;
                Uri videoFromDirectory, videoFromLink;
                if (videoName != null) {
                    // getIdentifier returns 0 for an unknown raw name, which still builds a URI
                    // ending in '/0'.
                    videoId = getActivity().getResources().getIdentifier(videoName, "raw",
                            getActivity().getPackageName());
                    videoFromDirectory
                            = Uri.parse("android.resource://"
                            + getActivity().getPackageName() + "/" + videoId);
                    vv.setVideoURI(videoFromDirectory);
                } else if (URL != null) {
                    videoFromLink
                            = Uri.parse(URL);
                    vv.setVideoURI(videoFromLink);
                }

                // Puts the video surface above the window, so it draws over Unity's own surface.
                vv.setZOrderOnTop(true);


                vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Both branches dismiss the dialog and start playback; Controls decides
                        // only whether the controller is shown first.
                        if (Controls) {
                            mediaController.show();
                            // close the progress bar dialog before the video starts
                            GPGSActivity.progressDialog_vv.dismiss();

                            vv.start();
                        } else {
                            // close the progress bar dialog before the video starts
                            GPGSActivity.progressDialog_vv.dismiss();
                            vv.start();
                        }
                    }
                });

                vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // inform Unity that the video has finished playing
                        UnityPlayer.UnitySendMessage(objName, "videoOver", "VideoFinishedPlaying");
                    }
                });

            } // end of run
        }); // end of runonUIThread
    }

    public void closeVideoView() {

        // Runs on the UI thread. A null or already hidden vv makes this do nothing, so repeated
        // Back presses send videoCompleted at most once per video.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("closeVideoView");
                if (null != vv && vv.getVisibility() == View.VISIBLE) {
                    vv.setVisibility(View.GONE);
                    UnityPlayer.UnitySendMessage(objName, "videoCompleted", "");

                }
            }
        });
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {

        showLog("onAdColonyAdAvailabilityChange 3");
        // Only the zone id is forwarded; Unity can ask isReadyForVideoAd, isReadyForV4VCAd or
        // StatusForZone for the new state.
        UnityPlayer.UnitySendMessage(objName, "onAdColonyAdAvailabilityChange", zoneId);

    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        showLog("onAdColonyV4VCReward 4");

        // Unity receives the reward's name from the reward object.
        UnityPlayer.UnitySendMessage(objName, "onAdColonyV4VCReward", reward.name());

    }


    @Override
    public void onURLCodeFailed(String input, FailReason reason, CodeErrorInfo errorInfo) {

    }

    @Override
    public void onURLCodeSuccess(String input, Offer offer) {

    }

    @Override
    public void onURLWithCodeFound(String input) {

    }

    @Override
    public void onRedeemAutomaticOffer(
            Offer offer) {

        // Sends the offer's feature references joined by '^', then '##', then the reward_message
        // parameter. Features 'a' and 'b' with message 'hi' give 'a^b##hi'; no features give
        // '##hi'; a missing parameter becomes the text 'null' after '##'.
        List<Feature> featureList = offer.getFeatures();
        references = "";

        for (Feature feature : featureList) {
            String featureRef = feature.getReference();
            references += featureRef + "^";
        }
        // Removes the '^' appended after the last reference; the contains check only skips the
        // case with no features.
        if (references.contains("^")) {
            references = references.substring(0, references.length() - 1);
        }

        String rewardMessage = offer.getOfferAdditionalParameters().get("reward_message");
        showLog("onRedeemAutomaticOffer " + references);
        UnityPlayer.UnitySendMessage(objName, "onRedeemAutomaticOffer", references + "##" + rewardMessage);


    }

    /**
     * Shows an alert themed Holo on API 11 and later and Light before that. The icon is set only
     * when iconName resolves to a drawable id above 0. The single button just closes the dialog,
     * and nothing is sent to Unity when it is pressed.
     */
    public void dialogBoxWithOneButton(final String title, final String msg, final String buttonName, final String iconName, final String FUNC_NAME) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Context alertContext;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    alertContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
                } else {
                    alertContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(alertContext);

                alertDialog.setTitle(title);

                alertDialog.setMessage(msg);

                int iconId = getActivity().getResources().getIdentifier(iconName, "drawable",
                        getActivity().getPackageName());
                showLog("icon id " + iconName + " " + String.valueOf(iconId));
                if (iconId > 0) alertDialog.setIcon(iconId);

                alertDialog.setPositiveButton(buttonName,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });


                alertDialog.show();
            }
        });
    }

    /**
     * Back never finishes the activity here; it only asks closeVideoView to hide a visible video.
     */
    @Override
    public void onBackPressed() {
        Log.i("BackButtonCheck", "Backbuttoncheck");
        closeVideoView();
    }

    /**
     * Back goes to Chartboost and returns true, marking the key as handled in this method, so the
     * activity's default Back handling does not run from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "onKeyDown");

        /* Chartboost OnBack Button */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Chartboost.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
    /**
     * These getters return the texts last stored by setNotificationData and are empty strings
     * before it runs.
     */
    public String gettitle()
    {
        return titleMain;
    }
    public String getcontextText()
    {
        return contextText;
    }
    public String getsetTickerText()
    {
        return setTickerText;
    }
    public String geticonName()
    {
        return iconName;
    }
    /**
     * Rebuilt by onRedeemAutomaticOffer for each offer; public so it can be read afterwards.
     */
    public String references = "";
    public String titleMain = "";

    public String contextText = "";
    public String setTickerText = "";
    public String iconName = "";
    /**
     * Created with the current time when the activity object is built. setNotificationData
     * overwrites year through second but keeps the milliseconds from that moment.
     */
    Calendar cal =   Calendar.getInstance();


// For setting calendar value
 @SuppressLint("NewApi")
    public   void setNotificationData(final String title,final String contexttext,final String settickertext,final String iconname,final int year,final  int month,final int dayOfmonth,final  int hoursOfDay,final int minute,final  int second)
    {
        // Fields follow java.util.Calendar: month is zero-based, so 0 is January and 11 December,
        // and hoursOfDay runs from 0 to 23. The calendar is lenient by default, so out-of-range
        // values roll over; month 12 becomes January of the next year.
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH,month);
        cal.set(Calendar.DAY_OF_MONTH,dayOfmonth);
        cal.set(Calendar.HOUR_OF_DAY,hoursOfDay);
        cal.set(Calendar.MINUTE,minute);
        cal.set(Calendar.SECOND,second);

        Log.i("Notification Data: Title ",titleMain);
        Log.i("Notification Data: Context ",contextText);
        Log.i("Notification Data: Ticker ",setTickerText);
        Log.i("Notification Data: IconNAme ",iconName);



    Log.i("Notification Data:","setNotificationStartsAndroid");
    titleMain = title;
    contextText = contexttext;
    setTickerText = settickertext;
    iconName = iconname;

    // The texts are stored both under separate keys and as a string set under 'id'. The set drops
    // duplicates and keeps no order, so two equal texts appear in it only once.
    SharedPreferences NotifLocalData = getSharedPreferences(MyNotificationFile,Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = NotifLocalData.edit();
    editor.putString("titleMain", titleMain);
    editor.putString("contextText",contextText) ;
    editor.putString("setTickerText",setTickerText) ;
    editor.putString("iconName",iconName) ;
    Set<String> DataNotif = new HashSet<String>();

    DataNotif.add(titleMain);
    DataNotif.add(contextText);
    DataNotif.add(setTickerText);
    DataNotif.add(iconName);

    editor.putStringSet("id",DataNotif);

    // commit writes synchronously, unlike apply, so the values are saved when this method returns.
    editor.commit();

    Log.i("Notification Data: Title ",titleMain);
    Log.i("Notification Data: Context ",contextText);
    Log.i("Notification Data: Ticker ",setTickerText);
    Log.i("Notification Data: IconNAme ",iconName);

    Log.i("Notification Data:","setNotificationEndsAndroid");
}



    /**
     * Schedules a broadcast with the action android.media.action.DISPLAY_NOTIFICATION at the time
     * held in cal, so setNotificationData has to run first. Request code 100 with
     * FLAG_UPDATE_CURRENT makes each call replace the previous pending alarm instead of adding
     * another. Below KITKAT (API 19) no alarm is set, since setExact exists only from that level.
     */
    void startNotificationTicker()
    {
        getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
                intent.addCategory("android.intent.category.DEFAULT");
                PendingIntent broadcast = PendingIntent.getBroadcast(getActivity(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);

                }


            }
        });
    }


}
