/*
 * Closes the status screen held by the given SaveStatusTask; posted when the save count reaches
 * its reset value.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

public class FinishOnLimitRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;


    public FinishOnLimitRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask=saveStatusTask;
    }

    @Override
    public void run() {
        saveStatusTask.details.finish();
    }
}
