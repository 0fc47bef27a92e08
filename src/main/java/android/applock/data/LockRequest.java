package android.applock.data;

/** The package that a lock screen is asked to unlock. */
public class LockRequest {
    /**
     * The package to unlock, kept as given, null included.
     */
    public final String packageName;

    public LockRequest(String packageName) {
        this.packageName = packageName;
    }
}
