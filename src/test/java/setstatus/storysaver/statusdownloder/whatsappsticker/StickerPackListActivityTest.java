/*
 * Opens StickerPackListActivity with every loaded pack, each run through StickerPackFetcher. It
 * checks that the second row shows its pack and that tapping the row starts
 * StickerPackDetailsActivity with that pack and the up button on. Robolectric draws nothing by
 * itself, so the list is measured, laid out and the main looper idled before any row exists.
 */
package setstatus.storysaver.statusdownloder.whatsappsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import setstatus.storysaver.statusdownloder.R;
import stickers.StickerPack;
import stickers.StickerPackFetcher;
import stickers.StickerPackLoader;

@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {
    @Test
    public void aRowShowsItsPackAndOpensItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<StickerPack> packs = StickerPackLoader.fetchStickerPacks(app);
        for (StickerPack pack : packs) {
            StickerPackFetcher.fetchStickerPack(app, pack);
        }
        Intent intent = new Intent(app, StickerPackListActivity.class).putParcelableArrayListExtra("sticker_pack_list", packs);
        StickerPackListActivity activity = Robolectric.buildActivity(StickerPackListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        // measure(0, 0) passes UNSPECIFIED for both sides; the layout call then fixes a 1080 by
        // 1920 box in which rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Expecting two rows assumes the loader gave two packs and that both fit in 1920 pixels.
        assertEquals(2, list.getChildCount());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Hearts", ((TextView) row.itemView.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals(3, ((LinearLayout) row.itemView.findViewById(R.id.sticker_packs_list_item_image_list)).getChildCount());
        row.itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("show_up_button", false));
        // Identifier "2" ties the tapped row at position 1 to the pack that was sent.
        assertEquals("2", ((StickerPack) details.getParcelableExtra("sticker_pack")).identifier);
    }
}
