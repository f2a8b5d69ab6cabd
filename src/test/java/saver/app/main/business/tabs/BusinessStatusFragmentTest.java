package saver.app.main.business.tabs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class BusinessStatusFragmentTest {
    @Test
    public void onlyTheBusinessGrantCountsAndTheEmptyViewOffersTheApp() throws Exception {
        FakeStorage.install();
        // A grant of the regular WhatsApp folder is not the business one.
        FakeStorage.status("Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "a.jpg", 1000);
        App.setUriFolder(FakeStorage.tree("Android/media/com.whatsapp/WhatsApp/Media/.Statuses").toString());
        App.setUriFolderBusiness("");
        BusinessStatusFragment fragment = new BusinessStatusFragment();
        Ui.host(fragment);
        Ui.waitFor(() -> fragment.statusAdapter != null);
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(0, fragment.statusItems.size());
        fragment.getView().findViewById(R.id.lout_open_app).performClick();
        assertEquals("WhatsApp Business Not Installed", ShadowToast.getTextOfLatestToast());
    }
}
