/*
 * Runs on the Timer's thread every 5 ms and closes the details screen once the ad flow is over. If
 * an ad was shown, it keeps returning until adDismissed is true. If none was shown, it finishes on
 * the first run. Both flags are reset for the next ad, and the timer is cancelled so no further
 * runs happen.
 */
package setstatus.storysaver.statusdownloder.business.activity;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;

public class ScheduledFinishTimerTask extends TimerTask {
    public final ScheduleTimerRunnable scheduleTimerRunnable;
    public final Timer timer;

    public ScheduledFinishTimerTask(ScheduleTimerRunnable scheduleTimerRunnable, Timer timer) {
        this.scheduleTimerRunnable = scheduleTimerRunnable;
        this.timer = timer;
    }


    public void run() {
        if (InterstitialAdHelper.adShown) {
            if (!InterstitialAdHelper.adDismissed) {
                Log.d("AAA", InterstitialAdHelper.adDismissed+"");
                return;
            }
            Log.d("AAA", InterstitialAdHelper.adDismissed+"");
        }
        InterstitialAdHelper.adDismissed = false;
        InterstitialAdHelper.adShown = false;
        timer.cancel();
        scheduleTimerRunnable.saveStatusTask.statusDetails.finish();
    }

}
