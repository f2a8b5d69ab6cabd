/*
 * Builds a message made only of invisible characters and hands it to WhatsApp through a share
 * intent. The spinner sets repeatCount and the radio group toggles rowMode. On each send press,
 * one of the two build methods fills messageText from those fields and can add a backlink, and the
 * text goes into an ACTION_SEND intent. Back navigation shares static counters in AdCounter and
 * flags in InterstitialAdHelper with other screens to decide whether an interstitial is shown
 * before the screen closes.
 */
package setstatus.storysaver.statusdownloder.blankmessage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Timer;
import java.util.TimerTask;

import setstatus.storysaver.statusdownloder.R;


import app.ads.BannerAdHelper;
import app.ads.InterstitialAdHelper;
import config.AdCounter;

/**
 * Acts as its own listener for the mode radio group and the count spinner; the
 * View.OnClickListener role is implemented by onClick below, while the send button gets its own
 * anonymous listener in onCreate.
 */
public class BlankMessageActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    /** Array for the Repeat Count Options */
    public String[] countOptions = { "1", "5", "10", "50", "100", "250", "500", "1000","2500","5000","10000"};

    /** Holding the message mode */
    public boolean rowMode = true;

    /** The amount to repeat the chosen string */
    public int repeatCount = 1;

    /** The Button that shares the text */
    public TextView sendButton;

    /** Shown Modus of the message repeater box */
    public TextView modeLabel;

    /** The repeat amount Spinner box */
    public Spinner countSpinner;

    /** The Radio Group to select between the two modes */
    public RadioGroup modeRadioGroup;

    /** Holding the text itself */
    public String messageText;

    /** The check box to hold the backlink in the text */
    public CheckBox linkCheckBox;

    /**
     * Incremented on every send press, in both click handlers.
     */
    public int clickCount;

    public LinearLayout bannerLayout;
    public BannerAdHelper adBanner;

    /**
     * The interstitial is shown only when showCount has reached showTarget and totalCount is still
     * within pageLimit; otherwise the screen closes at once.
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
                    // The task runs immediately and then every 5 ms. While the ad is up and not
                    // yet dismissed it returns and waits; if no ad was shown or it has been
                    // dismissed, both flags are reset for the next screen and the timer is
                    // cancelled so the task does not repeat.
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
        // Runs on both paths. Resetting before incrementing keeps showCount within 1..showLimit
        // when it starts there: for example, showCount equal to showLimit becomes 0 and then 1.
        // totalCount grows on every back press.
        if (AdCounter.showCount >= AdCounter.showLimit) {
            AdCounter.showCount = 0;
        }
        AdCounter.showCount += 1;
        //Increase the total count
        AdCounter.totalCount += 1;

    }

    /**
     * Appends a and b to the given builder and returns its whole contents, so the result is a
     * followed by b only when the builder starts empty; both callers pass a new one.
     */
    public static String concatTwo(StringBuilder stringBuilder, String a, String b) {
        stringBuilder.append(a);
        stringBuilder.append(b);

        return stringBuilder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blank_message);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Blank Message");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // The navigation icon goes through onBackPressed, so it gets the same ad pacing as the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });


        bannerLayout=(LinearLayout)findViewById(R.id.Bannerad);
        BannerAdHelper.loadBannerAd(this,bannerLayout);


        countSpinner = (Spinner) findViewById(R.id.spinner);

        modeLabel = (TextView) findViewById(R.id.txtMsgType);

        modeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        modeRadioGroup.setOnCheckedChangeListener(this);

        linkCheckBox = (CheckBox) findViewById(R.id.checkBox);

        // This resource-backed adapter is set and then replaced by spinnerAdapter a few lines
        // below, so countOptions is what the spinner shows and what onItemSelected parses.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, R.array.anzahl_array,
                        android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(adapter);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, countOptions);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        countSpinner.setAdapter(spinnerAdapter);
        countSpinner.setOnItemSelectedListener(this);

        sendButton = (TextView) findViewById(R.id.sendBtn);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCount++;

                Log.i("Click", "Click");
                // The text is rebuilt on every press, so changes to the spinner, mode or checkbox
                // since the last send are picked up.
                if (rowMode)
                {
                    buildNewlineText();
                }
                else
                {
                    buildSpacedText();
                }

                if(v==sendButton)
                {
                    PackageManager manager=getPackageManager();
                    try {
                        Intent i=new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        // getPackageInfo throws NameNotFoundException when WhatsApp is absent,
                        // which skips the send and shows the toast instead; setPackage then limits
                        // the chooser's intent to that app.
                        manager.getPackageInfo("com.whatsapp",
                                PackageManager.GET_META_DATA);
                        i.setPackage("com.whatsapp");
                        i.putExtra(Intent.EXTRA_TEXT, messageText);
                        startActivity(Intent.createChooser(i, "Share with"));
                    }catch(PackageManager.NameNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(),
                                R.string.wupnotinstalled, Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    /**
     * Example: repeatCount 3 gives three no-break spaces (U+00A0) on one line. With the checkbox
     * ticked, a newline, the backlink string and this app's package name follow.
     */
    public final void buildSpacedText() {
        messageText = "";

        for (int i = 0; i < repeatCount; i++) {
            messageText = concatTwo(new StringBuilder(), messageText,  "\u00A0");
        }

        if (linkCheckBox.isChecked())
        {
            messageText += "\n" + getString(R.string.backlink)
                    + getPackageName();
        }
    }

    /**
     * Each repetition adds a newline and then a no-break space, so repeatCount 3 yields an empty
     * first line followed by three lines each holding one U+00A0. The backlink rule matches
     * buildSpacedText.
     */
    public final void buildNewlineText() {
        messageText = "";

        for (int i = 0; i < repeatCount; i++) {
            messageText = concatTwo(new StringBuilder(), messageText, "\n" +  "\u00A0");
        }

        if (linkCheckBox.isChecked())
        {
            messageText += "\n" + getString(R.string.backlink)
                    + getPackageName();
        }
    }

    /**
     * Each call flips rowMode and swaps the label text; checkedId is not read, so the mode simply
     * alternates with every change.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (rowMode) {
            rowMode = false;
            modeLabel.setText(getString(R.string.text_modus_characters));
        } else {
            rowMode = true;
            modeLabel.setText(getString(R.string.text_modus_rows));
        }

    }



    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id)
    {
        // Reads the spinner's current item rather than the position. Every countOptions entry
        // parses, giving values from 1 to 10000.
        repeatCount = Integer.parseInt(countSpinner.getSelectedItem().toString());

    }


    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Same steps as the send button's listener: it rebuilds messageText, then shares it only when
     * v is sendButton.
     */
    public void onClick(View v)
    {
        clickCount++;

        Log.i("Click", "Click");
        if (rowMode)
        {
            buildNewlineText();
        }
        else
        {
            buildSpacedText();
        }

        if(v==sendButton)
        {
            PackageManager manager=getPackageManager();
            try {
                Intent i=new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                manager.getPackageInfo("com.whatsapp",
                        PackageManager.GET_META_DATA);
                i.setPackage("com.whatsapp");
                i.putExtra(Intent.EXTRA_TEXT, messageText);
                startActivity(Intent.createChooser(i, "Share with"));
            }catch(PackageManager.NameNotFoundException e)
            {
                Toast.makeText(getApplicationContext(),
                        R.string.wupnotinstalled, Toast.LENGTH_SHORT).show();
            }
        }

    }
    public void onResume() {
        super.onResume();

    }
}
