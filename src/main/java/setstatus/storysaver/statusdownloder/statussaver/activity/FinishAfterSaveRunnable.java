/*
 * Closes the status screen held by the given SaveStatusTask; posted after a successful save that
 * shows no ad.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

public class FinishAfterSaveRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;

    public FinishAfterSaveRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask=saveStatusTask;
    }

    @Override
    public void run() {
        saveStatusTask.details.finish();
    }
}
