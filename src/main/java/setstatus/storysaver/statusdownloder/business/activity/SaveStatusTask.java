/*
 * Saves one status file off the main thread while a non-cancelable progress dialog is shown, then
 * reports the result with a toast. onPreExecute shows the dialog, doInBackground copies the item
 * via StatusUtils.saveStatus using its path, and onPostExecute schedules the dialog's dismissal
 * after one second. On success it then picks one of three delayed ways to close the details
 * screen, chosen by the shared save counter. On failure the screen stays open after the toast.
 */
package setstatus.storysaver.statusdownloder.business.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import dmax.dialog.SpotsDialog;

import config.AdCounter;
import status.saver.core.story.model.StatusModel;
import status.saver.core.story.util.StatusUtils;

public class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Created in onPreExecute, so getDialog returns null until the task has been executed.
     */
    private AlertDialog dialog;
    public final BusinessStatusDetails statusDetails;
    public final StatusModel statusItem;
    public SaveStatusTask(BusinessStatusDetails statusDetails, StatusModel statusItem) {
        this.statusDetails = statusDetails;
        this.statusItem = statusItem;
    }


    public static AlertDialog getDialog(SaveStatusTask saveStatusTask) {
        return saveStatusTask.dialog;
    }

    /**
     * Runs on a background thread. The returned flag decides the success or failure branch in
     * onPostExecute.
     */
    public Boolean doInBackground(Void... voids) {
        return StatusUtils.saveStatus(statusItem.path);
    }

    public void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);

        Handler handler = new Handler();
        // The dismissal is scheduled on both the success and failure paths.
        handler.postDelayed(new DismissDialogRunnable(), 1000);
        if (bool) {
            StatusUtils.showToast(statusDetails.getApplicationContext(), "Status saved");

            // The counter is shared across screens. The 2nd success shows an ad before closing,
            // and reaching saveResetCount closes the screen and resets the counter to 0.
            // Because the ==2 test runs first, a max of 2 never resets.
            AdCounter.saveCount = AdCounter.saveCount + 1;
            if (AdCounter.saveCount == 2) {
                handler.postDelayed(new ScheduleTimerRunnable(this), 1500);
            } else if (AdCounter.saveCount == AdCounter.saveResetCount) {
                Log.e("startusdetail", "-equal-");
                handler.postDelayed(new CountLimitFinishRunnable(this), 1000);
                AdCounter.saveCount = 0;
            } else {
                // Any other count closes the screen after one second. This runnable and
                // CountLimitFinishRunnable both only call finish, and differ only in which branch
                // posts them.
                handler.postDelayed(new SaveFinishRunnable(this), 1000);
            }
        } else {
            StatusUtils.showToast(statusDetails.getApplicationContext(), "Failed to save");
        }
    }

    public void onPreExecute() {
        super.onPreExecute();

        dialog = new SpotsDialog(statusDetails, "Downloading");
        dialog.setCancelable(false);

        dialog.show();
    }


    public class DismissDialogRunnable implements Runnable {
        public void run() {
            // The isShowing check skips a dialog that is already gone. Any exception from dismiss,
            // such as when the screen's window has already been removed, is printed instead of
            // crashing.
            if (getDialog(SaveStatusTask.this).isShowing()) {
                try {
                    getDialog(SaveStatusTask.this).dismiss();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }
}
