/*
 * Starts StickerPackDetailsActivity under Robolectric with the second pack StickerPackLoader
 * returns, after StickerPackFetcher has run on it, and checks the add button both ways. open()
 * registers App.WHATSAPP_PACKAGE with the shadow package manager before the activity is built, so
 * the activity sees the app as installed from its first lifecycle call. When the app is installed,
 * a click must start a for-result intent naming the pack, and a RESULT_OK reply must swap the
 * button for the already-added text. When it is not installed, the click starts nothing and shows
 * the not-installed string as a toast.
 */
package setstatus.storysaver.statusdownloder.whatsappsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import stickers.StickerPack;
import stickers.StickerPackFetcher;
import stickers.StickerPackLoader;

@RunWith(RobolectricTestRunner.class)
public class StickerPackDetailsActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tests expect index 1 to be a pack named Hearts with identifier 2 and three stickers, so
     * they depend on the order and content of what the loader reads.
     */
    StickerPackDetailsActivity open(boolean whatsAppInstalled) throws Exception {
        if (whatsAppInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = App.WHATSAPP_PACKAGE;
            // This runs before buildActivity, so the package is visible to checks made during
            // setup and on click.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        StickerPack pack = StickerPackLoader.fetchStickerPacks(app).get(1);
        StickerPackFetcher.fetchStickerPack(app, pack);
        Intent intent = new Intent(app, StickerPackDetailsActivity.class)
                .putExtra("sticker_pack", pack).putExtra("show_up_button", true);
        // setup() runs the lifecycle through resume, so views are inflated and bound before the
        // test looks them up.
        return Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void addButtonHandsThePackToWhatsApp() throws Exception {
        StickerPackDetailsActivity activity = open(true);
        assertEquals("Hearts", ((TextView) activity.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.sticker_list)).getAdapter().getItemCount());

        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals("2", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals(App.STICKER_PROVIDER_AUTHORITY, sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Hearts", sent.intent.getStringExtra("sticker_pack_name"));

        // WhatsApp accepted it: the button gives way to the "added" note.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // receiveResult reaches the activity's onActivityResult under the request code the click
        // used, so this checks the reply handler, not the click handler.
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.already_added_text).getVisibility());
    }

    @Test
    public void withoutWhatsAppTheAddButtonSaysSo() throws Exception {
        StickerPackDetailsActivity activity = open(false);
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast is compared with the resource string, so rewording that string does not break
        // the test.
        assertEquals(app.getString(R.string.wupnotinstalled), ShadowToast.getTextOfLatestToast());
    }
}
