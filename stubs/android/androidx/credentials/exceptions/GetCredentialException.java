/*
 * Stand-in for androidx.credentials.exceptions.GetCredentialException (androidx.credentials,
 * Google Maven only): why a sign-in gave no credential.
 */
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    private final String type;

    protected GetCredentialException(String type, String errorMessage) {
        super(errorMessage);
        this.type = type;
    }
}
