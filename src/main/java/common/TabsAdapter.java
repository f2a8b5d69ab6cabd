/*
 * Supplies the pages of the Business screen's pager. Page 0 is a new BusinessStatusFragment, and
 * every other position is left to TabPagerAdapter.getItem, with tabCount passed through to it.
 */
package common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import saver.app.main.business.tabs.BusinessStatusFragment;
import utils.TabPagerAdapter;

/** The pages of the WhatsApp Business screen's tabs: its statuses, then Saved (one folder for both) and Tools. */
public class TabsAdapter extends TabPagerAdapter {

    public TabsAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new BusinessStatusFragment() : super.getItem(position);
    }
}
