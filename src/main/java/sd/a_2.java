package sd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to lc.a_2. The one-argument constructor passes a null attribute set.
 */
@Deprecated
public class a_2 extends lc.a_2 {
    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
