// Stand-in for a Google Play services internal type; only its name is used.
package com.google.android.gms.internal;

public class cs {
}
