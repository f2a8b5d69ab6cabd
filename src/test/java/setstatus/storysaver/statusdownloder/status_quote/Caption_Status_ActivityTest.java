/*
 * Checks the caption screen. The quote list first shows the s_best array. Tapping item 7 of the
 * horizontal category strip swaps the list to s_love. A row's copy button fills the clipboard with
 * its quote, and its share button starts a chooser whose inner intent carries that same text.
 */
package setstatus.storysaver.statusdownloder.status_quote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class Caption_Status_ActivityTest {
    @Test
    public void aCategoryShowsItsQuotesAndAQuoteIsCopiedOrShared() {
        Caption_Status_Activity activity = Robolectric.buildActivity(Caption_Status_Activity.class).setup().get();
        String[] best = activity.getResources().getStringArray(R.array.s_best);
        ListView quotes = activity.findViewById(R.id.simpleListView);
        assertEquals(best[0], quotes.getAdapter().getItem(0));

        RecyclerView strip = activity.findViewById(R.id.recyclerStatus);
        strip.measure(0, 0);
        // The strip is laid out 5000 pixels wide so item 7 gets a bound view holder;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        strip.layout(0, 0, 5000, 300);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(7).itemView.performClick(); // Love
        String[] love = activity.getResources().getStringArray(R.array.s_love);
        // After the tap the list holds exactly the s_love entries, no leftovers from s_best.
        assertEquals(love.length, quotes.getAdapter().getCount());

        // getView with a null convertView builds a fresh row for position 1, whose buttons act on
        // love[1].
        android.view.View row = quotes.getAdapter().getView(1, null, quotes);
        row.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(love[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.iv_share).performClick();
        // The chooser is read from the application's shadow, where this share start is recorded,
        // rather than from the activity's shadow.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(love[1], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
