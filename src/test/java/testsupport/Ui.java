/*
 * A fragment test hosts its fragment in a resumed AppCompatActivity through host(). It may then
 * grant a folder with pickFolder(), which clicks R.id.BBB in the fragment's layout and answers the
 * picker that click starts. It waits on background loads with waitFor() before reading rows that
 * row() lays out. waitFor() is the only helper that gives real time to other threads.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import setstatus.storysaver.statusdownloder.R;

/** Hosting a fragment, waiting for background loads and laying out a grid. */
public class Ui {
    public static ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment synchronously into the activity's content frame, so its
        // views exist when host returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    /**
     * A user with the given app installed and primary storage taps the grant button and picks the
     * tree in the system's folder picker; answers the picker's intent.
     */
    public static Intent pickFolder(AppCompatActivity host, String packageName, Uri tree) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(host.getPackageManager()).installPackage(app);
        StorageManager storage = host.getSystemService(StorageManager.class);
        // The volume is registered before the click, so a StorageManager lookup of the primary
        // volume during the click finds one rooted at the external storage directory.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        host.findViewById(R.id.BBB).performClick();
        // If the click started nothing for result, this is null and the next line throws.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        return picker.intent;
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds, each with a 20 ms real sleep, give up only after at least five seconds of
        // wall time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Idling runs only the main looper, so this sleep is what gives background threads
            // time to finish.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the grid out so that its rows exist, and answers row position's view. */
    public static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // A position that did not fit in the 1920 pixels has no view holder; the lookup then gives
        // null and reading itemView throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
