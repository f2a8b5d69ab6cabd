package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's entry point (the real SDK is not served by any registry here). Like an
 * offline phone it never has an ad to show: every load answers "no fill". Only a test's own call
 * may set {@link #fill}, to reach the paths that wait for an ad to be dismissed.
 */
public class MobileAds {
    public static boolean fill = false;

    /** initialize: there is nothing to start, so the listener hears at once. */
    public static void g(Context context, r9.c_2 listener) {
        listener.a(new r9.b_2());
    }
}
