package com.google.android.gms.ads.initialization;

/** Stand-in: the ads SDK's initialization listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
