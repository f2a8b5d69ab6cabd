/*
 * Saves one status file off the main thread while a blocking progress dialog is shown, then
 * decides how the status screen closes. onPreExecute shows the dialog, doInBackground calls
 * StatusUtils.saveStatus, and onPostExecute posts the dialog's dismissal. On success it also bumps
 * the shared AdCounter.saveCount to choose between showing an ad, closing and resetting the count,
 * or just closing.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import config.AdCounter;
import dmax.dialog.SpotsDialog;
import status.saver.core.story.model.StatusModel;
import status.saver.core.story.util.StatusUtils;

public class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {

    private AlertDialog progressDialog;
    public final StatusDetails details;
    public final StatusModel statusItem;

    public SaveStatusTask(StatusDetails details, StatusModel statusItem) {
        this.details = details;
        this.statusItem = statusItem;
    }

    /**
     * Lets the inner DismissDialogRunnable reach the private dialog.
     */
    public static AlertDialog getProgressDialog(SaveStatusTask task) {
        return task.progressDialog;
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();
        progressDialog = new SpotsDialog(details, "Downloading");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    @Override
    public Boolean doInBackground(Void... voids) {
        return StatusUtils.saveStatus(statusItem.path);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Dismissal is posted for 1000 ms later whether or not the save worked.
        new Handler().postDelayed(new DismissDialogRunnable(), 1000);

        if (result) {
            AdCounter.saveCount++;
            // Checks run in order, so a count of 2 takes the ad path even when saveResetCount is
            // also 2; only the reset branch sets the count back to 0.
            if (AdCounter.saveCount == 2) {
                new Handler().postDelayed(new AdTimerRunnable(SaveStatusTask.this), 1500);
            } else if (AdCounter.saveCount == AdCounter.saveResetCount) {
                Log.e("startusdetail", "-equal-");
                new Handler().postDelayed(new FinishOnLimitRunnable(SaveStatusTask.this), 1000);
                AdCounter.saveCount = 0;
            } else {
                new Handler().postDelayed(new FinishAfterSaveRunnable(SaveStatusTask.this), 1000);
            }
        } else {
            // On failure the screen stays open.
            StatusUtils.showToast(details.getApplicationContext(), "Failed to save");
        }


    }

    public class DismissDialogRunnable implements Runnable {

        @Override
        public void run() {
            if (getProgressDialog(SaveStatusTask.this).isShowing()) {
                try {
                    getProgressDialog(SaveStatusTask.this).dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
