/*
 * Hosts a three-tab pager (Status, Saved, Tools) for the com.whatsapp.w4b statuses folder. Above
 * Android Q the pager is gated behind folder access. onCreateView inflates the layout and hides
 * the permission panel only when a stored tree URI ends in ".Statuses". It also wires the
 * allow-access button, builds the tabs and registers an activity-result launcher. The button
 * checks that the package is installed, and checkStatusFolderAccess then opens the system folder
 * picker at the statuses folder. When a folder is picked, the grant is persisted, its URI is saved
 * through App, and the host activity restarts so that onCreateView sees the new URI.
 */
package setstatus.storysaver.statusdownloder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAdHelper;
import common.SharedPrefs;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.TabsAdapter;
import app.status.fragments.SavedFragment;

public class WhatsAppBusinessFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Registered in onCreateView, so requestStorageAccess only works after the view has been
     * created.
     */
    public ActivityResultLauncher<Intent> launcher;

    public View rootView;
    public TextView allowAccessButton;
    /**
     * Looked up from the same R.id.Bannerad as bannerAdLayout, so both fields point to one view.
     */
    public LinearLayout bannerLayout;


    // Opens the folder picker at the WhatsApp Business statuses folder
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void requestStorageAccess() {
        // The intent's EXTRA_INITIAL_URI starts at the primary volume root. Replacing "/root/"
        // with "/document/" and appending the percent-encoded path (%3A is ':', %2F is '/', %20 is
        // a space) turns it into a document URI for the statuses folder under Android/media, so
        // the picker opens there.
        StorageManager sm = (StorageManager) requireActivity().getSystemService(Context.STORAGE_SERVICE);
        Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String uriString = uri.toString();
        uriString = uriString.replace("/root/", "/document/");
        uriString += "%3AAndroid%2FMedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
        uri = Uri.parse(uriString);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);

        launcher.launch(intent);
    }

    public void setupTabs() {
        // The tab order must match the page positions of TabsAdapter, which gets its page count
        // (3) from getTabCount, so tabs must be added before the adapter is built.
        tabLayout.addTab(tabLayout.newTab().setText("Status"));
        tabLayout.addTab(tabLayout.newTab().setText("Saved"));
        tabLayout.addTab(tabLayout.newTab().setText("Tools"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        TabsAdapter adapter = new TabsAdapter(
                getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // The margins are in pixels, because MarginLayoutParams takes pixel values. This must run
        // after the tabs exist, because it walks their views.
        customizeTabs(tabLayout, 70, 70);

        // The tab listener moves the pager and the page listener selects the tab. Selecting an
        // already-selected tab only reaches the empty onTabReselected, so the two listeners do not
        // loop.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is inflated the first time a tab is selected or unselected. The
                // layout must contain android.R.id.text1, or the lookup below returns null.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(requireActivity(), R.style.RedHUGEText);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(requireActivity(), R.style.RedHUGEText1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("stattusmain", "----0");
                // getTabAt returns null for an out-of-range position. Positions come from the
                // adapter, whose page count equals the tab count.
                tabLayout.getTabAt(position).select();

                // Page 0 only logs; every other page also reloads the saved photos.
                if (position == 0) {
                    Log.e("stattusmain", "--aa--" + position);
                } else {
                    Log.e("stattusmain", "--bb--" + position);
                    SavedFragment.loadSavedPhotos();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) {
                if (data != null) {
                    String TAG = "onActivityResult";

                    Uri treeUri = data.getData();

                    // Persisting the grant keeps access to the tree across restarts, for reading
                    // it as well as writing.
                    requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Log.e(TAG, "treeUri--->> " + treeUri.toString());

                    // Saved so that onCreateView and checkStatusFolderAccess see the granted
                    // folder on later runs.
                    App.setUriFolderBusiness(treeUri.toString());

                    //check if uri granted then hide permission layout
                    permissionLayout.setVisibility(View.GONE);

                    // Lists the direct children of the picked tree and logs each name.
                    androidx.documentfile.provider.DocumentFile dir = androidx.documentfile.provider.DocumentFile.fromTreeUri(requireActivity(), treeUri);
                    List<String> names = new ArrayList<>();
                    if (dir != null && dir.isDirectory()) {
                        final androidx.documentfile.provider.DocumentFile[] items = dir.listFiles();
                        for (int index = 0; index < items.length; ++index) {
                            String name = items[index].getName();
                            names.add(name);
                            Log.e("DocumentFile: ", "file-->> " + items[index].getName());
                        }
                    }
                }
            }
        }
    }

    public boolean isStatusFolderPresent() {
        // Checks the folder on disk through File. isDirectory is false when the path is missing or
        // not a directory.
        String extRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File STATUS_FOLDER_DIR = new File(extRootPath + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
        return STATUS_FOLDER_DIR.isDirectory();
    }

    // Checks whether the given package is installed
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which is
            // the not-installed signal here.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void checkStatusFolderAccess() {
        // At Q or below no picker is opened.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return;
        } else {
            // Returns without a picker when the stored URI ends with ".Statuses" or the folder is
            // absent. For example, an empty stored URI with the folder present goes on to
            // requestStorageAccess.
            if ((App.getUriFolderBusiness() != null && !App.getUriFolderBusiness().equals("") && App.getUriFolderBusiness().endsWith(".Statuses")) || !isStatusFolderPresent()) {
                return;
            }
            requestStorageAccess();
        }
    }


    /**
     * Values are in pixels.
     */
    public final void setTabMargins(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        layoutParams.setMarginStart(start);
        layoutParams.setMarginEnd(end);
    }

    /**
     * Child 0 of a TabLayout is its internal strip, which holds one view per tab. With start 10
     * and end 20, the first tab gets 10/20, the middle tabs 20/20 and the last 20/10. With a
     * single tab only the first-tab branch runs.
     */
    public void customizeTabs(TabLayout tabLayout, int startMargin, int endMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabsContainer = (ViewGroup) tabStrip;
            int childCount = tabsContainer.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View tabView = tabsContainer.getChildAt(i);
                tabView.setMinimumWidth(0); // Allow tabs to shrink
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

                // Set custom margins for each tab
                ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

                    // Apply start and end margins based on tab position
                    if (i == 0) {
                        // First tab
                        setTabMargins(marginLayoutParams, startMargin, endMargin);
                    } else if (i == childCount - 1) {
                        // Last tab
                        setTabMargins(marginLayoutParams, endMargin, startMargin);
                    } else {
                        // Middle tabs
                        setTabMargins(marginLayoutParams, endMargin, endMargin);
                    }
                }
            }

            // Asks for a new layout pass so the changed margins take effect.
            tabLayout.requestLayout();
        }
    }


    public RelativeLayout permissionLayout;
    public LinearLayout bannerAdLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_whatsapp_business, container, false);
        permissionLayout = rootView.findViewById(R.id.Permission_layout);
        bannerAdLayout = rootView.findViewById(R.id.Bannerad);
        // Writes 1 under "AGE" every time the view is created.
        SharedPrefs.putInt("AGE", 1);

        // At Q or below no folder grant is needed, so the banner loads at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionLayout.setVisibility(View.GONE);
            //check banner Ads available
            Log.e("grasfmrnt", "------iff---");
            BannerAdHelper.loadBannerAd(requireActivity(), bannerAdLayout);
        } else {
            // Uses the same test as checkStatusFolderAccess. Without a stored ".Statuses" URI the
            // panel shows and no banner is loaded.
            if (App.getUriFolderBusiness() != null && !App.getUriFolderBusiness().equals("") && App.getUriFolderBusiness().endsWith(".Statuses")) {
                permissionLayout.setVisibility(View.GONE);
                //check banner Ads available
                BannerAdHelper.loadBannerAd(requireActivity(), bannerAdLayout);
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
            }
            Log.e("grasfmrnt", "-----else----");
        }

        allowAccessButton = rootView.findViewById(R.id.BBB);
        allowAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At Q or below the click does nothing, and the panel is already hidden there.
                if (isPackageInstalled(requireActivity(), "com.whatsapp.w4b")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        checkStatusFolderAccess();
                    }
                } else {
                    Toast.makeText(requireActivity(), "WhatsApp Business is not installed on your phone", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        bannerLayout = rootView.findViewById(R.id.Bannerad);
        setupTabs();

        // The Activity Result API requires registration before the fragment is STARTED, which
        // onCreateView satisfies. Each recreation of the view registers a new launcher.
        launcher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled picker returns no data, so nothing is stored and the panel
                        // stays.
                        if (result.getData() != null) {
                            String TAG = "onActivityResult";

                            Uri treeUri = result.getData().getData();

                            requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Log.e(TAG, "treeUri--->> " + treeUri.toString());

                            App.setUriFolderBusiness(treeUri.toString());

                            // Relaunches the activity's own intent with clearing flags, and
                            // suppresses the close and open animations with
                            // overridePendingTransition(0, 0). The rebuilt fragment then reads the
                            // saved URI and hides the panel.
                            Intent intent = requireActivity().getIntent();
                            requireActivity().overridePendingTransition(0, 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            requireActivity().finish();
                            requireActivity().overridePendingTransition(0, 0);
                            requireActivity().startActivity(intent);
                        }
                    }
                });


        return rootView;
    }

    /**
     * Only calls super; the access state is read in onCreateView, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
