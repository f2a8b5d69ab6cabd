/*
 * Full-screen activity that pages through a list of statuses passed in the Intent, starting at a
 * given index, and lets the user save, share, or send the current one to WhatsApp. onCreate reads
 * the list, position and status type, wires a ViewPager whose adapter builds one fragment per
 * item, and attaches the button listeners. The current index lives in position, kept up to date by
 * onPageSelected and read by every button, and it is saved with the list and type in
 * onSaveInstanceState. Saving runs SaveStatusTask, and leaving through back goes through the
 * shared AdCounter counters, which may show an interstitial ad first.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import setstatus.storysaver.statusdownloder.R;
import app.ads.InterstitialAdHelper;
import config.AdCounter;
import status.saver.core.story.fragment.StatusFragment;
import status.saver.core.story.model.StatusModel;
import status.saver.core.story.util.StatusPage;
import status.saver.core.story.util.StatusPageTransformer;
import status.saver.core.story.util.StatusUtils;

public class StatusDetails extends AppCompatActivity {

    /**
     * Key used for the status list both in the launching Intent and in the saved instance state.
     */
    public static final String MODEL_STATUS_KEY = "model_status";

    public static final String APP_NAME = "WhatsApp Status Downloader";
    public static final String VIDEO_TYPE = "video";

    private ArrayList<StatusModel> statuses;
    private ViewPager pager;
    private int position = 0;
    /**
     * Status type from the launcher or saved state, 5 when absent; the download button checks it.
     */
    private int status;

    public LinearLayout downloadButton;
    public LinearLayout shareButton;
    public LinearLayout whatsappShareButton;
    private LinearLayout bannerAd;
    /**
     * Whether the first page starts playing on its own; onCreate clears it unless the opening
     * item's type is 2.
     */
    public boolean autoPlay = true;


    /**
     * Skips the save when a file of the same name is already downloaded, showing a toast and
     * finishing the screen 1200 ms later; otherwise the save and the screen's closing are left to
     * SaveStatusTask.
     */
    private void saveStatus(StatusModel statusItem) {
        Log.d("myFilName", statusItem.toString());
        if (StatusUtils.isDownloaded(statusItem.fileName)) {
            StatusUtils.showToast(this.getApplicationContext(),  "Already downloaded");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatusDetails.this.finish();
                }
            }, 1200);
        } else {
            new SaveStatusTask(this, statusItem).execute();
        }
    }

    /**
     * The MIME type is guessed from the file name alone, so a name whose extension maps to a
     * video/ type gives true, and a name with no known extension gives null and so false.
     */
    public static boolean isVideoFile(final String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Builds a fresh StatusFragment from the item at each index; the page count follows the list
     * size.
     */
    public class StatusPagerAdapter extends FragmentStatePagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return statuses.size();
        }

        @Override
        public Fragment getItem(int position) {
            StatusModel item = statuses.get(position);
            return StatusFragment.newInstance(item);
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.story_details);

        // A recreated activity reads the same keys that onSaveInstanceState wrote, so it returns
        // to the same list, page and type instead of the Intent's values.
        if (savedInstanceState != null) {
            statuses = (ArrayList<StatusModel>) savedInstanceState.getSerializable(MODEL_STATUS_KEY);
            position = savedInstanceState.getInt("position", 0);
            status = savedInstanceState.getInt("status", 5);
        } else {
            statuses = (ArrayList<StatusModel>) getIntent().getSerializableExtra(MODEL_STATUS_KEY);
            position = getIntent().getIntExtra("position", 0);
            status = getIntent().getIntExtra("status", 5);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.pager = findViewById(R.id.pagerStatus);
        this.downloadButton = findViewById(R.id.btn_download);
        this.shareButton = findViewById(R.id.sharewhatsapp);
        this.whatsappShareButton = findViewById(R.id.setwhatsapp);
        this.bannerAd = findViewById(R.id.Bannerad);
        StatusPagerAdapter adapter;
        try {
            // An index outside the list throws IndexOutOfBoundsException here, before the adapter
            // is set, and the catch below shows a toast and finishes.
            statuses.get(position);
            StatusModel statusItem = statuses.get(position);
            if (statusItem.type != 2) {
                autoPlay = false;
            }
            adapter = new StatusPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);

            pager.setCurrentItem(position);
            // Posted so the pager has laid out before the fragment is asked for; instantiateItem
            // hands back the page fragment at the current index so it can be started.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (autoPlay) {
                        StatusPage abstractStatusFragment = ((StatusPage) adapter.instantiateItem(pager, getPosition(StatusDetails.this)));
                        abstractStatusFragment.start();
                    }
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(StatusDetails.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        try {
            // Reverse drawing order is requested, and the transformer is made by reflection from
            // the holder's class; if that fails, the error is printed and the pager keeps its
            // default paging.
            pager.setPageTransformer(true, new StatusDetails.FragmentHolder(StatusPageTransformer.class).transformerClass.newInstance());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        try {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the index that onPageSelected keeps current, not the one the screen
                    // opened on.
                    StatusModel statusItem = statuses.get(getPosition(StatusDetails.this));
                    // Only status type 5 saves the item; any other type shares it.
                    if (getStatusType(StatusDetails.this) != 5) {
                        StatusUtils.shareStatus(StatusDetails.this, statusItem.path);
                        return;
                    }
                    startSaveStatus(StatusDetails.this, statusItem);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusModel statusItem = statuses.get(getPosition(StatusDetails.this));
                    StatusUtils.shareStatus(StatusDetails.this, statusItem.path);
                }
            });

            whatsappShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusModel statusItem = statuses.get(getPosition(StatusDetails.this));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The MIME type comes from the file extension, and the file is exposed through
                    // a content URI from the app's FileProvider, whose authority is the package
                    // name plus .provider, with read permission granted to the receiver.
                    intent.setType(isVideoFile(statusItem.path) ? "video/*" : "image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
                    intent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");
                    Uri statusUri = FileProvider.getUriForFile(StatusDetails.this, getPackageName() + ".provider", new File(statusItem.path));
                    intent.putExtra(Intent.EXTRA_STREAM, statusUri);
                    // Restricts the send to the WhatsApp package; if starting it throws, a toast
                    // reports that WhatsApp is not installed.
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(Intent.createChooser(intent, "Choose one..."));
                    } catch (Exception ex) {

                        Toast.makeText(StatusDetails.this, "Not Installed Whatsapp!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the new index first so the buttons act on this page, then starts its
                    // fragment and stops its neighbours.
                    setPosition(StatusDetails.this, position);
                    StatusPage abstractStatusFragment = ((StatusPage) adapter.instantiateItem(pager, position));
                    abstractStatusFragment.start();

                    // Stop the neighbouring pages.
                    if (getPager(StatusDetails.this).getCurrentItem() < getStatuses(StatusDetails.this).size() - 1) {
                        StatusPage nextFragment = ((StatusPage) adapter.instantiateItem(getPager(StatusDetails.this), position + 1));
                        nextFragment.stop();
                    }

                    if (getPager(StatusDetails.this).getCurrentItem() > 0) {
                        StatusPage previousFragment = ((StatusPage) adapter.instantiateItem(getPager(StatusDetails.this), position - 1));
                        previousFragment.stop();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            Toast.makeText(StatusDetails.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Static accessors give the anonymous listeners access to the private fields; setPosition
     * returns the value it stored.
     */
    public static ArrayList getStatuses(StatusDetails statusDetails) {
        return statusDetails.statuses;
    }

    public static ViewPager getPager(StatusDetails statusDetails) {
        return statusDetails.pager;
    }

    public static int getPosition(StatusDetails statusDetails) {
        return statusDetails.position;
    }

    public static int setPosition(StatusDetails statusDetails, int position) {
        statusDetails.position = position;
        return position;
    }

    public static int getStatusType(StatusDetails statusDetails) {
        return statusDetails.status;
    }


    public static void startSaveStatus(StatusDetails statusDetails, StatusModel statusItem) {
        statusDetails.saveStatus(statusItem);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Writes the list, index and type under the keys onCreate reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MODEL_STATUS_KEY, this.statuses);
        outState.putInt("position", this.position);
        outState.putInt("status", this.status);
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow runs the same ad and counter logic as the back button, and the
        // result still comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // clickCount is incremented before the compare, so with clickCount 2 and adClickCount 3
        // this press takes the ad branch. The limit is checked before adShownCount is raised, so a
        // count equal to adLimit still allows one more ad.
        if (++AdCounter.clickCount == AdCounter.adClickCount) {
            if (AdCounter.adShownCount <= AdCounter.adLimit) {
                AdCounter.adShownCount++;
                Log.e("maviationn", "--count-" + AdCounter.adShownCount);
                InterstitialAdHelper.showInterstitialAd(StatusDetails.this);
                // A fresh Timer polls the shared InterstitialAdHelper flags every 5 ms on its own
                // thread, starting at once.
                Timer timer = new Timer();
                // Polls until the ad has been closed, or was never shown, then leaves the screen.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (InterstitialAdHelper.adShown) {
                            if (InterstitialAdHelper.adDismissed) {
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                // Both flags are cleared before cancelling so the next ad poller,
                                // here or in AdTimerTask, starts from a clean state.
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                Log.e("maviationn", "-ad show-count-" + AdCounter.adShownCount);
                                finish();

                            } else {
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                            }
                        } else {
                            InterstitialAdHelper.adDismissed = false;
                            InterstitialAdHelper.adShown = false;
                            timer.cancel();
                            Log.e("maviationn", "-ad not show-count-" + AdCounter.adShownCount);
                            finish();
                        }
                    }
                }, 0, 5);
                // The counter advances a second time after the ad branch, so with adClickCount 3
                // it ends at 4 and the next press starts from 5.
                AdCounter.clickCount++;
            } else {
                Log.e("maviationn", "-else adlimit-" + AdCounter.adShownCount);
                finish();
            }
        } else if (AdCounter.clickCount == AdCounter.clickResetCount) {
            Log.e("maviationn", "-else clickcount iff-");
            AdCounter.clickCount = 0;
            finish();
        } else {
            Log.e("maviationn", "-else clickcount eldsse-");
            finish();
        }
    }


    /**
     * Moves one page forward only when a later page exists; changing the item fires
     * onPageSelected, which starts and stops pages.
     */
    public void showNextPage() {
        if (pager != null && pager.getCurrentItem() < statuses.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * Moves one page back only when the pager is past the first page.
     */
    public void showPreviousPage() {
        if (pager != null && pager.getCurrentItem() >= 1) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    // Holds a page transformer class together with its simple name.
    public static final class FragmentHolder {
        public final Class<? extends ViewPager.PageTransformer> transformerClass;
        public final String simpleName;

        public FragmentHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            // The simple name is taken once at construction, so toString gives, for example,
            // StatusPageTransformer for the class used in onCreate.
            this.simpleName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }
}
