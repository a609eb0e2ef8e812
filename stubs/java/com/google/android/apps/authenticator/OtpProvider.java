// Stand-in for com.google.android.apps.authenticator.OtpProvider (Google Authenticator app classes, not
// in the tree): the time-based one-time password of a stored account (RFC 6238: HmacSHA1, 30-second
// steps since the epoch, 6 digits).
package com.google.android.apps.authenticator;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpProvider implements OtpSource {

    private static final long TIME_STEP_MILLIS = 30 * 1000L;

    private final AccountDb accountDb;

    public OtpProvider(AccountDb accountDb) {
        this.accountDb = accountDb;
    }

    /**
     * Unlike the Authenticator app's own provider, this stub keeps no account type or counter, so
     * every account gets a time-based code from the device clock.
     */
    @Override
    public String getNextCode(String accountName) throws OtpSourceException {
        String secret = accountDb.getSecret(accountName);
        if (secret == null) {
            throw new OtpSourceException("No account named " + accountName);
        }
        try {
            return computePin(Base32String.decode(secret), System.currentTimeMillis() / TIME_STEP_MILLIS);
        } catch (Base32String.DecodingException e) {
            throw new OtpSourceException("Bad secret of " + accountName, e);
        }
    }

    private static String computePin(byte[] key, long counter) throws OtpSourceException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "RAW"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int offset = hash[hash.length - 1] & 0x0F;
            int binary = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                    | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
            return String.format(Locale.US, "%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("HmacSHA1 failed", e);
        }
    }
}
