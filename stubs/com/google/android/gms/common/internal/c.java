// Stand-in for Google Play services' internal null check (Preconditions.checkNotNull).
package com.google.android.gms.common.internal;

public final class c {
    private c() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
