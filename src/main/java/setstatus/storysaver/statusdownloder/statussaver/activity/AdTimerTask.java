/*
 * Timer task that waits for the interstitial ad started by AdTimerRunnable to end and then
 * finishes the status screen, reading and resetting the shared flags on InterstitialAdHelper.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;

public class AdTimerTask extends TimerTask {
    public final AdTimerRunnable adTimerRunnable;
    public final Timer timer;

    public AdTimerTask(AdTimerRunnable adTimerRunnable, Timer timer) {
        this.adTimerRunnable=adTimerRunnable;
        this.timer=timer;
    }

    @Override
    public void run() {
        // Keeps polling while the ad is showing and not yet closed.
        if (InterstitialAdHelper.adShown) {
            if (InterstitialAdHelper.adDismissed) {
                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
            } else {
                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                return;
            }
        }
        // Reached when no ad was shown or the ad was closed; both flags are cleared before
        // cancelling so the next poller starts clean, and finish runs on the Timer's thread.
        InterstitialAdHelper.adDismissed = false;
        InterstitialAdHelper.adShown = false;
        timer.cancel();
        adTimerRunnable.saveStatusTask.details.finish();
    }
}
