/*
 * Tests TextToEmojiActivity, which turns typed text into large characters drawn from template
 * files kept in the app's assets. The expected output is rebuilt from those same asset files
 * through template, with every '*' replaced by the chosen emoji, so the tests keep up with the
 * templates if they change. Other tests check that a template exists for every letter and digit,
 * and that empty input or empty output gives a toast instead of a result.
 */
package setstatus.storysaver.statusdownloder.TexttoEmaji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class TextToEmojiActivityTest {
    String template(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole file
        // as one token. Opening a missing asset throws, and the existence test relies on that.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void eachCharacterBecomesItsTemplateDrawnWithTheEmoji() throws Exception {
        TextToEmojiActivity activity = Robolectric.buildActivity(TextToEmojiActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputText)).setText("Hi?");
        ((EditText) activity.findViewById(R.id.emojeeTxt)).setText("\uD83D\uDE00");
        activity.findViewById(R.id.convertEmojeeBtn).performClick();

        // The output starts with ".\n" before the first template.
        String expected = ".\n";
        // For "Hi?", uppercase H maps to H.txt, lowercase i maps to lowi.txt and '?' maps to
        // ques.txt. Each template is followed by a blank line.
        for (String name : new String[]{"H.txt", "lowi.txt", "ques.txt"}) {
            expected += template(activity, name).replace("*", "\uD83D\uDE00") + "\n\n";
        }
        String output = ((EditText) activity.findViewById(R.id.convertedEmojeeTxt)).getText().toString();
        assertEquals(expected, output);

        // Copy puts the converted text on the clipboard as the first item of the primary clip.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(output, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The emoji is drawn as typed, '$' too.
        ((EditText) activity.findViewById(R.id.inputText)).setText("A");
        ((EditText) activity.findViewById(R.id.emojeeTxt)).setText("$");
        activity.findViewById(R.id.convertEmojeeBtn).performClick();
        // String.replace inserts '$' literally, so the activity must put the emoji in as typed,
        // without treating it as a replacement pattern.
        assertEquals(".\n" + template(activity, "A.txt").replace("*", "$") + "\n\n",
                ((EditText) activity.findViewById(R.id.convertedEmojeeTxt)).getText().toString());
    }

    @Test
    public void everyLetterAndDigitHasATemplate() throws Exception {
        // The activity is built but not set up, because only its Context is needed to open assets.
        Context context = Robolectric.buildActivity(TextToEmojiActivity.class).get();
        for (char c = 'A'; c <= 'Z'; c++) {
            // There is no assertion because template throws when an asset is missing, and that
            // fails the test.
            template(context, c + ".txt");
            template(context, "low" + Character.toLowerCase(c) + ".txt");
        }
        for (char c = '0'; c <= '9'; c++) {
            template(context, c + ".txt");
        }
    }

    @Test
    public void emptyTextAndEmptyOutputAreRefused() {
        TextToEmojiActivity activity = Robolectric.buildActivity(TextToEmojiActivity.class).setup().get();
        activity.findViewById(R.id.convertEmojeeBtn).performClick();
        assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
        // Clearing first leaves the output empty, so share must refuse.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals("Convert text to share", ShadowToast.getTextOfLatestToast());
    }
}
