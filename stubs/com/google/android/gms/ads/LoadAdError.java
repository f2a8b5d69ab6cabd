package com.google.android.gms.ads;

/** Stand-in: the ads SDK's load error. The stand-in only ever reports "no fill". */
public class LoadAdError extends AdError {
    /**
     * The SDK keeps this constant on AdRequest.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
