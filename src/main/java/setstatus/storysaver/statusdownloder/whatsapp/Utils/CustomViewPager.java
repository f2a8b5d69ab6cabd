/*
 * Subclasses ViewPager without adding any behaviour; both constructors only forward to the
 * superclass, and the (Context, AttributeSet) one is the one used when the view is inflated from
 * XML.
 */
package setstatus.storysaver.statusdownloder.whatsapp.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The viewer's pager; a plain ViewPager, so callers use ViewPager's OnPageChangeListener. */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
