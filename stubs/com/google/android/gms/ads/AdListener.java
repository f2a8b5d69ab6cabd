package com.google.android.gms.ads;

import l9.o_2;

/** Stand-in: the ads SDK's listener of a banner or native ad load. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(o_2 loadAdError) {
    }
}
