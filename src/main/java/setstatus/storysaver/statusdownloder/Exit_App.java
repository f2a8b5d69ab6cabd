/*
 * Shows a full-screen, title-less exit confirmation with a native ad and two text buttons. The yes
 * button closes this screen together with the activities beneath it, and the no button closes only
 * this screen.
 */
package setstatus.storysaver.statusdownloder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.FallbackNativeAdHelper;

public class Exit_App extends AppCompatActivity {

    public TextView yesButton, noButton;
    private LinearLayout adContainer, nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so these
        // calls have to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        yesButton = findViewById(R.id.txtyes);
        noButton = findViewById(R.id.txtno);
        nativeAdLayout = findViewById(R.id.Nativead);

        //Native ad
        FallbackNativeAdHelper.loadNativeAdWithFallback(this, nativeAdLayout);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity, so the user does not land back on an earlier screen.
                finishAffinity();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onPostResume() {
        super.onPostResume();
    }
}
