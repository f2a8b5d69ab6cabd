/*
 * Shows usage instructions with a back button and a control that launches WhatsApp if it is
 * installed, or a toast if it is not. Back navigation uses the shared AdCounter and
 * InterstitialAdHelper state but counts differently from the other screens: it increments first
 * and never touches totalCount.
 */
package setstatus.storysaver.statusdownloder.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import setstatus.storysaver.statusdownloder.R;

import app.ads.InterstitialAdHelper;
import config.AdCounter;

public class HowToUseActivity extends AppCompatActivity {


    public ImageView backButton;
    public LinearLayout openAppLayout;



    /**
     * showCount is bumped before the test, so a call arriving with showCount one below showTarget
     * shows the ad. That path adds another 1, leaving showCount at showTarget plus 1 with no reset
     * check. On the plain path, showCount resets to 0 only when it exactly equals showLimit, after
     * finish is requested.
     */
    @Override
    public void onBackPressed() {
        AdCounter.showCount += 1;
        if (AdCounter.showCount == AdCounter.showTarget) {
            InterstitialAdHelper.showInterstitialAd(this);
            final Timer timer = new Timer();
            // Poll until the interstitial is gone, then close the screen
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Polls every 5 ms from now. It waits while the ad is shown and not yet
                    // dismissed; otherwise it clears both flags, stops the timer and finishes.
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
            AdCounter.showCount += 1;
        } else {
            finish();
            if (AdCounter.showCount == AdCounter.showLimit) {
                AdCounter.showCount = 0;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.how_to_use);

        openAppLayout = findViewById(R.id.lout_open_app);
        backButton = findViewById(R.id.btnBackFinal);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        openAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check comes first because getLaunchIntentForPackage returns null for a
                // package that is not installed.
                if (isAppInstalled(HowToUseActivity.this, "com.whatsapp")) {


                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    startActivity(launchIntent);


                } else {
                    Toast.makeText(HowToUseActivity.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Returns true when the package manager knows the package; the NameNotFoundException thrown
     * for an unknown name becomes false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
