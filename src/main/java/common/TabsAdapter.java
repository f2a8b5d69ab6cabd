package common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.fragments.SavedFragment;
import saver.app.main.business.tabs.BusinessStatusFragment;
import setstatus.storysaver.statusdownloder.ToolsFragment;

/** The pages of the WhatsApp Business screen's tabs: its statuses, the saved files (one folder for both), Tools. */
public class TabsAdapter extends FragmentPagerAdapter {
    public int tabCount;

    public TabsAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BusinessStatusFragment();
            case 1:
                return new SavedFragment();
            default:
                return new ToolsFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
