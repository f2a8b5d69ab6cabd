package sd;

import android.content.Context;
import android.util.AttributeSet;

import f.o0_2;
import f.q0_2;

/**
 * Adds nothing to kc.c_2. The one-argument constructor passes a null attribute set.
 */
@Deprecated
public class b_2 extends kc.c_2 {
    public b_2(@o0_2 Context context) {
        this(context, null);
    }

    public b_2(@o0_2 Context context, @q0_2 AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
