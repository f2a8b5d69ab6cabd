package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ads SDK's entry point (the real SDK is not served by any registry here). Like an
 * offline phone it never has an ad to show: every load answers "no fill". Only a test's own call
 * may set {@link #fill}, to reach the paths that wait for an ad to be dismissed.
 */
public class MobileAds {
    public static boolean fill = false;

    /** There is nothing to start, so the listener hears at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The SDK calls this listener later; here it runs before initialize returns.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
