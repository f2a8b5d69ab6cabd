/*
 * Shows a full-screen, swipeable viewer for a list of status items and lets the user save, share
 * or send the current item to WhatsApp. The list, the start position and a type code come from the
 * start intent or from saved state, and currentPosition is updated on each page change so every
 * button acts on the visible item. Saving is handed to SaveStatusTask, which closes this screen
 * when it finishes. Back and the toolbar up arrow go through a shared click counter that can show
 * an interstitial ad before closing. Static accessors give listeners and helper classes access to
 * private fields.
 */
package setstatus.storysaver.statusdownloder.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.InterstitialAdHelper;
import config.AdCounter;
import status.saver.core.story.fragment.StatusFragment;
import status.saver.core.story.model.StatusModel;
import status.saver.core.story.util.StatusPageTransformer;
import status.saver.core.story.util.StatusPage;
import status.saver.core.story.util.StatusUtils;

import setstatus.storysaver.statusdownloder.R;

/**
 * Holds the loaded list and the pager. Every button listener and page listener reads the list
 * through getStatusList and the selected index through getCurrentPosition.
 */
public class BusinessStatusDetails extends AppCompatActivity {

    /**
     * The same key is used for the serialized list in the start intent and in the saved-state
     * bundle, so a restored screen reads back the list it wrote out.
     */
    public static final String MODEL_STATUS_EXTRA = "model_status";
    public static final String APP_TITLE = "WhatsApp Status Downloader";
    public static final String VIDEO_TYPE = "video";
    private ArrayList<StatusModel> statusList;
    private ViewPager pager;
    /**
     * Type code from the extras, defaulting to 5 when absent. A value of 5 makes the download
     * button save the file, and any other value makes it share the file instead.
     */
    private int status;
    public LinearLayout downloadButton;
    public LinearLayout shareWhatsappButton;
    public LinearLayout setWhatsappButton;
    private LinearLayout bannerAdLayout;
    /**
     * Cleared in onCreate unless the first item's type is 2, so playback starts on its own only
     * for that type.
     */
    public boolean autoPlay = true;
    /**
     * Index of the item the buttons act on. It is set from extras or saved state, then overwritten
     * by onPageSelected.
     */
    private int currentPosition = 0;

    /**
     * The downloaded check uses the item's fileName, while SaveStatusTask copies from its path.
     */
    private void saveStatus(StatusModel statusItem) {
        Log.d("myFilName", statusItem.toString());
        if (StatusUtils.isDownloaded(statusItem.fileName)) {
            StatusUtils.showToast(getApplicationContext(), "Already downloaded");
            // The screen closes 1.2 seconds after the toast instead of starting a second copy.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1200);
        } else {
            // The task gets this activity so it can show its dialog here and close the screen once
            // the save completes.
            new SaveStatusTask(this, statusItem).execute();
        }
    }

    /**
     * The MIME type is guessed from the file extension alone. For example, "clip.mp4" gives
     * "video/mp4", which starts with "video", so the result is true. An unknown extension gives
     * null and the result is false.
     */
    public static boolean isVideoFile(String path) {
        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(path);
        return guessContentTypeFromName != null && guessContentTypeFromName.startsWith(VIDEO_TYPE);
    }


    /**
     * Static accessors like this one let the anonymous listeners and the inner adapter read
     * private state through a single path.
     */
    public static ArrayList getStatusList(BusinessStatusDetails statusDetails) {
        return statusDetails.statusList;
    }

    public static ViewPager getPager(BusinessStatusDetails statusDetails) {
        return statusDetails.pager;
    }

    public static int getCurrentPosition(BusinessStatusDetails statusDetails) {
        return statusDetails.currentPosition;
    }

    /**
     * Returns the stored position so the call can also be used as a value.
     */
    public static int setCurrentPosition(BusinessStatusDetails statusDetails, int position) {
        statusDetails.currentPosition = position;
        return position;
    }

    public static int getStatusType(BusinessStatusDetails statusDetails) {
        return statusDetails.status;
    }

    public static void startSave(BusinessStatusDetails statusDetails, StatusModel statusItem) {
        statusDetails.saveStatus(statusItem);
    }

