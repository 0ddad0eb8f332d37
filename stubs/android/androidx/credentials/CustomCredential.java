/*
 * Stand-in for androidx.credentials.CustomCredential (androidx.credentials, Google Maven only): a
 * credential of a type defined outside the library, such as a Google ID token.
 */
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
