/*
 * Application subclass that sets up shared process state at startup and exposes it to the rest of
 * the app. onCreate initializes Firebase, the Facebook SDK, preferences, the local database and
 * purchases, and stores the instance both statically and in Constants.appDelegate. It then fetches
 * the push token, tries to register the device with the API, and resets the stored upload and
 * download lists. It also holds the logged-in user and the hardware id that other code reads.
 * Besides this, it lazily creates a single Volley request queue with tagging helpers and loads
 * interstitial and app-open ads when asked.
 */
package com.velvenia.clipboardmanager.api;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.velvenia.clipboardmanager.core.LocalDb;
import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.User;
import com.velvenia.clipboardmanager.premium.AppPurchase;
import com.velvenia.clipboardmanager.utils.Prefs;
import com.velvenia.clipboardmanager.utils.adsmanager.ADUnitPlacements;
import com.velvenia.clipboardmanager.utils.adsmanager.AppOpenManager;
import com.velvenia.clipboardmanager.utils.adsmanager.InterAdPair;
import com.velvenia.clipboardmanager.utils.adsmanager.InterAdsManagerKt;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AppDelegate extends Application {

    public static final String TAG = "VolleyPatterns";

    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;
    /**
     * Assigned in onCreate; shared() returns null before that point.
     */
    private static AppDelegate sInstance;
    public InterAdPair interstitialAd = null;
    public AppOpenManager appOpenManager  = null;
    public boolean isDeviceAdded = false;
    public String pushToken = null;

    public User user;
    public String hardwareId;



    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);

        // ANDROID_ID becomes hardwareId, which is one of the preconditions addDevice checks.
        this.hardwareId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        sInstance = this;
        Constants.appDelegate = this;

        new Prefs.Builder().setContext(this).setMode(ContextWrapper.MODE_PRIVATE).setPrefsName(getPackageName()).setUseDefaultSharedPreference(true).build();


        // The token arrives asynchronously. The device counts as already added only if this token
        // equals the one saved after the last successful registration, so a changed token is
        // registered again.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(pushToken -> {
            this.pushToken = pushToken;
            isDeviceAdded = Constants.UserDefaultsHelper.getAddedDeviceToken().equals(this.pushToken);
            addDevice();
        });

        LocalDb.shared.init(this);
        AppPurchase.INSTANCE.init(this);


        // Empties the upload and download id lists on every launch, so no row keeps a transfer
        // label from an earlier run.
        Constants.UserDefaultsHelper.setUploads(new ArrayList<String>());
        Constants.UserDefaultsHelper.setDownloads(new ArrayList<String>());
    }

    public void loadInterAd(){
        InterAdsManagerKt.loadInterstitialAd(this,
                ADUnitPlacements.INTER_AD,
                false,
                new Function1<InterAdPair, Unit>() {
                    @Override
                    public Unit invoke(InterAdPair ad) {
                        // Keeps the loaded ad; returning null satisfies Kotlin's Unit return type
                        // when implemented from Java.
                        interstitialAd = ad;
                        return null;
                    }
                },
                null,
                null,
                null
        );

    }

    public void loadAppOpenAd(){
        appOpenManager = new AppOpenManager(this);
    }
    
    
    public static synchronized AppDelegate shared(){
        return sInstance;
    }

    /**
     * Created on first use from the application context and reused for every later request.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        VolleyLog.d("Adding request to queue: %s", req.getUrl());

        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // always use the default tag
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued; passing TAG cancels every request added without
     * a non-empty tag.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    
    /**
     * Registers only when a user is logged in, the token and hardware id are known, and the device
     * is not yet added. On failure it calls itself again 30 s later, so it retries until a call
     * succeeds or a precondition returns, without flooding the server.
     */
    public void addDevice(){


        if (Constants.appDelegate.user == null){
            return;
        }
        
        if (pushToken == null || hardwareId == null || isDeviceAdded){
            return;
        }
        
        Constants.api.addDevice( pushToken, hardwareId ,3, new ApiResponse<String>() {
            @Override
            public void onResponse(boolean status, String message, String statement) {
                if (status){
                    // Saving the token lets the check in onCreate treat the device as added on
                    // later launches while the token stays the same.
                    Constants.UserDefaultsHelper.saveAddedDeviceToken(pushToken);
                    isDeviceAdded = true;
                }else { 
                    new Handler(Looper.getMainLooper()).postDelayed(() -> addDevice(), 30000);
                }
            }
        });
    }
}
