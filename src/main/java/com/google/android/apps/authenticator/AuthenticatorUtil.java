/*
 * Static helpers that store and read TOTP accounts through the account database and OTP provider
 * held by DependencyInjector. Each public method sets the injector's context before any database
 * access. bindUserAndKey normalizes a typed key, checks it, and saves it with user feedback only
 * if it passes; getUserPin asks the provider for a user's next code; clearAllData wipes the
 * database.
 */
package com.google.android.apps.authenticator;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.google.android.apps.authenticator2.R;

public class AuthenticatorUtil
{

    private static final long VIBRATE_DURATION = 200L;
    public static final String HAVEAUTHENTICATIOR = "haveAuthenticatior";
    public static final String KEY = "KEY";
    public static final String ACCOUNTNAME = "ACCOUNTNAME";
    private static final int MIN_KEY_BYTES = 10;

    public static boolean bindUserAndKey(Context mContext, String mUser, String mKey)
    {
        DependencyInjector.setContext(mContext);
        boolean isKeyBound = false;

        String secret = getEnteredKey(mKey.trim());

        try
        {
            // A 16-character Base32 key decodes to 80 bits, exactly 10 bytes, which just meets
            // MIN_KEY_BYTES; 8 characters give only 5 bytes and are refused.
            byte[] decoded = Base32String.decode(secret);
            // The key must decode and be long enough to be accepted.
            isKeyBound = (decoded.length >= MIN_KEY_BYTES);
        }
        catch (Base32String.DecodingException error)
        {
            isKeyBound = false;
        }

        if (isKeyBound)
        {
            // Passing a null original name makes the stored name equal the trimmed user, and the
            // account is saved as TOTP with the default counter.
            saveSecret(mContext,
                    mUser.trim(),
                    getEnteredKey(mKey.trim()),
                    null,
                    AccountDb.OtpType.TOTP,
                    AccountDb.DEFAULT_HOTP_COUNTER);
        }

        return isKeyBound;
    }

    public static String getUserPin(Context context, String user)
    {

        DependencyInjector.setContext(context);
        DependencyInjector.getAccountDb();
        OtpSource otpProvider = DependencyInjector.getOtpProvider();

        String token = null;


        try
        {
            // If the provider throws, the trace is printed and null is returned, so callers must
            // handle a null code.
            token = otpProvider.getNextCode(user);
        }
        catch (OtpSourceException e)
        {
            e.printStackTrace();
        }

        return token;

    }

    public static void clearAllData(Context context)
    {
        DependencyInjector.setContext(context);
        AccountDb accountDb = DependencyInjector.getAccountDb();
        accountDb.deleteAllData();
    }

    private static boolean saveSecret(
            Context context,
            String user,
            String secret,
            String originalName,
            AccountDb.OtpType type,
            Integer counter)
    {
        String name = originalName == null ? user : originalName;

        if (secret != null)
        {
            // The secret is written under the user name and the account is then reported to the
            // optional features hook.
            DependencyInjector.getAccountDb().update(user,
                    secret,
                    name,
                    type,
                    counter);
            DependencyInjector.getOptionalFeatures().onAuthenticatorActivityAccountSaved(context, user);
            Toast.makeText(context, R.string.secret_saved, Toast.LENGTH_LONG).show();
            // VIBRATE_DURATION is 200 milliseconds.
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(VIBRATE_DURATION);
            return true;
        }
        else
        {
            // A null secret is not saved; the user sees an error toast and false is returned.
            Log.e("test", "Trying to save an empty secret key");
            Toast.makeText(context, R.string.error_empty_secret, Toast.LENGTH_LONG).show();
            return false;

        }
    }

    private static String getEnteredKey(String key)
    {
        // Map digits often mistyped for Base32 letters.
        String newKey = key.replace('1', 'I');
        // For example, "AB10CD" becomes "ABIOCD"; other characters, including lowercase letters,
        // are left as typed.
        newKey = newKey.replace('0', 'O');
        return newKey;
    }
}
