/*
 * Runs at process start: it initializes d_2 and the mobile ads SDK, then opens two private
 * preference files and keeps each file and its editor in static fields. The static folder getters
 * and setters read and write those fields, so they work only after onCreate has assigned them;
 * before that, the fields are null. isNetworkConnected depends only on the Context passed in.
 */
package setstatus.storysaver.statusdownloder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import n6.d_2;

public class App extends Application {
    public Context context;
    public static final String NOTIFICATION_SERVICE_NAME = "NotificationService";
    public static final String STICKER_PROVIDER_AUTHORITY = "setstatus.storysaver.statusdownloder.stickercontentprovider";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static SharedPreferences.Editor businessEditor;
    public static SharedPreferences businessPrefs;
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getUriFolder() {
        // Returns an empty string when no folder has been saved yet.
        return prefs.getString("uriFolder", "");
    }

    public static void setUriFolder(String uri) {
        editor.putString("uriFolder", uri);
        // commit writes synchronously through the one shared editor, so the value is on disk
        // before this returns.
        editor.commit();
    }

    /**
     * Reads the second file under its own key, returning an empty string when unset.
     */
    public static String getUriFolderBusiness() {
        return businessPrefs.getString("uriFolderbusiness", "");
    }

    public static void setUriFolderBusiness(String uri) {
        businessEditor.putString("uriFolderbusiness", uri);
        businessEditor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d_2.e(this);
        this.context = this;
        // The completion callback is empty, so startup neither waits for nor reacts to the result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        // Regular and business folders live in two separate files, private to the app.
        prefs = getSharedPreferences("myringtone", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        editor = prefsEditor;
        prefsEditor.commit();
        businessPrefs = getSharedPreferences("ringtone", MODE_PRIVATE);
        SharedPreferences.Editor businessPrefsEditor = businessPrefs.edit();
        businessEditor = businessPrefsEditor;
        businessPrefsEditor.commit();
    }
}
