/*
 * Takes the user-facing action out of a RecoverableSecurityException, so the caller can launch the
 * system prompt that grants delete access; it needs Android Q or later.
 */
package ui;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** The action that asks the user to allow deleting a media file the app does not own. */
public class DeleteRequestHelper {
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static RemoteAction getUserAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}
