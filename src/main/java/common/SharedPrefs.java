/*
 * Wraps one private preferences file, "app_prefs", opened from the application context in init and
 * kept in a static field. getInt and putInt both use that field, so calling either before init
 * throws.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide int settings (the screen that opens first, "AGE"); init must run before the rest. */
public class SharedPrefs {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
