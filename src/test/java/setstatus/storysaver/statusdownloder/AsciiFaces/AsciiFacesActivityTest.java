/*
 * Builds AsciiFacesActivity and checks that it has six face tabs, and that tapping a face in the
 * first tab's list puts that face's text on the clipboard.
 */
package setstatus.storysaver.statusdownloder.AsciiFaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fragments.HappyFragment;
import setstatus.storysaver.statusdownloder.R;

@RunWith(RobolectricTestRunner.class)
public class AsciiFacesActivityTest {
    @Test
    public void sixKindsOfFacesAndATapCopiesOne() {
        AsciiFacesActivity activity = Robolectric.buildActivity(AsciiFacesActivity.class).setup().get();
        // Idling the main looper lets the tab pages and their fragments attach before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("WINK", tabs.getTabAt(4).getText().toString());

        // The first fragment in the manager is the first tab's page; its list shows one row for
        // each entry of HappyFragment.FACES.
        Fragment happy = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = happy.requireView().findViewById(R.id.list);
        assertEquals(HappyFragment.FACES.length, list.getAdapter().getCount());
        // Clicking position 2, with id 2, must put FACES[2] into the first item of the primary
        // clip.
        list.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HappyFragment.FACES[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
