/*
 * Stand-in for androidx.credentials.CredentialManagerCallback (androidx.credentials, Google Maven
 * only): the outcome of CredentialManager.getCredentialAsync.
 */
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
