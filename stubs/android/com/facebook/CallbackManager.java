/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK (not served here). In
 * the SDK it routes the result of the Facebook login activity back to the registered callback.
 * This stand-in starts no activity (the login is answered from the device's account), so no
 * activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * True when the result belonged to a Facebook request and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
