/*
 * Drives PermissionActivity through its media-permission request under Robolectric and checks both
 * outcomes. The answer helper builds the screen, taps allow, checks which permissions were
 * requested and feeds back one result for both of them. The two tests then check which screen was
 * started, the latest toast, and whether the activity is finishing.
 */
package setstatus.storysaver.statusdownloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The order matters because assertArrayEquals compares position by position, so the activity
     * must request video before images.
     */
    public static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

    /** Taps allow and answers the system's request as the user would. */
    public static PermissionActivity answer(boolean grant) {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.allow_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(MEDIA, request.requestedPermissions);
        // Taking this entry off the queue means the later getNextStartedActivity calls see only
        // what the result handler starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        // Granting at the application shadow makes any permission check the activity runs agree
        // with the result array passed next.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(MEDIA);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, MEDIA, new int[]{result, result});
        return activity;
    }

    @Test
    public void grantedOpensTheDrawerScreen() {
        PermissionActivity activity = answer(true);
        assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSaysSoAndStays() {
        PermissionActivity activity = answer(false);
        // A null here means the result handler started nothing, because the permission screen was
        // already taken off the queue inside answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission denied"));
        assertFalse(activity.isFinishing());
    }
}
