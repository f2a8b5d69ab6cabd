/*
 * Creates the fragment for each tab position of a pager, with the number of pages fixed by the tab
 * count passed in at construction.
 */
package utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.fragments.SavedFragment;
import app.status.fragments.StatusFragment;
import setstatus.storysaver.statusdownloder.ToolsFragment;

/** The pages of the WhatsApp screen's tabs, in tab order: Status, Saved, Tools. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position past 1 falls through to ToolsFragment, so a tabCount above 3 repeats that
        // page rather than failing; each call returns a new fragment.
        switch (position) {
            case 0:
                return new StatusFragment();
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
