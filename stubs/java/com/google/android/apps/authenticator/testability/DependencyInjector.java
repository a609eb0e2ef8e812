// Stand-in for com.google.android.apps.authenticator.testability.DependencyInjector (Google
// Authenticator app classes, not in the tree): hands out the one account store and OTP source of the
// application context.
package com.google.android.apps.authenticator.testability;

import android.content.Context;

import com.google.android.apps.authenticator.AccountDb;
import com.google.android.apps.authenticator.OptionalFeatures;
import com.google.android.apps.authenticator.OtpProvider;
import com.google.android.apps.authenticator.OtpSource;

public final class DependencyInjector {

    private static Context sContext;
    private static AccountDb sAccountDb;
    private static OtpSource sOtpProvider;
    private static OptionalFeatures sOptionalFeatures;

    private DependencyInjector() {
    }

    /**
     * 另一个应用上下文时重新创建
     */
    public static synchronized void setContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != sContext) {
            sContext = appContext;
            sAccountDb = null;
            sOtpProvider = null;
        }
    }

    public static synchronized AccountDb getAccountDb() {
        if (sAccountDb == null) {
            sAccountDb = new AccountDb(sContext);
        }
        return sAccountDb;
    }

    public static synchronized OtpSource getOtpProvider() {
        if (sOtpProvider == null) {
            sOtpProvider = new OtpProvider(getAccountDb());
        }
        return sOtpProvider;
    }

    public static synchronized OptionalFeatures getOptionalFeatures() {
        if (sOptionalFeatures == null) {
            sOptionalFeatures = new OptionalFeatures();
        }
        return sOptionalFeatures;
    }
}
