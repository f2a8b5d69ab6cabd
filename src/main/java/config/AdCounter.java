/*
 * Holds mutable static settings that other classes read and write directly: ad unit ids used by
 * the ad helpers, the download folder name, a policy link, and counters with their limits. Nothing
 * here synchronises or persists the values, so a new process starts again from these defaults.
 */
package config;

/**
 * Ad settings and counters shared by every screen. The ids and limits are plain defaults until
 * SplashActivity replaces them with the server's values; the counters live as long as the process.
 */
public class AdCounter {
    // Interstitial gate of the tool, viewer and back paths: an ad when showCount == showTarget and
    // totalCount <= pageLimit; showCount cycles 1..showLimit.
    public static int showCount = 1;
    public static int showTarget = 2;
    public static int showLimit = 3;
    public static int totalCount = 0;
    public static int pageLimit = 10;

    // Saves: the second save shows an ad, saveLimit wraps the viewer's count, saveResetCount
    // closes the details screen.
    public static int saveCount = 0;
    public static int saveLimit = 3;
    public static int saveResetCount = 5;

    // Back presses on the details screens.
    public static int clickCount = 0;
    public static int adClickCount = 2;
    public static int adShownCount = 0;
    public static int adLimit = 3;
    public static int clickResetCount = 4;

    /** The folder under Pictures that downloads go to. */
    public static String folderName = "Status Saver";
    public static String privacyPolicyUrl = "https://www.example.com/privacy-policy";

    public static String openAdId = "";
    /**
     * Of these ids, the ad helpers shown read only interstitialAd1, bannerAd1, nativeAd1 and
     * nativeAd2, passing them to the load calls as they stand.
     */
    public static String interstitialAd1 = "";
    public static String interstitialAd2 = "";
    public static String interstitialAd3 = "";
    public static String interstitialAd4 = "";
    public static String interstitialAd5 = "";
    public static String bannerAd1 = "";
    public static String bannerAd2 = "";
    public static String nativeAd1 = "";
    public static String nativeAd2 = "";
    public static int openAdsOn = 0;
    public static int downloadCountZero = 0;
}
