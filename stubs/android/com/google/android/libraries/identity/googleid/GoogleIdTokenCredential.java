/*
 * Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
 * (com.google.android.libraries.identity.googleid:googleid, Google Maven only): the Google ID
 * token credential read out of a CustomCredential's data.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * Keeps only the id and ID token; the library's credential also carries profile fields such as the
 * display name.
 */
public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";

    private final String id;
    private final String idToken;

    private GoogleIdTokenCredential(String id, String idToken) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken));
        this.id = id;
        this.idToken = idToken;
    }

    /**
     * The account's email address.
     */
    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String id = data.getString(BUNDLE_KEY_ID);
        String idToken = data.getString(BUNDLE_KEY_ID_TOKEN);
        if (id == null || idToken == null) {
            // Throws IllegalArgumentException here, unlike the library, which throws
            // GoogleIdTokenParsingException.
            throw new IllegalArgumentException("The bundle does not hold a Google ID token credential");
        }
        return new GoogleIdTokenCredential(id, idToken);
    }

    /**
     * The data of a Google ID token credential, as CredentialManager hands it out.
     */
    public static Bundle toBundle(String id, String idToken) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ID, id);
        bundle.putString(BUNDLE_KEY_ID_TOKEN, idToken);
        return bundle;
    }
}
