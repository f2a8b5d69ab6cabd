/*
 * Shows a full-screen splash screen, then opens either the permission screen or the main drawer
 * screen. If a network is reported, an AsyncTask fetches a JSON ad configuration in the background
 * and copies its fields into static AdCounter fields that the rest of the app reads. Back on the
 * main thread it may load and show an app-open ad before moving on. Without a network it waits
 * 1200 ms and moves on directly. openNextScreen picks its target from the Android version and
 * whether the matching pair of permissions is granted.
 */
package setstatus.storysaver.statusdownloder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import config.AdCounter;

import network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws, so these
        // calls must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flag is passed as both value and mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // A network that is only connecting still counts as available here, so it takes the
        // fetch-and-ad path rather than the delayed path.
        if (isNetworkAvailable()) {
            AdsConfigTask adsConfigTask = new AdsConfigTask();
            // The argument is ignored, because doInBackground requests a fixed address.
            adsConfigTask.execute("");
        } else {
            // A Handler built with no argument binds to the current thread's looper, which here is
            // the main thread, so openNextScreen runs on the UI thread 1.2 s later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen();
                }
            }, 1200);
        }
    }

    /**
     * Checked only below TIRAMISU (API 33).
     */
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checked from API 33 on, where these media read permissions take the place of the storage
     * pair.
     */
    public String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
    };


    /**
     * Checks whether all the given permissions are granted
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // The result is true below M, where permissions are granted at install, and also when
        // context or permissions is null or the array is empty. For example, with the storage pair
        // where only read is granted, the loop reaches write and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds the loaded app-open ad from onAdLoaded until the ad is dismissed or fails to show.
     */
    public AppOpenAd appOpenAd = null;

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the return line
        // handles that case.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Each branch starts one activity, and this method never calls finish on the splash.
     */
    public void openNextScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(SplashActivity.this, mediaPermissions)) {
                Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, NavigationDrawerActivity.class);
                startActivity(intent);
            }
        } else {
            if (!hasPermissions(SplashActivity.this, storagePermissions)) {
                Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, NavigationDrawerActivity.class);
                startActivity(intent);
            }
        }
    }


    /**
     * doInBackground runs on a worker thread and always returns null. onPostExecute then runs on
     * the main thread and decides whether to navigate now or after an ad. As an inner class it
     * holds the activity, which it needs for openNextScreen.
     */
    public class AdsConfigTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... f_urls_value) {
            try {
                HttpHelper httpCaller = new HttpHelper();
                // If the request or the parsing throws, the catches below leave the AdCounter
                // fields that were not yet assigned at their previous values.
                String response = httpCaller.request("http://ads-config.example/Ads_id/1_ps_status_saver_v12.php", HttpHelper.GET);
                // Nothing here navigates: whether the response is null, parsed or not, the next
                // screen is reached through onPostExecute alone.
                if (response != null) {
                    try {
                        JSONObject jsoDataMain = new JSONObject(response);
                        JSONArray jsonArrayDataObjs = jsoDataMain.getJSONArray("Ads_id_status");
                        // Only the first element of the array is read. Fields are assigned in
                        // order, so a JSONException on a missing key leaves the keys before it
                        // updated and those after it unchanged.
                        JSONObject obj = jsonArrayDataObjs.getJSONObject(0);
                        AdCounter.openAdId = obj.getString("Admob_open_ads");
                        AdCounter.interstitialAd1 = obj.getString("Admob_full_1");
                        AdCounter.interstitialAd2 = obj.getString("Admob_full_2");
                        AdCounter.interstitialAd3 = obj.getString("Admob_full_3");
                        AdCounter.interstitialAd4 = obj.getString("Admob_full_4");
                        AdCounter.interstitialAd5 = obj.getString("Admob_full_5");
                        AdCounter.bannerAd1 = obj.getString("Admob_banner_1");
                        AdCounter.bannerAd2 = obj.getString("Admob_banner_2");
                        AdCounter.nativeAd1 = obj.getString("Admob_native_1");
                        AdCounter.nativeAd2 = obj.getString("Admob_native_2");
                        // onPostExecute loads an app-open ad only when this value is 1.
                        AdCounter.openAdsOn = obj.getInt("open_ads_on");
                        AdCounter.showTarget = obj.getInt("ads_item");
                        AdCounter.showLimit = obj.getInt("ads_count");
                        AdCounter.pageLimit = obj.getInt("ads_count_too");
                        AdCounter.downloadCountZero = obj.getInt("download_count_zero");

                        Log.e("splashhhhh", "--Glob.admob_openad--" + AdCounter.openAdId);
                        Log.e("splashhhhh", "--Glob.admob_interstial_1--" + AdCounter.interstitialAd1);
                        Log.e("splashhhhh", "--Glob.admob_interstial_2--" + AdCounter.interstitialAd2);
                        Log.e("splashhhhh", "--Glob.admob_interstial_3--" + AdCounter.interstitialAd3);
                        Log.e("splashhhhh", "--Glob.admob_interstial_4--" + AdCounter.interstitialAd4);
                        Log.e("splashhhhh", "--Glob.admob_interstial_5--" + AdCounter.interstitialAd5);
                        Log.e("splashhhhh", "--Glob.admob_banner1--" + AdCounter.bannerAd1);
                        Log.e("splashhhhh", "--Glob.admob_banner2--" + AdCounter.bannerAd2);
                        Log.e("splashhhhh", "--Glob.admob_Native1--" + AdCounter.nativeAd1);
                        Log.e("splashhhhh", "--Glob.admob_Native2--" + AdCounter.nativeAd2);
                        Log.e("splashhhhh", "--Glob.open_ads_on--" + AdCounter.openAdsOn);
                        Log.e("splashhhhh", "--Glob.show_position--" + AdCounter.showTarget);
                        Log.e("splashhhhh", "--Glob.click_count--" + AdCounter.showLimit);
                        Log.e("splashhhhh", "--Glob.ad_limit_count--" + AdCounter.pageLimit);
                        Log.e("splashhhhh", "--Glob.download_count--" + AdCounter.downloadCountZero);

                    } catch (JSONException je) {
                        Log.e("splashhhhh", "-ex--" + je.getMessage());
                    }
                }


            } catch (Exception e) {
                // This outer catch covers anything else thrown, such as a runtime exception from
                // HttpHelper. doInBackground still returns normally, so onPostExecute still runs.
                Log.e("splashhhhh", "-ex1--" + e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String args) {
            // When the fetch failed, openAdsOn keeps its previous value, and that value alone
            // picks the branch.
            if (AdCounter.openAdsOn == 1) {
                AdRequest adRequest = new AdRequest
                        .Builder()
                        .build();

                // Apart from the empty onAdShowedFullScreenContent(), every handler below ends in
                // openNextScreen.
                AppOpenAd.load(SplashActivity.this, AdCounter.openAdId, adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // The ad failed to load; go to the next screen.
                                openNextScreen();
                            }

                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // The reference is stored so the content callbacks can clear it
                                // once the ad is done.
                                appOpenAd = ad;
                                appOpenAd.show(SplashActivity.this);

                                appOpenAd
                                        .setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // The ad was dismissed; clear the reference
                                                // and go to the next screen.
                                                appOpenAd = null;
                                                openNextScreen();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // The ad failed to show; clear the reference
                                                // and go to the next screen.
                                                appOpenAd = null;
                                                openNextScreen();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }
                                        });
                            }
                        });

            } else {
                // Any value other than 1 skips the ad and navigates at once.
                openNextScreen();
            }
        }
    }

}
