/*
 * Part of the Facebook Android SDK stand-in (the SDK is not served here); it has no counterpart
 * in the SDK. It signs in the Facebook account the device holds: the first account of type
 * "com.facebook.auth.login" in android.accounts.AccountManager. A login grants a fresh random
 * access token; the user id is derived from the account name, so it stays the same across logins.
 * The account name stands for both the user's name and email, the only name the device holds.
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

public final class DeviceAccountLogin {
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    private static final SecureRandom random = new SecureRandom();

    private DeviceAccountLogin() {
    }

    /**
     * A login for the device's Facebook account, or null when the device holds none.
     */
    public static LoginResult logIn(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        AccessToken accessToken = new AccessToken(newToken(), FacebookSdk.getApplicationId(), userIdOf(accounts[0]));
        return new LoginResult(accessToken);
    }

    /**
     * The requested fields of the account the token was granted for, or null when the device no
     * longer holds that account.
     */
    static JSONObject me(Context context, AccessToken accessToken, String[] fields) {
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (userIdOf(account).equals(accessToken.getUserId())) {
                JSONObject me = new JSONObject();
                try {
                    for (String field : fields) {
                        switch (field.trim()) {
                            case "id":
                                me.put("id", accessToken.getUserId());
                                break;
                            case "name":
                                me.put("name", account.name);
                                break;
                            case "email":
                                me.put("email", account.name);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    return null;
                }
                return me;
            }
        }
        return null;
    }

    private static String userIdOf(Account account) {
        UUID uuid = UUID.nameUUIDFromBytes((ACCOUNT_TYPE + "/" + account.name).getBytes(StandardCharsets.UTF_8));
        return Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE);
    }

    private static String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("EAA");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }
}
