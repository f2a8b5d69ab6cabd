/*
 * Drives NavigationDrawerActivity through its drawer, back button and dialogs. offline removes the
 * active network, select performs a drawer item and idles the main looper, and answer taps a
 * button of the newest dialog. The last test starts AdsServerStandIn as a proxy and checks that a
 * first visit sends one registration and a later visit none; the After method stops the server
 * when a test started it.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.SharedPrefs;
import server.AdsServerStandIn;
import setstatus.storysaver.statusdownloder.statussaver.activity.HowToUseActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {
    /**
     * Only the registration test sets this field, so stopServer checks it for null first.
     */
    public AdsServerStandIn standIn;

    @After
    public void stopServer() {
        if (standIn != null) standIn.stop();
    }

    public static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the activity see no connection, which the policy item
        // reports through a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps a drawer item as the user would. */
    public static void select(NavigationDrawerActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same handler as a tap on the item, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the dialog that the item opened. */
    public static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerSwitchesTheScreensAndBackAsksBeforeLeaving() {
        offline();
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.TXTtitle);
        assertEquals("Whatsapp Status", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WhatsAppStatusFragment);

        select(activity, R.id.nav_Business_wp);
        assertEquals("Whatsapp Business Status", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WhatsAppBusinessFragment);

        // Back does not leave at once: it shows the exit dialog, and only that dialog's exit
        // layout finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.dialog.isShowing());
        activity.dialog.findViewById(R.id.Loutexit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theItemsAskFirstThenOpenWhatTheySay() {
        offline();
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        select(activity, R.id.nav_policy);
        // The policy item needs a connection, so after the confirmation, being offline gives the
        // check-connection toast.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());

        select(activity, R.id.nav_rate);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // Confirming the rate item opens a uri that ends with this app's package id.
        assertTrue(rate.getDataString().endsWith("id=" + activity.getPackageName()));

        select(activity, R.id.nav_share);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining the share dialog starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // How to use opens its screen directly, with no dialog first.
        select(activity, R.id.nav_How_to_use);
        assertEquals(HowToUseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredChoiceOpensTheBusinessScreenAndTheFirstVisitsRegister() throws Exception {
        standIn = AdsServerStandIn.startAsProxy(new File(AdsServerStandIn.DEFAULT_CONFIG));
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        // Storing AGE as 1 in SharedPrefs makes the activity open on the business screen, as the
        // next assertion shows.
        SharedPrefs.putInt("AGE", 1);
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        assertEquals("Whatsapp Business Status", ((TextView) activity.findViewById(R.id.TXTtitle)).getText().toString());

        // The registration finishes off the main thread, so the test polls up to 500 times at 10
        // ms (about five seconds) and idles the main looper each time, until the stored visit
        // count is no longer 0.
        for (int i = 0; i < 500 && activity.preferences.getInt(activity.str_Visit_Count, 0) == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, standIn.registrations.size());
        // The request's app_id value is the str_Visit_Count string, the same key under which the
        // count is stored.
        assertTrue(standIn.registrations.get(0).contains("app_id=" + activity.str_Visit_Count));
        assertEquals(1, activity.preferences.getInt(activity.str_Visit_Count, 0));

        // Past the first visits nothing more is sent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(activity.str_Visit_Count, 2).commit();
        // A second activity starts with a stored count of 2; the sleep and idle give any request
        // time to arrive before the registrations are counted again.
        Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, standIn.registrations.size());
    }
}
