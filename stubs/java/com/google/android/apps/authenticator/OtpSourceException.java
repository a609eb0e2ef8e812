// Stand-in for com.google.android.apps.authenticator.OtpSourceException (Google Authenticator app
// classes, not in the tree).
package com.google.android.apps.authenticator;

public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
