package sd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to CircularRevealCardView. The one-argument constructor passes a null attribute set.
 */
@Deprecated
public class a_2 extends com.google.android.material.circularreveal.cardview.CircularRevealCardView {
    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
