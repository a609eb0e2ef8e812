// Stand-in for com.fingerprintrecognition.core.FingerprintCore (a fingerprint library, not served here):
// no sensor. The device answers as a test sets it with setDevice (default: no fingerprint hardware), and
// a finger reaches the listener only through feedFingerprint, which a test calls.
package com.fingerprintrecognition.core;

import android.app.Activity;

public class FingerprintCore {

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId, CharSequence errString);

        void onStartAuthenticateResult(boolean isSuccess);
    }

    private static boolean sHardwareDetected = false;
    private static boolean sHasEnrolledFingerprints = false;
    /**
     * 正在识别的那一个
     */
    private static FingerprintCore sAuthenticating;

    private IFingerprintResultListener mListener;

    public FingerprintCore(Activity activity) {
    }

    public boolean isSupport() {
        return sHardwareDetected;
    }

    public boolean isHasEnrolledFingerprints() {
        return sHardwareDetected && sHasEnrolledFingerprints;
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
    }

    public void startAuthenticate() {
        boolean started = isSupport() && isHasEnrolledFingerprints();
        if (started) {
            sAuthenticating = this;
        }
        if (mListener != null) {
            mListener.onStartAuthenticateResult(started);
        }
    }

    public boolean isAuthenticating() {
        return sAuthenticating == this;
    }

    public void cancelAuthenticate() {
        if (sAuthenticating == this) {
            sAuthenticating = null;
        }
    }

    /**
     * 未在识别时开始识别
     */
    public static void startFingerprintRecognition(FingerprintCore core) {
        if (core != null && !core.isAuthenticating()) {
            core.startAuthenticate();
        }
    }

    public static void cancelFingerprintRecognition(FingerprintCore core) {
        if (core != null) {
            core.cancelAuthenticate();
        }
    }

    /**
     * Test hook: what the device reports about its fingerprint hardware and enrolled fingers.
     */
    public static void setDevice(boolean hardwareDetected, boolean hasEnrolledFingerprints) {
        sHardwareDetected = hardwareDetected;
        sHasEnrolledFingerprints = hasEnrolledFingerprints;
        sAuthenticating = null;
    }

    /**
     * Test hook in place of the sensor: a finger touches it. A matching finger ends the recognition with
     * success; another one is reported as failed and recognition goes on. Returns whether a recognition
     * was running.
     */
    public static boolean feedFingerprint(boolean matches) {
        FingerprintCore core = sAuthenticating;
        if (core == null) {
            return false;
        }
        if (matches) {
            sAuthenticating = null;
            if (core.mListener != null) {
                core.mListener.onAuthenticateSuccess();
            }
        } else if (core.mListener != null) {
            core.mListener.onAuthenticateFailed(0);
        }
        return true;
    }
}
