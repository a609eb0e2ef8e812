// Stand-in for com.google.android.apps.authenticator.OtpSource (Google Authenticator app classes, not in
// the tree).
package com.google.android.apps.authenticator;

public interface OtpSource {

    /**
     * 该账户当前的一次性密码
     */
    String getNextCode(String accountName) throws OtpSourceException;
}
