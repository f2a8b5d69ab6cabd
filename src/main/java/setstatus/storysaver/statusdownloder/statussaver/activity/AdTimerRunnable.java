package setstatus.storysaver.statusdownloder.statussaver.activity;

import java.util.Timer;

import app.ads.InterstitialAdHelper;

/**
 * Shows an interstitial, then polls every 5 ms from the start until the ad is no longer blocking
 * the screen.
 */
public class AdTimerRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;


    public AdTimerRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask = saveStatusTask;
    }

    @Override
    public void run() {
        InterstitialAdHelper.showInterstitialAd(saveStatusTask.details);
        final Timer ttt = new Timer();
        ttt.scheduleAtFixedRate(new AdTimerTask(AdTimerRunnable.this, ttt), 0, 5);
    }
}
