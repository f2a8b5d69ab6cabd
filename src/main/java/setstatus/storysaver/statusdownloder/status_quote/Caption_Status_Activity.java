/*
 * Shows a caption screen: a ListView of the strings in the s_best array resource, rendered by
 * QuoteAdapter, plus a horizontal RecyclerView backed by StatusAdapter. The activity registers
 * itself as the RecyclerView adapter's click listener, but its onItemClick does nothing. The
 * toolbar arrow, any options menu item and the back key all go through onBackPressed. That method
 * uses the static AdCounter and InterstitialAdHelper state shared with other screens to decide
 * whether to show an interstitial before finishing.
 */
package setstatus.storysaver.statusdownloder.status_quote;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import setstatus.storysaver.statusdownloder.R;

import captions.ItemClickListener;
import captions.QuoteAdapter;
import captions.StatusAdapter;

import app.ads.BannerAdHelper;
import app.ads.InterstitialAdHelper;
import config.AdCounter;

public class Caption_Status_Activity  extends AppCompatActivity implements ItemClickListener {

    public RecyclerView recyclerView;
    public String[] quotes;
    /**
     * Static, so it is shared by all instances; reassigned on each onCreate and cleared on
     * destroy, so it does not keep a closed screen alive.
     */
    public static ListView listView;
    public Resources resources = null;
    public LinearLayout bannerLayout;

    public int quotesArrayId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * An interstitial appears only when showCount equals showTarget and totalCount is within
     * pageLimit. A 5 ms poll then finishes the screen once the ad is dismissed or if it was never
     * shown. showCount wraps to 0 at or past showLimit before incrementing, and totalCount grows
     * on every back press.
     */
    @Override
    public void onBackPressed() {
        if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
            InterstitialAdHelper.showInterstitialAd(this);
            final Timer timer = new Timer();
            // Poll until the interstitial is gone, then close the screen
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (InterstitialAdHelper.adShown) {
                        if (!InterstitialAdHelper.adDismissed) {
                            Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                            return;
                        }
                        Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                    }
                    InterstitialAdHelper.adDismissed = false;
                    InterstitialAdHelper.adShown = false;
                    timer.cancel();
                    finish();
                }
            }, 0, 5);
        } else {
            finish();
        }
        if (AdCounter.showCount >= AdCounter.showLimit) {
            AdCounter.showCount = 0;
        }
        AdCounter.showCount += 1;
        //Increase the total count
        AdCounter.totalCount += 1;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_caption_status);

        bannerLayout=findViewById(R.id.Bannerad);
        BannerAdHelper.loadBannerAd(this,bannerLayout);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        toolbar.setTitle("Caption Status");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        resources = getResources();

        // The array id is kept in a field and read once below to fill quotes.
        quotesArrayId = R.array.s_best;


        recyclerView = findViewById(R.id.recyclerStatus);

        quotes = resources.getStringArray(quotesArrayId);


        listView = findViewById(R.id.simpleListView);

        QuoteAdapter quoteAdapter = new QuoteAdapter(getApplicationContext(), quotes);

        listView.setAdapter(quoteAdapter);
        // Horizontal, non-reversed layout. setHasFixedSize tells the RecyclerView that its own
        // size does not depend on adapter contents.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        StatusAdapter adapter = new StatusAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(this);
    }

    /**
     * Every menu item, including the home item, is treated as back and reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
