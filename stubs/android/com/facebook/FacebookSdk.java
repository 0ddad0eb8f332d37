/*
 * Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK (facebook-core /
 * facebook-login), whose AndroidX dependencies are served only from Google's Maven. Plain
 * stand-in: it keeps the application id and the application context; the login stand-ins of
 * this package sign in the Facebook account the device holds (see DeviceAccountLogin).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
