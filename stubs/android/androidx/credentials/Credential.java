/*
 * Stand-in for androidx.credentials.Credential (androidx.credentials, Google Maven only): a
 * credential of some type, with its data in a Bundle.
 */
package androidx.credentials;

import android.os.Bundle;

public abstract class Credential {
    private final String type;
    private final Bundle data;

    protected Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
