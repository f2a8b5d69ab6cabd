/*
 * Turns text typed into an edit box into many styled-letter versions and lists them, and puts a
 * counted interstitial ad in front of leaving the screen. onCreate wires the views and a text
 * watcher. Each text change calls convertText, which maps the lowercased input through each of the
 * first 44 rows of FontTable.fontVariants via applyFont. It hands the results to showFontList,
 * which rebuilds the list. onBackPressed reads and advances static counters shared through
 * AdCounter, and polls InterstitialAdHelper flags on a timer before finishing.
 */
package setstatus.storysaver.statusdownloder.stylishfont;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerAdHelper;
import app.ads.InterstitialAdHelper;

import fonts.FontAdapter;
import fonts.FontItem;
import fonts.FontTable;

import config.AdCounter;

import setstatus.storysaver.statusdownloder.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StylishFontsActivity extends AppCompatActivity {


    public EditText inputEditText;
    public RecyclerView fontsRecyclerView;
    public TextView titleView;
    public ArrayList<FontItem> fontItems;
    public LinearLayout bannerLayout;
    public String inputText;

    /**
     * Maps each char by its offset from 'a'. 'a' (97) gives 0 and 'z' gives 25, so only lowercase
     * ASCII letters are replaced, by fontVariants[0..25]. For example "ab!" becomes
     * fontVariants[0] + fontVariants[1] + "!". The row must hold at least 26 entries.
     */
    public final String applyFont(char[] letters, String[] fontVariants) {
        StringBuffer resultBuffer = new StringBuffer();
        for (int i = 0; i < letters.length; i++) {
            // Chars below 'a' give a negative index ('A' is 65, giving -32) and are copied
            // unchanged. convertText lowercases first, so capitals still get styled.
            int mappingIndex = letters[i] - 97;
            if (mappingIndex >= 0 && mappingIndex <= 25) {
                resultBuffer.append(fontVariants[letters[i] - 97]);
            } else {
                // If character is not a letter (e.g., space, number, symbol), keep it as is
                resultBuffer.append(letters[i]);
            }
        }
        return resultBuffer.toString();
    }

    public void convertText(CharSequence inputText) {
        String lowerCaseInput = inputText.toString().toLowerCase();
        char[] letters = lowerCaseInput.toCharArray();

        // One output per font row, so index i of the result always matches row i of the table.
        String[] convertedLists = new String[44];
        for (int i = 0; i < convertedLists.length; i++) {
            convertedLists[i] = applyFont(letters, FontTable.fontVariants[i]);
        }
        showFontList(convertedLists);
    }

    public final void showFontList(String[] convertedLists) {
        // Cleared first so rows from the previous keystroke don't pile up in the shared list.
        fontItems.clear();
        // The EditText is re-read here instead of using the passed text. Whitespace-only input
        // leaves fontItems empty, so the new adapter shows no rows.
        inputText = inputEditText.getText().toString().trim();
        if (!inputText.isEmpty()) {
            for (int i = 0; i < convertedLists.length; i++) {
                FontItem fontItem = new FontItem();
                fontItem.text = convertedLists[i];
                fontItems.add(fontItem);
            }
        }
        // A new layout manager and adapter are built on every call, which means on every
        // keystroke.
        fontsRecyclerView.setLayoutManager(new LinearLayoutManager(StylishFontsActivity.this, LinearLayoutManager.VERTICAL, false));
        // The item click listener passed to the adapter has an empty body.
        fontsRecyclerView.setAdapter(new FontAdapter(this, fontItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


            }
        }));
    }

    @Override
    public void onBackPressed() {

        // Set a timer to periodically check if the ad has been dismissed
        if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
            InterstitialAdHelper.showInterstitialAd(StylishFontsActivity.this);
            Timer timer = new Timer();
            // Polls every 5 ms on the timer's background thread. While an ad is shown but not yet
            // dismissed, it returns and waits. Once the ad is dismissed, or if it never showed, it
            // resets both flags so the next ad starts fresh, then cancels the timer and finishes.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (InterstitialAdHelper.adShown) {
                        if (InterstitialAdHelper.adDismissed) {
                            Log.d("AAA", InterstitialAdHelper.adDismissed + "");
                        } else {
                            Log.d("AAA", InterstitialAdHelper.adDismissed + "");
                            return;
                        }
                    }
                    InterstitialAdHelper.adDismissed = false;
                    InterstitialAdHelper.adShown = false;


                    // Ad has been dismissed or never shown, proceed with your logic

                    timer.cancel(); // Stop the timer
                    finish(); // Finish the activity
                }
            }, 0, 5);// Check every 5 milliseconds (adjust as needed)
        } else {

            finish();
        }
        // The counters change right after scheduling, without waiting for the ad to close.
        // showCount wraps to 0 at showLimit before the increment, so with a showLimit of 3 it runs
        // 1, 2, 3, 1. totalCount only grows, so past pageLimit this screen never shows the ad
        // again.
        if (AdCounter.showCount >= AdCounter.showLimit) {
            AdCounter.showCount = 0;
        }
        AdCounter.showCount++;
        AdCounter.totalCount++;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove title bar

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stylish_fonts_main);

        View decorView = getWindow().getDecorView();
        // Sticky immersive mode hides the navigation bar and lets a swipe reveal it briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);


         bannerLayout = findViewById(R.id.Bannerad);
        // Load the banner ad
        BannerAdHelper.loadBannerAd(this, bannerLayout);

        titleView = findViewById(R.id.title);
        titleView.setText("Stylish Font");

      findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This back arrow finishes directly, so it skips the ad and leaves the counters
                // unchanged.
                StylishFontsActivity.this.finish();
            }
        });
        inputEditText = (EditText) findViewById(R.id.et_text);
        fontsRecyclerView = (RecyclerView) findViewById(R.id.rv_fonts);
        // Created before the watcher is attached, because showFontList clears this list on the
        // first change.
        fontItems = new ArrayList();

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so the full list is recomputed on each change.
                convertText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes through onBackPressed, so the ad gate and counter updates
                // apply.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
