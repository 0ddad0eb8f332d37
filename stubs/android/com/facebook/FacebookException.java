/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK (not served here):
 * the error a Facebook call reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
