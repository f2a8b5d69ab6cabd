/*
 * Shows an interstitial ad over the status screen, then starts a Timer that runs AdTimerTask every
 * 5 ms, with no initial delay, to close the screen once the ad is done.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import java.util.Timer;

import app.ads.InterstitialAdHelper;

public class AdTimerRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;


    public AdTimerRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask = saveStatusTask;
    }

    @Override
    public void run() {
        InterstitialAdHelper.showInterstitialAd(saveStatusTask.details);
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new AdTimerTask(AdTimerRunnable.this, timer), 0, 5);
    }
}
