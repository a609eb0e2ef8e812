// Stand-in for com.google.android.apps.authenticator.OptionalFeatures (Google Authenticator app classes,
// not in the tree): the hook after an account is saved; this build has no optional features.
package com.google.android.apps.authenticator;

import android.content.Context;

public class OptionalFeatures {

    public void onAuthenticatorActivityAccountSaved(Context context, String accountName) {
    }
}
