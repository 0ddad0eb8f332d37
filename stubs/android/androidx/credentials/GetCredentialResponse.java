/*
 * Stand-in for androidx.credentials.GetCredentialResponse (androidx.credentials, Google Maven
 * only): the credential a sign-in was answered with.
 */
package androidx.credentials;

public final class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
