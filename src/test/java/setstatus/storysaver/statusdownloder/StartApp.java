/*
 * Runs the app's first screens under Robolectric so a person can read them, printing text in place
 * of assertions. start launches SplashActivity while AdsServerStandIn serves DEFAULT_CONFIG.
 * follow waits for the screen an activity starts, builds that screen from the started intent and
 * prints its title and visible texts. When the screen reached is PermissionActivity, start grants
 * the media permissions and follows once more, and the finally block stops the server however the
 * run ends.
 */
package setstatus.storysaver.statusdownloder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AdsServerStandIn;

/**
 * The README's start command, not a test: starts SplashActivity with the server stand-in running,
 * follows it to the screen it opens and prints what each screen shows. Excluded from the default
 * test run; run it with mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The same array is passed to grantPermissions and to the result callback, so the two stay in
     * step.
     */
    public static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

    @Test
    public void start() throws Exception {
        AdsServerStandIn standIn = AdsServerStandIn.startAsProxy(new File(AdsServerStandIn.DEFAULT_CONFIG));
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            Activity screen = follow(splash);
            if (screen instanceof PermissionActivity) {
                System.out.println("\n(Robolectric grants no permissions at first, so the app asks for them here."
                        + " Tapping the allow button and granting them:)");
                // The tap makes the activity issue its request before a result is delivered to it.
                screen.findViewById(R.id.allow_button).performClick();
                shadowOf(screen.getApplication()).grantPermissions(MEDIA);
                int granted = PackageManager.PERMISSION_GRANTED;
                // The request code is taken from PermissionActivity.PERMISSION_REQUEST instead of
                // being read back from the shadow's last request.
                screen.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST, MEDIA, new int[]{granted, granted});
                follow(screen);
            }
        } finally {
            standIn.stop();
        }
    }

    /** Waits for the screen that the activity starts, starts it and prints it. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = null;
        // This runs up to 1000 rounds of 10 ms, about ten seconds, before giving up with an
        // AssertionError that names the activity.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building from the started intent hands its extras to the new screen.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // Idling once more lets work the new screen posted during setup run before its texts are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
        return screen;
    }

    public static void print(Activity screen) {
        System.out.println("\n== " + screen.getClass().getSimpleName() + " (title: " + screen.getTitle() + ") ==");
        printTexts(screen.getWindow().getDecorView());
    }

    public static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // Buttons and edit fields are TextViews too, so their text is printed; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order, so the output follows the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
