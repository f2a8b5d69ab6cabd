/*
 * Tests the text repeater. repeat fills the text, the count and the new-line checkbox, then
 * presses convert; output reads the result view. The tests check line-joined and space-joined
 * output, copy and share of the result, and refusal of blank text and of counts outside 1 to
 * 10000, which leaves the output empty.
 */
package setstatus.storysaver.statusdownloder.textreapeter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class TextRepeaterActivityTest {
    /**
     * JUnit creates a new instance for each test method, so this initializer gives every test its
     * own fresh activity.
     */
    TextRepeaterActivity activity = Robolectric.buildActivity(TextRepeaterActivity.class).setup().get();

    void repeat(String text, String times, boolean newLines) {
        ((EditText) activity.findViewById(R.id.et_text)).setText(text);
        ((EditText) activity.findViewById(R.id.noOfLimit)).setText(times);
        ((CheckBox) activity.findViewById(R.id.checkLine)).setChecked(newLines);
        activity.findViewById(R.id.convertBtn).performClick();
    }

    String output() {
        return ((TextView) activity.findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void repeatsOnNewLinesThenCopiesAndShares() {
        // With new lines checked, three copies of "hey" are joined by "\n", with no trailing
        // separator.
        repeat("hey", "3", true);
        assertEquals("hey\nhey\nhey", output());
        activity.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hey\nhey\nhey", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hey\nhey\nhey", share.getStringExtra(Intent.EXTRA_TEXT));

        // Unchecked, copies are joined by a single space; the new result replaces the previous
        // one.
        repeat("hey", "2", false);
        assertEquals("hey hey", output());
    }

    @Test
    public void emptyTextOrABadCountIsRefused() {
        // Copy before any result is refused with a toast instead of copying empty text.
        activity.findViewById(R.id.iv_copy).performClick();
        assertEquals("Repeat a text first", ShadowToast.getTextOfLatestToast());
        // Text of only spaces counts as empty.
        repeat("  ", "3", false);
        assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
        // An empty count, 0 and 10001 all fall outside 1..10000 and get the same message.
        for (String count : new String[]{"", "0", "10001"}) {
            // Resetting the toast state makes each check see this attempt's toast, not one left
            // from the last loop round with the same text.
            ShadowToast.reset();
            repeat("hey", count, false);
            assertEquals("Enter a number from 1 to 10000", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs wrote anything to the output.
        assertEquals("", output());
    }
}
