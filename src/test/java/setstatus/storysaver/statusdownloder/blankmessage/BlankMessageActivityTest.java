/*
 * Robolectric tests for the blank-message screen. open builds the activity, can register a package
 * named com.whatsapp, picks the second spinner entry and drains the main looper. sentText presses
 * send, checks that the shared intent targets WhatsApp and returns its text. The tests check the
 * default rows mode, the characters mode with the backlink checkbox, and the refusal shown when
 * WhatsApp is absent.
 */
package setstatus.storysaver.statusdownloder.blankmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class BlankMessageActivityTest {
    /**
     * The package is registered after setup, so the activity's WhatsApp check must run when send
     * is pressed, not at creation; only the package entry is faked, not a launchable app.
     */
    BlankMessageActivity open(boolean whatsAppInstalled) {
        BlankMessageActivity activity = Robolectric.buildActivity(BlankMessageActivity.class).setup().get();
        if (whatsAppInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.whatsapp";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1); // "5"
        // The spinner's selection reaches the activity through a posted callback, so without
        // draining the looper the activity would still hold its default count and the expected
        // strings would not match.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    String sentText(BlankMessageActivity activity) {
        activity.findViewById(R.id.sendBtn).performClick();
        // The started activity is a chooser; the send intent is its EXTRA_INTENT, and
        // getNextStartedActivity consumes it from the queue.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sendsFiveBlankRowsToWhatsApp() {
        BlankMessageActivity activity = open(true);
        assertEquals("\n\u00A0\n\u00A0\n\u00A0\n\u00A0\n\u00A0", sentText(activity));
    }

    @Test
    public void charactersModeKeepsOneLineAndTheBacklinkFollows() {
        BlankMessageActivity activity = open(true);
        activity.findViewById(R.id.rg_zeichen).performClick();
        assertEquals(activity.getString(R.string.text_modus_characters), ((TextView) activity.findViewById(R.id.txtMsgType)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // Characters mode puts all five non-breaking spaces on one line with no leading newline;
        // the checked box appends a newline, the backlink string and the package name.
        assertEquals("\u00A0\u00A0\u00A0\u00A0\u00A0\n" + activity.getString(R.string.backlink) + activity.getPackageName(), sentText(activity));
    }

    @Test
    public void withoutWhatsAppItSaysSo() {
        BlankMessageActivity activity = open(false);
        activity.findViewById(R.id.sendBtn).performClick();
        // With no WhatsApp package nothing is started, and the only feedback is the
        // wupnotinstalled toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.wupnotinstalled), ShadowToast.getTextOfLatestToast());
    }
}
