/*
 * Tests the stylish-font screen and the FontTable data it draws from. Typing fills a list of 44
 * styled rows. A row shows the text in its style and copies it to the clipboard, and emptying the
 * field clears the rows. A second test checks each of the first 26 styles has 26 distinct
 * non-ASCII letter forms.
 */
package setstatus.storysaver.statusdownloder.stylishfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fonts.FontTable;
import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class StylishFontsActivityTest {
    @Test
    public void typedTextShowsInEveryStyleAndARowCopiesIt() {
        StylishFontsActivity activity = Robolectric.buildActivity(StylishFontsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_text)).setText("Ab 1");
        RecyclerView list = activity.findViewById(R.id.rv_fonts);
        list.measure(0, 0);
        // The RecyclerView is given a size and laid out by hand, and the looper is drained, so row
        // view holders exist to be looked up.
        list.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter always holds 44 styles for non-empty text.
        assertEquals(44, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Bold: capitals are folded to small letters, the rest is kept.
        String bold = new String(Character.toChars(0x1D41A)) + new String(Character.toChars(0x1D41B)) + " 1";
        assertEquals(bold, ((TextView) row.itemView.findViewById(R.id.tv_stlish_text)).getText().toString());
        // The copy button puts exactly the displayed styled text on the clipboard.
        row.itemView.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bold, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An emptied field leaves no rows behind, and typing again brings the styles back.
        ((EditText) activity.findViewById(R.id.et_text)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // After the empty text is applied and the looper drained, no rows are laid out.
        assertEquals(0, list.getChildCount());
        ((EditText) activity.findViewById(R.id.et_text)).setText("c");
        // The count returns to 44 right after typing, with no looper drain, so the list refills as
        // soon as the text changes.
        assertEquals(44, list.getAdapter().getItemCount());
    }

    @Test
    public void everyMathematicalStyleHasADistinctLetterForEachOfThe26() {
        // The block has holes where Unicode already had the letter (script e, fraktur C, ...).
        for (int style = 0; style < 26; style++) {
            HashSet<String> seen = new HashSet<>();
            // Each style row is expected to hold 26 forms, one per letter.
            for (String form : FontTable.fontVariants[style]) {
                // Every form must start with a letter above ASCII, so no style falls back to a
                // plain Latin letter.
                assertTrue("style " + style + ": " + form, Character.isLetter(form.codePointAt(0)) && form.codePointAt(0) > 127);
                seen.add(form);
            }
            // Collecting into a set catches duplicates: 26 distinct forms means no two letters
            // share a glyph within a style.
            assertEquals(26, seen.size());
        }
        // Index [3][4] is style 3, letter e (a is index 0); that slot uses the separate character
        // the style's block leaves out.
        assertEquals("\u212F", FontTable.fontVariants[3][4]); // script small e
    }
}
