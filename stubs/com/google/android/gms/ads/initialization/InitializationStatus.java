package com.google.android.gms.ads.initialization;

/** Stand-in: the ads SDK's initialization status (nothing to report). */
public class InitializationStatus {
}
