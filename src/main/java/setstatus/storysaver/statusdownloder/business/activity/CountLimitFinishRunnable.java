/*
 * Closes the details screen that started the given save task. It is posted when the save counter
 * reaches its reset value.
 */
package setstatus.storysaver.statusdownloder.business.activity;

public class CountLimitFinishRunnable implements Runnable {
    public final SaveStatusTask saveStatusTask;
    public CountLimitFinishRunnable(SaveStatusTask saveStatusTask) {
        this.saveStatusTask = saveStatusTask;
    }
    @Override
    public void run() {
        saveStatusTask.statusDetails.finish();
    }
}
