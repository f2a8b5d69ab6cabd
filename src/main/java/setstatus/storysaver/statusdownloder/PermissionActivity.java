/*
 * Shows the permission explanation screen and, when its allow button is tapped, asks the system
 * for the storage or media set that onCreate chose by API level. The system's answer comes back to
 * onRequestPermissionsResult, which re-checks the whole set. If it is granted, the screen opens
 * NavigationDrawerActivity and finishes itself so Back does not return here; if not, it logs,
 * shows a toast and keeps the button for another try.
 */
package setstatus.storysaver.statusdownloder;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Opened by SplashActivity while the storage (media from API 33) permissions are missing: says why
 * the app needs them and asks. Granted opens the drawer screen; refused says so and stays.
 */
public class PermissionActivity extends AppCompatActivity {
    public static final int PERMISSION_REQUEST = 100;
    /**
     * Filled in onCreate before the button can be tapped; the result handler reads this field
     * through this.permissions, not the parameter of the same name.
     */
    public String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        // The same sets that SplashActivity checks at this API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        findViewById(R.id.allow_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The system shows its own dialog, and the answer arrives later in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current grant state of the set with SplashActivity.hasPermissions instead of
        // reading grantResults.
        if (SplashActivity.hasPermissions(this, this.permissions)) {
            startActivity(new Intent(this, NavigationDrawerActivity.class));
            finish();
        } else {
            Log.e("PermissionActivity", "storage permission refused");
            Toast.makeText(this, "Permission denied: the app cannot show the statuses without it", Toast.LENGTH_LONG).show();
        }
    }
}
