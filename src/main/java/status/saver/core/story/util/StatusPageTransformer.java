/*
 * Maps each page's swipe offset to its opacity, so a page fades out as it slides away.
 */
package status.saver.core.story.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades the pages of the details pager in and out while they are swiped. The screens build it by
 * reflection, so it keeps its public no-argument constructor.
 */
public class StatusPageTransformer implements ViewPager.PageTransformer {
    /**
     * Example: at position 0.25 the alpha is 0.75, and at -1 or beyond the max clamps it to 0,
     * never negative.
     */
    @Override
    public void transformPage(View page, float position) {
        // position is -1..1 while a page is partly on screen, 0 when it fills it.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
