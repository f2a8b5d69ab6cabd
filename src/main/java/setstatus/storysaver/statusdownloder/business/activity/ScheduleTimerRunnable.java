/*
 * Shows an interstitial ad over the save task's details screen. It then starts a timer that checks
 * every 5 ms, starting at once, and closes the screen once the ad flow ends.
 */
package setstatus.storysaver.statusdownloder.business.activity;

import java.util.Timer;

import app.ads.InterstitialAdHelper;

public class ScheduleTimerRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;
    public ScheduleTimerRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask = saveStatusTask;
    }

    public void run() {
        InterstitialAdHelper.showInterstitialAd(saveStatusTask.statusDetails);
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new ScheduledFinishTimerTask(this, timer),0,5);
    }
}
