/*
 * Stand-in for androidx.credentials.CredentialManager (androidx.credentials:credentials with
 * credentials-play-services-auth), which is served only from Google's Maven. Plain stand-in for
 * Sign in with Google: getCredentialAsync answers a request holding a GetGoogleIdOption with the
 * Google account the device holds (the first account of type "com.google" in
 * android.accounts.AccountManager), as a Google ID token credential; when the device holds none,
 * or nothing in the request asks for a Google ID token, it reports a cancel. Every Google account
 * on the device counts as authorized for this app. The answer goes through the given executor.
 */
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class CredentialManager {
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
            CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        GetGoogleIdOption googleIdOption = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetGoogleIdOption) {
                googleIdOption = (GetGoogleIdOption) option;
                break;
            }
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if (googleIdOption == null || accounts.length == 0) {
            executor.execute(() -> callback.onError(
                    new GetCredentialCancellationException("No Google account on this device")));
            return;
        }
        Account account = accounts[0];
        Credential credential = new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
                GoogleIdTokenCredential.toBundle(account.name, idToken(account, googleIdOption.getServerClientId())));
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    /**
     * An unsigned JWT (alg "none") with the claims of a Google ID token: issuer, audience (the
     * server client id), subject (derived from the account name, so it stays the same), email and
     * the issue and expiry times.
     */
    private static String idToken(Account account, String audience) {
        long now = System.currentTimeMillis() / 1000;
        UUID subject = UUID.nameUUIDFromBytes((GOOGLE_ACCOUNT_TYPE + "/" + account.name).getBytes(StandardCharsets.UTF_8));
        JSONObject header = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            header.put("alg", "none");
            header.put("typ", "JWT");
            payload.put("iss", "https://accounts.google.com");
            payload.put("aud", audience);
            payload.put("sub", Long.toString(subject.getMostSignificantBits() & Long.MAX_VALUE));
            payload.put("email", account.name);
            payload.put("email_verified", true);
            payload.put("iat", now);
            payload.put("exp", now + 3600);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return base64Url(header.toString()) + "." + base64Url(payload.toString()) + ".";
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
