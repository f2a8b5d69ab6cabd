package app.status.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import testsupport.FakeStorage;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    @Before
    public void setUp() {
        FakeStorage.install();
    }

    @Test
    public void aGrantedFolderOtherThanStatusesShowsTheEmptyView() throws Exception {
        FakeStorage.status("Android/media/com.whatsapp/WhatsApp/Media", "a.jpg", 1000);
        App.setUriFolder(FakeStorage.tree("Android/media/com.whatsapp/WhatsApp/Media").toString());
        StatusFragment fragment = new StatusFragment();
        Ui.host(fragment);
        Ui.waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, StatusFragment.statusItems.size());
        assertEquals(View.GONE, StatusFragment.recyclerView.getVisibility());
    }

    @Test
    public void openAppWithoutWhatsAppSaysSo() {
        App.setUriFolder("");
        StatusFragment fragment = new StatusFragment();
        Ui.host(fragment);
        fragment.getView().findViewById(R.id.lout_open_app).performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());
    }
}
