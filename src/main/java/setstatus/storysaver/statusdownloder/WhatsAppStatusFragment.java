/*
 * Shows the Status, Saved and Tools tabs in a ViewPager and, above Android Q, asks the user for
 * access to the WhatsApp .Statuses folder through the system folder picker. The picked tree URI is
 * stored through App.setUriFolder. A stored value ending in ".Statuses" counts as access granted:
 * the permission layout is hidden and the banner loads. After a pick, the host activity is
 * restarted so this fragment is rebuilt against the stored URI. Tab taps and page swipes are kept
 * in step, and leaving page 0 reloads saved photos.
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
import android.os.storage.StorageVolume;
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

import app.status.fragments.SavedFragment;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import common.SharedPrefs;
import utils.TabPagerAdapter;

import androidx.documentfile.provider.DocumentFile;

public class WhatsAppStatusFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public RelativeLayout permissionLayout;
    public View rootView;
    public LinearLayout bannerAdContainer;
    /**
     * Registered in onCreateView, before the fragment is started, as registerForActivityResult
     * requires; openFolderPicker can only launch it after that.
     */
    public ActivityResultLauncher<Intent> folderPickerLauncher;

    /**
     * Builds the primary volume's open-tree intent and rewrites its initial location. "/root/"
     * becomes "/document/", and the appended percent-encoded text decodes to
     * ":Android/Media/com.whatsapp/WhatsApp/Media/.Statuses", so the picker opens at that folder.
     * createOpenDocumentTreeIntent needs API 29, and checkStatusAccess only calls this above Q.
     */
    public final void openFolderPicker() {
        StorageManager sm = (StorageManager) requireActivity().getSystemService(Context.STORAGE_SERVICE);

        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();

        // Point the picker at the WhatsApp .Statuses folder
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String uriString = uri.toString();
        uriString = uriString.replace("/root/", "/document/");
        uriString += "%3AAndroid%2FMedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        uri = Uri.parse(uriString);

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        folderPickerLauncher.launch(intent);
    }

    /**
     * Adds three tabs and an adapter sized by getTabCount, which is 3. It then tightens the tab
     * margins; that step must come after the tabs are added because it walks their views.
     */
    public void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Status"));
        tabLayout.addTab(tabLayout.newTab().setText("Saved"));
        tabLayout.addTab(tabLayout.newTab().setText("Tools"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        applyTabMargins(tabLayout, 70, 70);


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The custom view is attached the first time a tab changes state. Its
                // android.R.id.text1 gets RedHUGEText when selected and RedHUGEText1 when
                // unselected.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }

                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(requireActivity(), R.style.RedHUGEText);
                // Moves the pager to the tapped tab; onPageSelected below does the reverse for
                // swipes.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }

                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(requireActivity(), R.style.RedHUGEText1);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("stattusmain", "----0");
                tabLayout.getTabAt(position).select();

                // Page 0 only logs; pages 1 and 2 reload saved photos through SavedFragment's
                // static method.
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

    /**
     * Acts only on a successful result with request code 1111 and data. It persists read and write
     * access to the picked tree, stores it, hides the permission prompt and logs the name of each
     * child file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1111 && data != null) {
            Uri treeUri = data.getData();
            requireActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Log.e("onActivityResult", "treeUri--->> " + treeUri.toString());
            App.setUriFolder(treeUri.toString());
            permissionLayout.setVisibility(View.GONE);
            DocumentFile pickedDir = DocumentFile.fromTreeUri(requireActivity(), treeUri);
            ArrayList<String> fileNames = new ArrayList<>();

            if (pickedDir != null && pickedDir.isDirectory()) {
                for (DocumentFile file : pickedDir.listFiles()) {
                    fileNames.add(file.getName());
                    Log.e("DocumentFile: ", "file-->> " + file.getName());
                }
            }
        }
    }

    /**
     * Checks the folder through a plain file path under external storage. checkStatusAccess opens
     * the picker only when this finds a directory, so false here makes the permission button do
     * nothing.
     */
    public boolean hasStatusFolder() {

        String extSdCardPath =
                Environment.getExternalStorageDirectory().getAbsolutePath();

        String path = extSdCardPath + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

        File f = new File(path);
        return f.isDirectory();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which maps to
     * false.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The picker runs only above Q, only when no ".Statuses" URI is stored yet, and only if the
     * folder exists; every other case returns without effect.
     */
    public void checkStatusAccess() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
            return;

        if (App.getUriFolder() != null && !App.getUriFolder().equals("") &&
                App.getUriFolder().endsWith(".Statuses")) {
            return;
        }

        if (hasStatusFolder()) {
            openFolderPicker();
        }
    }

    public final void setMarginStartEnd(ViewGroup.MarginLayoutParams layoutParams, int marginStart, int marginEnd) {
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(marginEnd);
    }

    /**
     * Child 0 of TabLayout is the strip holding one view per tab. Each tab loses its minimum width
     * and horizontal padding, then gets margins by position: the first gets (start, end), the last
     * (end, start), middle tabs (end, end). With 3 tabs and 70/70, every tab gets 70 on both
     * sides. With a single tab, only the first branch runs.
     */
    public void applyTabMargins(TabLayout tabLayout, int marginStart, int marginEnd) {
        View tabHost = tabLayout.getChildAt(0);

        if (tabHost instanceof ViewGroup) {
            ViewGroup tabHostViewGroup = (ViewGroup) tabHost;

            for (int i = 0, count = tabHostViewGroup.getChildCount(); i < count; i++) {
                View tabContainer = tabHostViewGroup.getChildAt(i);
                tabContainer.setMinimumWidth(0);
                tabContainer.setPadding(0, tabContainer.getPaddingTop(), 0, tabContainer.getPaddingBottom());

                if (tabContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabContainer.getLayoutParams();

                    if (i == 0) {
                        // Leading (first) tab
                        setMarginStartEnd(layoutParams, marginStart, marginEnd);
                    } else if (i == count - 1) {
                        // Trailing (last tab)
                        setMarginStartEnd(layoutParams, marginEnd, marginStart);
                    } else {
                        // Middle tabs
                        setMarginStartEnd(layoutParams, marginEnd, marginEnd);
                    }
                }
            }

            // Requests a new layout so the changed margins and padding take effect.
            tabLayout.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        bannerAdContainer = rootView.findViewById(R.id.Bannerad);
        permissionLayout = rootView.findViewById(R.id.Permission_layout);
         // Resets the stored "AGE" int to 0 each time this view is created.
         SharedPrefs.putInt("AGE", 0);

        // Permission button: starts the access flow only when WhatsApp is installed; otherwise it
        // shows a toast.
        rootView.findViewById(R.id.BBB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPackageInstalled(requireActivity(), "com.whatsapp")) {
                    checkStatusAccess();
                } else {
                    Toast.makeText(requireActivity(), "WhatsApp is not installed on your phone", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Up to Q no folder grant is needed, so the prompt is hidden and the banner loads. Above
        // Q, the banner loads only once a ".Statuses" URI is stored; without one, the prompt stays
        // visible and no banner loads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionLayout.setVisibility(View.GONE);
            Log.e("grasfmrnt", "------iff---");
            BannerAdHelper.loadBannerAd(requireActivity(), bannerAdContainer);
        } else {
            if (App.getUriFolder() != null && !App.getUriFolder().equals("") &&
                    App.getUriFolder().endsWith(".Statuses")) {
                permissionLayout.setVisibility(View.GONE);
                BannerAdHelper.loadBannerAd(requireActivity(), bannerAdContainer);
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
            }
            Log.e("grasfmrnt", "-----else----");
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        setupTabs();

        folderPickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Acts whenever data came back, then persists access and stores the URI.
                        // Restarting the activity with its own intent and CLEAR_TASK rebuilds this
                        // fragment, so onCreateView re-checks the stored value. If the picked
                        // folder does not end in ".Statuses", the prompt shows again. The
                        // overridePendingTransition(0, 0) calls suppress animations around finish
                        // and restart.
                        if (result.getData() != null) {
                            Intent data = result.getData();

                            Uri uri = data.getData();
                            requireActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Log.e("onActivityResult", "treeUri--->> " + uri.toString());
                            App.setUriFolder(uri.toString());
                            Intent intent = requireActivity().getIntent();
                            requireActivity().overridePendingTransition(0, 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            requireActivity().finish();
                            requireActivity().overridePendingTransition(0, 0);
                            requireActivity().startActivity(intent);
                        }
                    }
                });

        return rootView;
    }

}
