package setstatus.storysaver.statusdownloder.business.activity;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import saver.app.main.ads.StatusAds;

public class ScheduledFinishTimerTask extends TimerTask {
    public final ScheduleTimerRunnable scheduleTimerRunnable;
    public final Timer timer;

    public ScheduledFinishTimerTask(ScheduleTimerRunnable scheduleTimerRunnable2, Timer timer2) {
        scheduleTimerRunnable = scheduleTimerRunnable2;
        timer = timer2;
    }


    /**
     * Runs on the timer's thread and keeps polling while an ad shows and is not closed. Otherwise
     * it resets both flags for the next ad, stops the timer and finishes the activity.
     */
    public void run() {
        if (StatusAds.isAdShowing) {
            if (!StatusAds.isAdClosed) {
                Log.d("AAA", StatusAds.isAdClosed+"");
                return;
            }
            Log.d("AAA", StatusAds.isAdClosed+"");
        }
        StatusAds.isAdClosed = false;
        StatusAds.isAdShowing = false;
        timer.cancel();
        scheduleTimerRunnable.saveStatusTask.statusDetails.finish();
    }

}
