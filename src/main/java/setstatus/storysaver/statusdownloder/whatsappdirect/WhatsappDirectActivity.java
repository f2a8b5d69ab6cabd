/*
 * Turns a country code, a phone number and a message into a WhatsApp send link and opens it inside
 * the WhatsApp app. The send button strips both number fields down to digits. It stops with a
 * toast if the number is empty or WhatsApp is not installed, then builds the link. The view intent
 * is restricted to App.WHATSAPP_PACKAGE, so no browser handles it.
 */
package setstatus.storysaver.statusdownloder.whatsappdirect;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.BannerAdHelper;
import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;

/** Opens the WhatsApp chat of a number that is not in the contacts, with a message typed in. */
public class WhatsappDirectActivity extends AppCompatActivity {
    public EditText countryCode;
    public EditText phoneNumber;
    public EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsappdirect);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Direct Message");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BannerAdHelper.loadBannerAd(this, (LinearLayout) findViewById(R.id.Bannerad));

        countryCode = findViewById(R.id.ccp);
        phoneNumber = findViewById(R.id.etphonenumber);
        message = findViewById(R.id.edt_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wa.me wants the digits alone: country code then number, no '+', spaces or dashes.
                String number = phoneNumber.getText().toString().replaceAll("[^0-9]", "");
                if (number.isEmpty()) {
                    Toast.makeText(WhatsappDirectActivity.this, "Enter a phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Used only as an installed check: a NameNotFoundException means the package
                    // is absent, and the returned info is discarded.
                    getPackageManager().getPackageInfo(App.WHATSAPP_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(WhatsappDirectActivity.this, R.string.wupnotinstalled, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty code is allowed and adds nothing, so a number typed together with its
                // country code still works; for example "+1" and "555-0100" give phone=15550100.
                String code = countryCode.getText().toString().replaceAll("[^0-9]", "");
                // Uri.encode percent-escapes the message, so spaces, '&' or '#' in it stay inside
                // the text parameter instead of ending it or starting a new one.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + code + number
                        + "&text=" + Uri.encode(message.getText().toString())));
                intent.setPackage(App.WHATSAPP_PACKAGE);
                startActivity(intent);
            }
        });
    }
}
