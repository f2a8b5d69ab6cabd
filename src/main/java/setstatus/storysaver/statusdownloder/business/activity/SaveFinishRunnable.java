/*
 * Closes the given save task's details screen. It is posted one second after a save that triggers
 * neither the ad nor the counter reset.
 */
package setstatus.storysaver.statusdownloder.business.activity;

public class SaveFinishRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;
    public SaveFinishRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask = saveStatusTask;
    }

    @Override
    public void run() {
        saveStatusTask.statusDetails.finish();
    }
}
