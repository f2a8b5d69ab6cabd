/*
 * Builds a repeated copy of the user's text and shows it, then lets the user copy the result to
 * the clipboard or send it through a share chooser. The convert button checks both inputs and then
 * calls the static repeat helper with the newline checkbox's state. The copy and share buttons
 * both read back whatever the output view holds, so they have something to act on only after a
 * successful convert. The toolbar's navigation button just finishes the screen.
 */
package setstatus.storysaver.statusdownloder.textreapeter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.BannerAdHelper;
import setstatus.storysaver.statusdownloder.R;

/** Repeats the text N times, each on a new line or all inline, to copy or share. */
public class TextRepeaterActivity extends AppCompatActivity {
    /**
     * Upper bound on the count: 10000 repeats of a 10-character text with single-character
     * separators already give 109,999 characters.
     */
    public static final int MAX_REPEAT = 10000;
    public EditText inputText;
    public EditText repeatCount;
    public CheckBox newLineCheck;
    public TextView outputText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_repeater);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Text Repeater");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BannerAdHelper.loadBannerAd(this, (LinearLayout) findViewById(R.id.Bannerad));

        inputText = findViewById(R.id.et_text);
        repeatCount = findViewById(R.id.noOfLimit);
        newLineCheck = findViewById(R.id.checkLine);
        outputText = findViewById(R.id.txt);

        findViewById(R.id.convertBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = inputText.getText().toString();
                // Trimmed so a count typed as " 5 " still parses; the text itself is not trimmed,
                // so its leading and trailing spaces are repeated too.
                String count = repeatCount.getText().toString().trim();
                // A text made only of spaces counts as empty.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextRepeaterActivity.this, "Enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                int times;
                try {
                    times = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    // Empty, non-numeric and out-of-int-range counts all land here as 0, which the
                    // range check below rejects with the same message as any other bad count.
                    times = 0;
                }
                // A huge count would freeze the screen building the text, so it is capped.
                if (times < 1 || times > MAX_REPEAT) {
                    Toast.makeText(TextRepeaterActivity.this, "Enter a number from 1 to " + MAX_REPEAT, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each convert replaces the previous output, so copy and share always act on the
                // latest result.
                outputText.setText(repeat(text, times, newLineCheck.isChecked()));
            }
        });
        findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty output means nothing has been converted yet.
                if (outputText.getText().length() == 0) {
                    Toast.makeText(TextRepeaterActivity.this, "Repeat a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("repeated text", outputText.getText().toString()));
                Toast.makeText(TextRepeaterActivity.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outputText.getText().length() == 0) {
                    Toast.makeText(TextRepeaterActivity.this, "Repeat a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
    }

    /**
     * Joins the copies with exactly one separator between neighbours and none at either end. For
     * example, repeat("ab", 3, false) gives "ab ab ab", and with newLines true the spaces become
     * line breaks. A times of 0 or less gives an empty string; the screen never passes one.
     */
    public static String repeat(String text, int times, boolean newLines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            if (i > 0) {
                sb.append(newLines ? "\n" : " ");
            }
            sb.append(text);
        }
        return sb.toString();
    }
}
