/*
 * Stand-in for com.google.android.libraries.identity.googleid.GetGoogleIdOption
 * (com.google.android.libraries.identity.googleid:googleid, Google Maven only): asks the
 * CredentialManager for a Google ID token issued to the given server client id.
 */
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;
    private final boolean filterByAuthorizedAccounts;

    private GetGoogleIdOption(String serverClientId, boolean filterByAuthorizedAccounts) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
        this.serverClientId = serverClientId;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String serverClientId = "";
        private boolean filterByAuthorizedAccounts = true;

        /**
         * True (the default) offers only accounts already used with this app; sign-up passes false.
         */
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GetGoogleIdOption build() {
            if (serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId should not be empty");
            }
            return new GetGoogleIdOption(serverClientId, filterByAuthorizedAccounts);
        }
    }
}
