package sd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Adds nothing to CircularRevealFrameLayout. The one-argument constructor passes a null attribute set.
 */
@Deprecated
public class b_2 extends com.google.android.material.circularreveal.CircularRevealFrameLayout {
    public b_2(@NonNull Context context) {
        this(context, null);
    }

    public b_2(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
