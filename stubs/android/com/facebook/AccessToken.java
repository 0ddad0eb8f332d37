/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK (not served here): the token
 * a login grants, with the app and the user it was granted for.
 */
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
