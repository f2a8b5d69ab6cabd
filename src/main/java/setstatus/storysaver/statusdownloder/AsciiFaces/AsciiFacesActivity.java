/*
 * Shows a full-screen screen with a toolbar, a banner ad and a scrollable tab strip over six
 * ASCII-face fragments. Leaving it by back press, toolbar arrow or any menu item runs
 * onBackPressed. That method reads and updates the shared static counters from config.AdCounter to
 * decide whether to show an interstitial first. When it does, a Timer polls the
 * InterstitialAdHelper flags until the ad is gone and only then finishes the activity.
 */
package setstatus.storysaver.statusdownloder.AsciiFaces;

import static config.AdCounter.pageLimit;
import static config.AdCounter.showCount;
import static config.AdCounter.showLimit;
import static config.AdCounter.showTarget;
import static config.AdCounter.totalCount;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.BannerAdHelper;
import app.ads.InterstitialAdHelper;


import fragments.AngryFragment;
import fragments.HappyFragment;
import fragments.KissFragment;
import fragments.OtherFragment;
import fragments.SadFragment;
import fragments.WinkFragment;

import setstatus.storysaver.statusdownloder.R;

public class AsciiFacesActivity extends AppCompatActivity  {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BannerAdHelper adCallback;
    public LinearLayout bannerContainer;
    
    @Override
    public void onBackPressed() {
        // An interstitial is offered only when showCount exactly equals showTarget and totalCount
        // is still within pageLimit; in every other case the activity closes at once.
        if (showCount==showTarget&&totalCount<=pageLimit){
            InterstitialAdHelper.showInterstitialAd(this);
            Timer t= new Timer();
            // Poll until the interstitial has been dismissed (or was never shown), then close.
            t.scheduleAtFixedRate(
                    new TimerTask()
                    {
                        // Runs on the Timer's own thread every 5 ms from the start; while adShown
                        // is true and adDismissed is false it only logs, so closing waits for the
                        // dismissal.
                        public void run()
                        {
                            if (InterstitialAdHelper.adShown){
                                if (!InterstitialAdHelper.adDismissed){
                                    Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                }else {
                                    Log.d("AAA",InterstitialAdHelper.adDismissed+"");
                                    InterstitialAdHelper.adDismissed=false;
                                    InterstitialAdHelper.adShown=false;
                                    t.cancel();
                                    finish();
                                }
                            }
                            else {
                                // adShown false means no ad is on screen, so the flags are cleared
                                // and the timer is cancelled before finishing, which stops this
                                // task from firing again.
                                InterstitialAdHelper.adDismissed=false;
                                InterstitialAdHelper.adShown=false;
                                t.cancel();
                                finish();
                            }
                        }
                    },
                    0,
                    5
            );
        } else {
            finish();
        }
        // This update runs right away, even while the timer is still waiting. showCount wraps to 0
        // once it reaches showLimit and is then incremented, so with showLimit 3 successive
        // presses leave it at 1, 2, 3, 1, 2, 3; totalCount only grows.
        if (showCount>=showLimit){
            showCount=0;
        }
        showCount=showCount+1;
        totalCount=totalCount+1;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_asciifaces);
        bannerContainer=findViewById(R.id.Bannerad);
        BannerAdHelper.loadBannerAd(this,bannerContainer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Ascii Faces");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        // Fragments are added before setAdapter, and their order is the tab order;
        // setupWithViewPager then builds one tab per page, labelled from getPageTitle.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new HappyFragment(), "HAPPY");
        viewPagerAdapter.addFragment(new AngryFragment(), "ANGRY");
        viewPagerAdapter.addFragment(new SadFragment(), "SAD");
        viewPagerAdapter.addFragment(new KissFragment(), "KISS");
        viewPagerAdapter.addFragment(new WinkFragment(), "WINK");
        viewPagerAdapter.addFragment(new OtherFragment(), "OTHER");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Every menu item, including the home button, is treated as a back press and so goes through
     * the ad counters.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }
    /**
     * Keeps two parallel lists: the fragment at position i is shown with the title at the same
     * index, and getCount follows the fragment list.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public final int getCount() {
            return this.fragments.size();
        }

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        /**
         * Adding to both lists together keeps them the same length, which getPageTitle relies on
         * for every index below getCount.
         */
        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
