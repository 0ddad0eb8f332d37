/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK (not served here): the
 * access token a successful login grants.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
