/*
 * Signs the player in to Play Games through a GamesClient and reports the outcome to a listener.
 * setup turns the client flags into scopes, then creates the client with this helper as its
 * callbacks. beginUserInitiatedSignIn connects, onConnected reports success, and
 * onConnectionFailed either starts a resolution screen for result or reports failure. The activity
 * must pass its results to onActivityResult so that an OK answer connects again. mGamesClient and
 * mListener stay null until setup, so setup must come before the sign-in and client methods.
 */
package com.dalveria.googleplayservicesandroidproject;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Signs the player in to Play Games for an activity and tells its listener how that went.
 */
public class GameHelper implements GamesClient.ConnectionCallbacks {

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    /**
     * Request code of the resolution screen. onActivityResult ignores every other code, so an
     * activity can pass on all its results unfiltered.
     */
    static final int RC_RESOLVE = 9001;

    Activity mActivity;
    GameHelperListener mListener;
    GamesClient mGamesClient;
    /**
     * With mDebugLog false, debugLog writes nothing.
     */
    boolean mDebugLog = false;
    String mDebugTag = "GameHelper";

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled, String tag) {
        mDebugLog = enabled;
        mDebugTag = tag;
    }

    void debugLog(String message) {
        if (mDebugLog) {
            Log.d(mDebugTag, "GameHelper: " + message);
        }
    }

    public void setup(GameHelperListener listener, int clients, String... additionalScopes) {
        mListener = listener;
        List<String> scopes = new ArrayList<String>();
        // clients is a bit mask, and each flag adds its scope in a fixed order, games then plus
        // then app state. For example, CLIENT_GAMES|CLIENT_PLUS gives two scopes, followed by any
        // additional ones.
        if ((clients & GPGSActivity.CLIENT_GAMES) != 0) {
            scopes.add("https://www.googleapis.com/auth/games");
        }
        if ((clients & GPGSActivity.CLIENT_PLUS) != 0) {
            scopes.add("https://www.googleapis.com/auth/plus.login");
        }
        if ((clients & GPGSActivity.CLIENT_APPSTATE) != 0) {
            scopes.add("https://www.googleapis.com/auth/appstate");
        }
        scopes.addAll(Arrays.asList(additionalScopes));
        debugLog("setup with scopes " + scopes);
        mGamesClient = new GamesClient(mActivity, scopes.toArray(new String[0]), this);
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public boolean isSignedIn() {
        return mGamesClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        // When already connected, the listener hears of success at once with no new connect. While
        // a connect is in progress nothing happens, because that attempt will answer.
        if (mGamesClient.isConnected()) {
            mListener.onSignInSucceeded();
        } else if (!mGamesClient.isConnecting()) {
            mGamesClient.connect();
        }
    }

    public void signOut() {
        debugLog("signOut");
        // The listener is not told about sign-out.
        mGamesClient.signOut();
        mGamesClient.disconnect();
    }

    @Override
    public void onConnected() {
        debugLog("connected");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("connection failed: " + result.getErrorCode());
        // When a resolution exists the listener is not told yet: its answer comes back later
        // through onActivityResult.
        if (result.hasResolution()) {
            result.startResolutionForResult(mActivity, RC_RESOLVE);
        } else {
            mListener.onSignInFailed();
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        debugLog("resolution answered " + responseCode);
        // OK starts a new connect, whose outcome goes through onConnected or onConnectionFailed
        // again. Any other code, including a cancel, reports failure.
        if (responseCode == Activity.RESULT_OK) {
            mGamesClient.connect();
        } else {
            mListener.onSignInFailed();
        }
    }
}
