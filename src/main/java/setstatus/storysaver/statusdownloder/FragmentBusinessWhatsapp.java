/*
 * Builds a tabbed screen whose ViewPager is filled by BusinessPagerAdapter, stores 1 under the
 * shared AGE preference, and spaces the tabs with fixed dp margins. Two listeners keep the tab
 * strip and the pager in step. For index 0 both reload statuses through BusinessStatusFragment,
 * posted with runOnUiThread, and for index 1 both refresh saved items through
 * BusinessSavedFragment.
 */
package setstatus.storysaver.statusdownloder;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import saver.app.main.AppPreferences;
import saver.app.main.BusinessPagerAdapter;
import saver.app.main.business.tabs.BusinessSavedFragment;
import saver.app.main.business.tabs.BusinessStatusFragment;
import saver.app.main.whatsapp.adapters.StatusAdapter;

public class FragmentBusinessWhatsapp extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout bannerAdLayout;
    public String[] tabTitles = {"Status", "Saved"};
    public StatusAdapter adapter;
    public View rootView;
    /**
     * Uses start/end margins from API 17 on, so right-to-left layouts mirror them, and falls back
     * to the plain left/right fields on older versions.
     */
    private void setHorizontalMargins(ViewGroup.MarginLayoutParams marginParams, int left, int right) {
        if (Build.VERSION.SDK_INT >= 17) {
            marginParams.setMarginStart(left);
            marginParams.setMarginEnd(right);
        } else {
            marginParams.leftMargin = left;
            marginParams.rightMargin = right;
        }
    }

    public View decorView;

    /**
     * Treats the TabLayout's first child as the tab strip. If that child is not a ViewGroup,
     * nothing is changed and no layout is requested. Outer edges get spacing and inner edges get
     * margin: the first tab has start spacing and end margin, the last tab has start margin and
     * end spacing, and middle tabs have margin on both sides. With a single tab, only the
     * first-tab rule applies.
     */
    public void applyTabSpacing(TabLayout tabLayout, int spacingInDp, int marginInDp) {
        View viewRoot = tabLayout.getChildAt(0);
        // The values are dp; margins take pixels.
        float density = tabLayout.getResources().getDisplayMetrics().density;
        // Example: on a density 2.0 screen, 70 dp becomes Math.round(140.0) = 140 px; at density
        // 1.5 it becomes 105 px.
        int spacing = Math.round(spacingInDp * density), margin = Math.round(marginInDp * density);
        if (viewRoot instanceof ViewGroup) {
            ViewGroup tabContainer = (ViewGroup) viewRoot;
            int count = tabContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View tabView = tabContainer.getChildAt(i);
                // Clearing the minimum width and horizontal padding leaves the margins alone to
                // set the gap between tabs.
                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        setHorizontalMargins(marginParams, spacing, margin);
                    } else if (i == count - 1) {
                        setHorizontalMargins(marginParams, margin, spacing);
                    } else {
                        setHorizontalMargins(marginParams, margin, margin);
                    }
                }
            }
            // Changed margins only take effect after a new layout pass.
            tabLayout.requestLayout();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp_business, container, false);
        decorView = h().getWindow().getDecorView();

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        bannerAdLayout = rootView.findViewById(R.id.Banner_ad);

        // Stores 1 under AGE, while FragmentWhatsapp stores 0 under the same key, so the saved
        // value follows whichever fragment built its view last.
        AppPreferences.putInt("AGE", 1);

        tabLayout.e(tabLayout.D().D("Status"));
        tabLayout.e(tabLayout.D().D("Saved"));
        tabLayout.e(tabLayout.D().D("Tools"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is read from getTabCount after the three calls above, so changing those
        // calls changes the number of pages.
        BusinessPagerAdapter adapter = new BusinessPagerAdapter(K(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Both values are 70, so every tab ends up with equal margins on each side.
        applyTabSpacing(tabLayout, 70, 70);

        tabLayout.setOnTabSelectedListener(new TabLayout.f_2() {
            @Override
            public void a(TabLayout.i_2 tab) {

            }

            @Override
            public void b(TabLayout.i_2 tab) {

                // custom_tab_layout_text must contain a TextView with id android.R.id.text1, or
                // the cast and styling lines below fail.
                if (tab.g() == null) {
                    tab.u(R.layout.custom_tab_layout_text);
                }

                TextView test = (TextView) tab.g().findViewById(android.R.id.text1);
                // This callback gives the tab the layout's tab text colors and RedHUGEText, while
                // the c callback applies RedHUGEText1.
                test.setTextColor(tabLayout.getTabTextColors());
                test.setTextAppearance(h(), R.style.RedHUGEText);


                // The value from k() is compared with 0 and 1 and then passed to setCurrentItem,
                // so it acts as a page index. 0 reloads statuses with argument 5 and the current
                // statusSource, 1 refreshes saved items, and any other index only moves the pager.
                if (tab.k() == 0) {
                    h().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("fragmenttt", "--runon--");
                            BusinessStatusFragment.loadStatuses(5, BusinessStatusFragment.statusSource);
                        }

                    });
                }

                if (tab.k() == 1) {
                    BusinessSavedFragment.refreshSaved();
                }

                viewPager.setCurrentItem(tab.k());
            }

            @Override
            public void c(TabLayout.i_2 tab) {
                if (tab.g() == null) {
                    tab.u(R.layout.custom_tab_layout_text);
                }
                TextView test = (TextView) tab.g().findViewById(android.R.id.text1);
                test.setTextAppearance(h(), R.style.RedHUGEText1);


            }
        });

        viewPager.c(new ViewPager.j_2() {
            @Override
            public void a(int i, float v, int i1) {

            }

            @Override
            public void c(int i) {

            }

            @Override
            public void d(int i) {
                Log.e("stattusmain", "----" + 0);
                // The int received here is treated as a page index, with the same 0 and 1 actions
                // as the tab callback. That index is then passed to tabLayout.z after the reload.
                if (i == 0) {
                    h().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("fragmenttt", "--runon--");
                            BusinessStatusFragment.loadStatuses(5, BusinessStatusFragment.statusSource);

                        }

                    });
                }
                if (i == 1) {
                    BusinessSavedFragment.refreshSaved();

                }

                tabLayout.z(i).r();

            }
        });
        return rootView;
    }
}
