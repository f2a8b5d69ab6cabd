package com.google.android.gms.ads;

/** Stand-in: the ads SDK's ad request, built by {@link Builder}. */
public class AdRequest {

    /**
     * This builder takes no keywords or extras, unlike the SDK's builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