    /**
     * Each press bumps a shared counter. When it reaches adClickCount and adShownCount is
     * at most adLimit, an ad is shown and the screen closes once that ad is closed.
     * Because the test is <=, a max of 2 allows three ads.
     */
    public void onBackPressed() {
        if (++AdCounter.clickCount == AdCounter.adClickCount) {
            if (AdCounter.adShownCount <= AdCounter.adLimit) {
                AdCounter.adShownCount = AdCounter.adShownCount + 1;
                InterstitialAdHelper.showInterstitialAd(this);
                final Timer timer = new Timer();
                // Polls until a shown ad has been closed, then leaves the screen
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        // The task runs on the Timer's thread every 5 ms starting at once. If
                        // adShown is still false, no ad is on screen, so the first run closes the
                        // screen.
                        if (InterstitialAdHelper.adShown) {
                            if (!InterstitialAdHelper.adDismissed) {
                                Log.d("AAA", InterstitialAdHelper.adDismissed + "");
                                return;
                            }
                            Log.d("AAA", InterstitialAdHelper.adDismissed + "");
                        }
                        InterstitialAdHelper.adDismissed = false;
                        InterstitialAdHelper.adShown = false;
                        timer.cancel();
                        finish();
                    }
                }, 0, 5);
                // The counter is bumped a second time, so with adClickCount 3 it goes from 2
                // to 4. The ad branch cannot match again until the counter is reset.
                AdCounter.clickCount = AdCounter.clickCount + 1;
                return;
            }
        } else if (AdCounter.clickCount == AdCounter.clickResetCount) {
            // Reached only when the incremented count equals clickResetCount. For example, with
            // adClickCount 3 and clickResetCount 5, presses move the counter to 1, 2, then 3 (ad
            // shown, bumped to 4), then 5, which closes the screen and resets the counter to 0.
            finish();
            AdCounter.clickCount = 0;
            return;
        }
        // Any other press, or a press on the ad count once adShownCount exceeds adLimit, just
        // closes the screen.
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        int i;
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.story_details);
        if (savedInstanceState != null) {
            statusList = (ArrayList) savedInstanceState.getSerializable(MODEL_STATUS_EXTRA);
            currentPosition = savedInstanceState.getInt("position", 0);
            // Both sources default to position 0 and type 5 when their keys are missing.
            i = savedInstanceState.getInt("status", 5);
        } else {
            statusList = (ArrayList) getIntent().getSerializableExtra(MODEL_STATUS_EXTRA);
            currentPosition = getIntent().getIntExtra("position", 0);
            i = getIntent().getIntExtra("status", 5);
        }
        status = i;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.pagerStatus);
        downloadButton = (LinearLayout) findViewById(R.id.btn_download);
        shareWhatsappButton = (LinearLayout) findViewById(R.id.sharewhatsapp);
        setWhatsappButton = (LinearLayout) findViewById(R.id.setwhatsapp);
        bannerAdLayout = (LinearLayout) findViewById(R.id.Bannerad);
        try {
            // An out-of-range position makes this read throw IndexOutOfBoundsException into the
            // outer catch, which shows a toast and closes the screen before any adapter is set.
            statusList.get(currentPosition);
            StatusModel statusItem = statusList.get(currentPosition);

            if (statusItem.type != 2) {
                autoPlay = false;
            }
            final StatusPagerAdapter adapter = new StatusPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            // Posted so it runs after the pager has attached its pages. instantiateItem then
            // returns the fragment already created for the current position rather than a new one,
            // and that fragment is started.
            pager.post(new Runnable() {
                public void run() {
                    if (autoPlay) {
                        ((StatusPage) adapter.instantiateItem(getPager(BusinessStatusDetails.this), getCurrentPosition(BusinessStatusDetails.this))).start();
                    }
                }
            });

            try {
                // The transformer is created by reflection from its class. If that fails, for
                // example without a usable no-argument constructor, the error is printed and the
                // pager keeps its default page animation. Passing true draws pages in reverse
                // order.
                pager.setPageTransformer(true, new PageFragmentInfo(StatusPageTransformer.class).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StatusModel statusItem = (StatusModel) getStatusList(BusinessStatusDetails.this).get(getCurrentPosition(BusinessStatusDetails.this));
                        // In both branches the click ends by closing this screen.
                        if (getStatusType(BusinessStatusDetails.this) == 5) {
                            startSave(BusinessStatusDetails.this, statusItem);
                        } else {
                            StatusUtils.shareStatus(BusinessStatusDetails.this, statusItem.path);
                        }
                        finish();
                    }
                });
                shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StatusUtils.shareStatus(BusinessStatusDetails.this, ((StatusModel) getStatusList(BusinessStatusDetails.this).get(getCurrentPosition(BusinessStatusDetails.this))).path);
                    }
                });
                setWhatsappButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StatusModel statusItem = (StatusModel) getStatusList(BusinessStatusDetails.this).get(getCurrentPosition(BusinessStatusDetails.this));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(isVideoFile(statusItem.path) ? "video/*" : "image/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "WhatsApp Status Downloader");
                        intent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
                        // The authority must match a FileProvider declared in the manifest as
                        // package name plus ".provider". The read-grant flag lets the receiving
                        // app open the content URI without file permissions.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(BusinessStatusDetails.this, getPackageName() + ".provider", new File(statusItem.path)));
                        // Restricting the package limits the chooser to that one app. Any
                        // exception from starting it is shown as a toast instead of crashing.
                        intent.setPackage("com.whatsapp");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            BusinessStatusDetails.this.startActivity(Intent.createChooser(intent, "Choose one..."));
                        } catch (Exception unused) {
                            Toast.makeText(BusinessStatusDetails.this, "Not Installed Whatsapp!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                    }

                    public void onPageScrollStateChanged(int state) {
                    }

                    // Plays the selected page and pauses its neighbours
                    public void onPageSelected(int position) {
                        // Storing the index here keeps all three buttons acting on the page now in
                        // view.
                        setCurrentPosition(BusinessStatusDetails.this, position);
                        StatusPage selectedFragment = (StatusPage) adapter.instantiateItem(getPager(BusinessStatusDetails.this), position);
                        selectedFragment.start();
                        // After selection getCurrentItem equals position, so these bounds checks
                        // stop index -1 or size being requested. For example, in a list of 3,
                        // position 2 has no next page and position 0 has no previous page.
                        if (getPager(BusinessStatusDetails.this).getCurrentItem() < getStatusList(BusinessStatusDetails.this).size() - 1) {
                            StatusPage nextFragment = (StatusPage) adapter.instantiateItem(getPager(BusinessStatusDetails.this), position + 1);
                            nextFragment.stop();
                        }
                        if (getPager(BusinessStatusDetails.this).getCurrentItem() > 0) {
                            StatusPage previousFragment = (StatusPage) adapter.instantiateItem(getPager(BusinessStatusDetails.this), position - 1);
                            previousFragment.stop();
                        }
                    }
                });
            } catch (IndexOutOfBoundsException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (IndexOutOfBoundsException e2) {
            e2.printStackTrace();
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();


        }


    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow. It is handled like back, so the
        // ad counter applies.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the list, position and type under the same keys onCreate reads, so a recreated screen
     * reopens on the same item with the same button behaviour.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(MODEL_STATUS_EXTRA, statusList);
        bundle.putInt("position", currentPosition);
        bundle.putInt("status", status);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Wraps a transformer class so it can be created by reflection. toString gives the class's
     * simple name.
     */
    public static final class PageFragmentInfo {
        public final Class<? extends ViewPager.PageTransformer> transformerClass;
        public final String simpleName;

        public PageFragmentInfo(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            simpleName = transformerClass.getSimpleName();
        }

        public String toString() {
            return simpleName;
        }
    }

    /**
     * Has one page per list entry and builds each page as a StatusFragment for that item. Being a
     * state adapter, it can drop off-screen fragments and rebuild them from the list.
     */
    public class StatusPagerAdapter extends FragmentStatePagerAdapter {
        public StatusPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public int getCount() {
            return getStatusList(BusinessStatusDetails.this).size();
        }

        public Fragment getItem(int pos) {
            return StatusFragment.newInstance((StatusModel) getStatusList(BusinessStatusDetails.this).get(pos));
        }
    }

    /**
     * The null check covers calls made before onCreate sets the pager. With 4 items and the
     * current item at 3, there is no move.
     */
    public void goToNextStatus() {
        ViewPager viewPager = pager;
        if (viewPager != null && viewPager.getCurrentItem() < statusList.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void goToPreviousStatus() {
        ViewPager viewPager = pager;
        // Moves back only from index 1 or higher, so the first item stays put.
        if (viewPager != null && viewPager.getCurrentItem() >= 1) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }
}
