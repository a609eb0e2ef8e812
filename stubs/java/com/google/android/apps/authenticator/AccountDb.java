// Stand-in for com.google.android.apps.authenticator.AccountDb (Google Authenticator app classes, not in
// the tree): the accounts and their Base32 secrets, kept in SharedPreferences. The app saves TOTP
// accounts only, so no type or counter is kept.
package com.google.android.apps.authenticator;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountDb {

    public enum OtpType {
        /**
         * Only TOTP; the Authenticator's OtpType also has HOTP.
         */
        TOTP
    }

    public static final Integer DEFAULT_HOTP_COUNTER = 0;

    private static final String PREFS_NAME = "authenticator_accounts";

    private final SharedPreferences preferences;

    public AccountDb(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存账户密钥；oldEmail 与 email 不同时，旧账户改名为 email
     */
    public void update(String email, String secret, String oldEmail, OtpType type, Integer counter) {
        SharedPreferences.Editor editor = preferences.edit();
        if (oldEmail != null && !oldEmail.equals(email)) {
            editor.remove(oldEmail);
        }
        editor.putString(email, secret).apply();
    }

    public String getSecret(String email) {
        return preferences.getString(email, null);
    }

    public void deleteAllData() {
        preferences.edit().clear().apply();
    }
}
