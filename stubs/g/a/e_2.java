package g.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for a small UI library's progress dialog: a non-cancelable dialog that shows a spinner
 * and the given message.
 */
public class e_2 extends AlertDialog {
    public e_2(Context context, String message) {
        super(context);
        setMessage(message);
        setView(new ProgressBar(context));
        setCancelable(false);
    }
}
