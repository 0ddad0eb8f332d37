/*
 * Stand-in for androidx.credentials.CredentialOption (androidx.credentials, Google Maven only):
 * one kind of credential a GetCredentialRequest asks for.
 */
package androidx.credentials;

public abstract class CredentialOption {
    private final String type;

    protected CredentialOption(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
