// Stand-in for the support library's FingerprintManagerCompat: hands on to the framework
// FingerprintManager; without one (no hardware) it answers false and does nothing.
package android.support.v4.hardware.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

@SuppressWarnings({"deprecation", "MissingPermission"})
public class FingerprintManagerCompat {
    private final FingerprintManager manager;

    private FingerprintManagerCompat(FingerprintManager manager) {
        this.manager = manager;
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context.getSystemService(FingerprintManager.class));
    }

    public boolean hasEnrolledFingerprints() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        return manager != null && manager.isHardwareDetected();
    }

    /** Starts listening for a fingerprint; crypto is not supported and is ignored. */
    public void authenticate(CryptoObject crypto, int flags, CancellationSignal cancel,
            AuthenticationCallback callback, Handler handler) {
        if (manager == null) {
            return;
        }
        manager.authenticate(null, cancel, flags, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The result passed on here is empty, unlike the support library's
                // AuthenticationResult, which offers getCryptoObject().
                callback.onAuthenticationSucceeded(new AuthenticationResult());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, handler);
    }

    // This class has no constructor taking a cipher, signature or mac, unlike the support
    // library's CryptoObject.
    public static class CryptoObject {
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static final class AuthenticationResult {
    }
}
