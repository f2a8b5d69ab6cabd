package n6;

import android.content.Context;

/** Stand-in for the analytics/crash SDK's start; there is nothing to report to here. */
public class d_2 {
    public static void e(Context context) {
    }
}
