/*
 * Tests the direct-chat screen. send fills the phone number and a fixed message "hi there", then
 * presses send. With WhatsApp installed, the country code and number are joined as digits only
 * into an api.whatsapp.com link opened with ACTION_VIEW in that package. A blank number or a
 * missing WhatsApp gives a toast and starts nothing.
 */
package setstatus.storysaver.statusdownloder.whatsappdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class WhatsappDirectActivityTest {
    /**
     * A new test instance per method gives each test a fresh activity with nothing installed.
     */
    WhatsappDirectActivity activity = Robolectric.buildActivity(WhatsappDirectActivity.class).setup().get();

    void send(String number) {
        ((EditText) activity.findViewById(R.id.etphonenumber)).setText(number);
        ((EditText) activity.findViewById(R.id.edt_message)).setText("hi there");
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void opensTheChatOfTheNumberWithTheMessage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ((EditText) activity.findViewById(R.id.ccp)).setText("+44");
        // The number holds a space and a dash that must not reach the link.
        send("7700 900-123");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        // "+44" and "7700 900-123" become phone=447700900123 with the plus, space and dash
        // dropped, and the message is percent-encoded as hi%20there.
        assertEquals("https://api.whatsapp.com/send?phone=447700900123&text=hi%20there", intent.getDataString());
    }

    @Test
    public void anEmptyNumberOrNoWhatsAppIsRefused() {
        // A number of only a space counts as empty.
        send(" ");
        assertEquals("Enter a phone number", ShadowToast.getTextOfLatestToast());
        // A valid number still fails without the WhatsApp package, with the wupnotinstalled toast.
        send("7700900123");
        assertEquals(activity.getString(R.string.wupnotinstalled), ShadowToast.getTextOfLatestToast());
        // Neither refusal starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
