/*
 * Turns typed text into large block lettering. Each character selects a text template from the
 * app's assets, every asterisk in it is replaced by the user's filler text, and the blocks are
 * appended to the output field. The convert button drives ConvertClickListener, and tapping the
 * output copies it through CopyClickListener. The options menu copies, clears or shares that same
 * output. Back presses run the interstitial and counter logic on the shared config.AdCounter
 * fields, while the toolbar arrow closes directly.
 */
package setstatus.storysaver.statusdownloder.TexttoEmaji;

import static config.AdCounter.pageLimit;
import static config.AdCounter.showCount;
import static config.AdCounter.showLimit;
import static config.AdCounter.showTarget;
import static config.AdCounter.totalCount;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.BannerAdHelper;
import app.ads.InterstitialAdHelper;

import setstatus.storysaver.statusdownloder.R;

public class TextToEmojiActivity extends AppCompatActivity {
    public TextView convertButton;
    public EditText convertedText;
    public TextInputEditText emojiReplacement;
    public TextInputEditText inputText;
    public LinearLayout bannerContainer;

    /**
     * Builds the whole output on each press. The field is first reset to ".\n", so pressing again
     * replaces the previous result instead of adding to it.
     */
    public class ConvertClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            // Only a zero-length input is rejected; input made only of spaces still passes, and
            // each space is looked up as a character.
            if (inputText.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter text", Toast.LENGTH_SHORT).show();
            } else {
                InputStream inputStreamOpen;
                String input = inputText.getText().toString();
                byte[] questionTemplate;
                char[] charArray = input.toCharArray();
                convertedText.setText(".\n");
                // Each character appends its block followed by a blank line; for example "Hi"
                // appends the contents of H.txt and then lowi.txt, each with its asterisks
                // replaced.
                for (char c : charArray) {
                    if (c =='?') {
                        try {
                            inputStreamOpen = getBaseContext().getAssets().open("ques.txt");
                            // The buffer is sized from available() and filled by one read call; if
                            // anything here throws, the trace is printed and no block is added for
                            // this '?'.
                            questionTemplate = new byte[inputStreamOpen.available()];
                            inputStreamOpen.read(questionTemplate);
                            inputStreamOpen.close();
                            // Every asterisk in the template becomes the replacement text as typed
                            // (no regex, so '$' and '\\' stay), and an empty replacement removes them.
                            String replaceStar=new String(questionTemplate).replace("*", emojiReplacement.getText().toString());
                            convertedText.append(replaceStar + "\n\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        InputStream inputStream = null;
                        try {
                            // Upper-case letters and digits have their own asset files; other characters use the "low" files.
                            if (c == (c & '_') || Character.isDigit(c)) {
                                inputStream = getBaseContext().getAssets().open(c + ".txt");
                            } else {
                                inputStream = getBaseContext().getAssets().open("low" + c + ".txt");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // Each step below has its own catch, so a failure is printed and the next
                        // step still runs. If the asset could not be opened, inputStream stays
                        // null, the later calls throw and are caught, charTemplate stays empty and
                        // only the blank line is appended.
                        byte[] charTemplate = new byte[0];
                        try {
                            charTemplate = new byte[inputStream.available()];
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        try {
                            inputStream.read(charTemplate);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        try {
                            inputStream.close();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        StringBuilder sb = new StringBuilder();
                        // The filler is read again for every character, so it reflects the field
                        // at the moment of the press; an empty filler leaves only the template's
                        // other characters.
                        String replaceStar2=new String(charTemplate).replace("*", emojiReplacement.getText().toString());
                        sb.append(replaceStar2);
                        sb.append("\n\n");
                        convertedText.append(sb.toString());
                    }
                }
            }
        }
    }

    /**
     * Copies the converted text on a tap, with the input text as the clip label. An empty output
     * does nothing, and any exception is caught and dropped, so a failed copy shows no message.
     */
    public class CopyClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            try {
                if (!convertedText.getText().toString().isEmpty()) {
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(inputText.getText().toString(), convertedText.getText().toString()));
                    Toast.makeText(getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial runs only when showCount equals showTarget and totalCount is within
        // pageLimit; otherwise the activity finishes at once. Either way both counters are updated
        // before the timer has closed the screen.
        if (showCount==showTarget&&totalCount<=pageLimit){
            InterstitialAdHelper.showInterstitialAd(this);
            Timer t= new Timer();
            // Poll until the interstitial has been dismissed (or was never shown), then close.
            t.scheduleAtFixedRate(
                    new TimerTask()
                    {
                        // Polls every 5 ms on the Timer's thread and finishes only once the ad is
                        // dismissed or was never shown, clearing both flags and cancelling the
                        // timer first.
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
        // showCount wraps to 0 on reaching showLimit before the increment, so it cycles from 1 up
        // to showLimit; totalCount rises with every back press.
        if (showCount>=showLimit){
            showCount=0;
        }
        showCount=showCount+1;
        totalCount=totalCount+1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_texttoemoji);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Text To Emoji");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The toolbar arrow calls finish() directly, so it skips the interstitial check
                // and leaves the counters unchanged.
                finish();
            }
        });
        inputText = findViewById(R.id.inputText);
        emojiReplacement = findViewById(R.id.emojeeTxt);
        convertedText = findViewById(R.id.convertedEmojeeTxt);
        convertButton = findViewById(R.id.convertEmojeeBtn);
        convertButton.setOnClickListener(new ConvertClickListener());
        convertedText.setOnClickListener(new CopyClickListener());
        bannerContainer=findViewById(R.id.Bannerad);
        BannerAdHelper.loadBannerAd(this,bannerContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Copy and share refuse an empty output with a toast; clear empties it, after which both
        // refuse until the next conversion. Ids not handled here fall through to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_copy) {
            if (convertedText.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Convert text before copy", Toast.LENGTH_SHORT).show();
            } else {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(inputText.getText().toString(), convertedText.getText().toString()));
                Toast.makeText(getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (itemId == R.id.action_clear) {
            convertedText.setText("");
            return true;
        } else if (itemId != R.id.action_share) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            if (convertedText.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Convert text to share", Toast.LENGTH_LONG).show();
            } else {
                // Sends the output as plain text through the system chooser, so the user picks the
                // receiving app each time.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, convertedText.getText().toString());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Select an app to share"));
            }
            return true;
        }
    }
}
