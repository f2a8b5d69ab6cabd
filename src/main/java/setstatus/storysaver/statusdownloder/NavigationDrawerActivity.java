/*
 * Hosts the main screen: a drawer whose items swap a status fragment or a business-status fragment
 * into nav_host_fragment, open the how-to screen, or show confirm dialogs leading to a privacy
 * page, the store page or a share chooser. onCreate picks the first fragment from the stored AGE
 * value, preloads an interstitial ad, and builds the exit dialog that onBackPressed later shows.
 * On early connected launches it also starts RegisterDeviceTask. That task sends the device ID to
 * a server in the background and then raises a visit counter in the default preferences, which
 * limits how often registration runs.
 */
package setstatus.storysaver.statusdownloder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import config.AdCounter;
import common.SharedPrefs;

import app.ads.FallbackNativeAdHelper;
import app.ads.InterstitialAdHelper;

import network.HttpHelper;

import setstatus.storysaver.statusdownloder.statussaver.activity.HowToUseActivity;

public class NavigationDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public AppBarConfiguration appBarConfiguration;
    public DrawerLayout drawerLayout;
    public Dialog dialog;
    public TextView txtTitle;
    public NavigationView navigationView = null;
    public Toolbar toolbar = null;
    /**
     * The fragment last placed in nav_host_fragment. It is set in onCreate, and by the two
     * fragment items in onNavigationItemSelected before the shared transaction commits it.
     */
    public Fragment current_fragment = null;
    public String AndroidId;
    public SharedPreferences preferences = null;
    /**
     * Serves twice: as the preferences key for the visit counter and as the app_id query value
     * that RegisterDeviceTask sends.
     */
    public String str_Visit_Count = "1_Status_Saver_Download_Status";
    /**
     * Holds the counter value last written by RegisterDeviceTask and stays 0 until that task
     * finishes.
     */
    public int visit_Count = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_navigation_drawer);
        this.toolbar = findViewById(R.id.toolbar);
        // Must run before SharedPrefs.getInt below reads AGE.
        SharedPrefs.init(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before RegisterDeviceTask can start, because the task's background URL includes
        // this value.
        this.AndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        InterstitialAdHelper.loadInterstitialAd(this);
        // Logged below and used after the drawer setup to choose the first fragment. 0 is also the
        // result when the key is missing.
        int ageValue = SharedPrefs.getInt("AGE", 0);
        this.txtTitle = findViewById(R.id.TXTtitle);
        Log.e("navactivityy", "--sgare---" + ageValue);
        // Register the device only on the first visits
        if (App.isNetworkConnected(this) && this.preferences.getInt(this.str_Visit_Count, 0) <= 1) {
            // The counter rises only when the task finishes. Starting at 0, the first two
            // connected launches register (0 to 1, then 1 to 2) and later launches skip. Offline
            // launches are not counted.
            new RegisterDeviceTask().execute();
        }
        // Built here so the dialog exists before onBackPressed can call show on it without a null
        // check.
        buildExitDialog();
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps the menu icons in their own colors rather than one tint.
        this.navigationView.setItemIconTintList(null);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState();
        this.navigationView.setClickable(true);
        // Treats the two status destinations as top level, so up navigation from them opens the
        // drawer rather than going back.
        this.appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_whatsapp, R.id.nav_Business_wp).setOpenableLayout(this.drawerLayout).build();
        // Returns early so only one transaction commits. The business branch below runs only when
        // AGE is non-zero.
        if (ageValue == 0) {
            this.txtTitle.setText("Whatsapp Status");
            this.current_fragment = new WhatsAppStatusFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_host_fragment, this.current_fragment);
            transaction.commit();
            // Checks menu position 0 along with the nav_whatsapp id, so that item is expected
            // first in the menu. The business branch uses position 1 the same way.
            this.navigationView.getMenu().getItem(0).setChecked(true);
            this.navigationView.setCheckedItem(R.id.nav_whatsapp);
            return;
        }
        this.txtTitle.setText("Whatsapp Business Status");
        this.current_fragment = new WhatsAppBusinessFragment();
        FragmentTransaction businessTransaction = getSupportFragmentManager().beginTransaction();
        businessTransaction.replace(R.id.nav_host_fragment, this.current_fragment);
        businessTransaction.commit();
        this.navigationView.getMenu().getItem(1).setChecked(true);
        this.navigationView.setCheckedItem(R.id.nav_Business_wp);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior: back never finishes the activity directly, and
        // leaving happens through the dialog's exit button.
        this.dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Lets the NavController handle up with the drawer-aware configuration and falls back to
        // the default when it does not.
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), this.appBarConfiguration) || super.onSupportNavigateUp();
    }

    public void buildExitDialog() {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a tap outside dismisses the dialog and keeps the app open.
        this.dialog.setCancelable(true);
        this.dialog.setContentView(R.layout.dialog_exit);
        // The transparent window background lets the dialog layout's own background show, and the
        // MATCH_PARENT layout below makes it fill the screen.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Any exception from finding the ad container or loading the ad is swallowed, so the exit
        // button below is still wired even without an ad.
        try {
            LinearLayout linearLayout = this.dialog.findViewById(R.id.Native_ad);
            FallbackNativeAdHelper.loadNativeAdWithFallback(this, linearLayout);
        } catch (Exception ignored) {
        }
        this.dialog.findViewById(R.id.Loutexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                NavigationDrawerActivity.this.finishAffinity();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Shared by the three dialog branches. Each branch assigns fresh listeners before using
        // them.
        DialogInterface.OnClickListener onClickListener,
                onClickListener2;
        int itemId = menuItem.getItemId();
        // Only this branch and the nav_whatsapp branch reach the fragment transaction at the end.
        // Every other handled id returns early.
        if (itemId == R.id.nav_Business_wp) {
            this.txtTitle.setText("Whatsapp Business Status");
            this.current_fragment = new WhatsAppBusinessFragment();
        }
        else
        {
            if (itemId == R.id.nav_How_to_use) {
                startActivity(new Intent(this, HowToUseActivity.class));
                // Starting another activity leaves the current fragment in place.
                this.navigationView.setSelected(true);
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            if (itemId == R.id.nav_policy) {
                AlertDialog.Builder MyAlertDailogbuilder = new AlertDialog.Builder(this);
                MyAlertDailogbuilder.setMessage("Go to Privacy Policy");
                MyAlertDailogbuilder.setCancelable(true);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // Checked when Yes is pressed, not when the dialog opens.
                        if (!App.isNetworkConnected(NavigationDrawerActivity.this)) {
                            Toast.makeText(NavigationDrawerActivity.this, "Please Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdCounter.privacyPolicyUrl));
                        // Launches a viewer for AdCounter.privacyPolicyUrl in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NavigationDrawerActivity.this.startActivity(intent);
                    }
                };
                MyAlertDailogbuilder.setPositiveButton("Yes", onClickListener);
                onClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                };
                MyAlertDailogbuilder.setNegativeButton("No", onClickListener2);
                MyAlertDailogbuilder.create().show();
                this.navigationView.setSelected(true);
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            if (itemId == R.id.nav_rate) {
                AlertDialog.Builder MyAlertDailogbuilder2 = new AlertDialog.Builder(this);
                MyAlertDailogbuilder2.setMessage("Your Want to Rate This App");
                MyAlertDailogbuilder2.setCancelable(true);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Builds the store listing address from this app's package name, so it
                        // follows whatever package the build uses.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + NavigationDrawerActivity.this.getPackageName()));
                        NavigationDrawerActivity.this.startActivity(intent);
                    }
                };
                MyAlertDailogbuilder2.setPositiveButton("Yes", onClickListener);
                onClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                };
                MyAlertDailogbuilder2.setNegativeButton("No", onClickListener2);
                MyAlertDailogbuilder2.create().show();
                this.navigationView.setSelected(true);
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            if (itemId == R.id.nav_share) {
                AlertDialog.Builder MyAlertDailogbuilder3 = new AlertDialog.Builder(this);
                MyAlertDailogbuilder3.setMessage("Your Want to Share This App");
                MyAlertDailogbuilder3.setCancelable(true);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // An exception while building or launching the chooser is swallowed, so
                        // the dialog just closes.
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, NavigationDrawerActivity.this.getString(R.string.app_name));
                            // The share text embeds the same store listing address for this
                            // package.
                            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n\"https://play.google.com/store/apps/details?id=" + NavigationDrawerActivity.this.getPackageName());
                            NavigationDrawerActivity.this.startActivity(Intent.createChooser(intent, "Choose one"));
                        } catch (Exception ignored) {
                        }
                    }
                };
                MyAlertDailogbuilder3.setPositiveButton("Yes", onClickListener);
                onClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                };
                MyAlertDailogbuilder3.setNegativeButton("No", onClickListener2);
                MyAlertDailogbuilder3.create().show();
                this.navigationView.setSelected(true);
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            // Ids matched by no branch only close the drawer, while nav_whatsapp continues on to
            // set the status fragment.
            if (itemId != R.id.nav_whatsapp) {
                this.navigationView.setSelected(true);
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            this.txtTitle.setText("Whatsapp Status");
            this.current_fragment = new WhatsAppStatusFragment();
        }
        // replace removes the fragment currently in nav_host_fragment, even one of the same type,
        // so picking the current item again shows a newly built fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.nav_host_fragment, this.current_fragment);
        transaction.commit();
        this.navigationView.setSelected(true);
        this.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    /**
     * Runs the registration request off the main thread. As an inner class it reads AndroidId,
     * str_Visit_Count and preferences from the activity that started it.
     */
    public class RegisterDeviceTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The query carries the device ID as regID and the counter key as app_id.
            String url = "http://push.example/GCM/gcm.php?&regID=" + NavigationDrawerActivity.this.AndroidId + "&app_id=" + NavigationDrawerActivity.this.str_Visit_Count;
            // The response is not read; the task goes on to onPostExecute once this call returns.
            new HttpHelper().request(url, HttpHelper.GET);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reads the stored count again rather than a value captured at start, then adds one.
            NavigationDrawerActivity.this.visit_Count = NavigationDrawerActivity.this.preferences.getInt(NavigationDrawerActivity.this.str_Visit_Count, 0) + 1;
            SharedPreferences.Editor editor = NavigationDrawerActivity.this.preferences.edit();
            editor.putInt(NavigationDrawerActivity.this.str_Visit_Count, NavigationDrawerActivity.this.visit_Count);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next onCreate check sees the new count.
            editor.apply();
        }
    }
}
