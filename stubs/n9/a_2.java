package n9;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import l9.g_2;
import l9.n_2;
import l9.o_2;

/**
 * Stand-in for the ads SDK's app-open ad. Without {@link MobileAds#fill} a load answers no fill at
 * once; with it, the loaded ad "shows" by reporting that it was shown, and {@link #dismiss()} ends it.
 */
public class a_2 {
    public n_2 callback;

    /** load */
    public static void e(Context context, String adUnitId, g_2 request, int orientation, a_3 loadCallback) {
        if (MobileAds.fill) {
            loadCallback.b(new a_2());
        } else {
            loadCallback.a(o_2.noFill());
        }
    }

    /** show */
    public void k(Activity activity) {
        if (callback != null) {
            callback.e();
        }
    }

    /** setFullScreenContentCallback */
    public void h(n_2 callback) {
        this.callback = callback;
    }

    /** The user closes the ad. */
    public void dismiss() {
        if (callback != null) {
            callback.b();
        }
    }

    /** The app-open ad's load callback: a failed, b loaded. */
    public abstract static class a_3 {
        public void a(o_2 loadAdError) {
        }

        public void b(a_2 ad) {
        }
    }
}
