/*
 * Holds two string constants and one int constant, with no methods or state.
 */
package sa;

import f.o0_2;

@ma.a_2
public interface a_2 {

    @ma.a_2
    @o0_2
    public static final String a = "com.google.android.gms.plus.action.MANAGE_APPS";

    @o0_2
    @ma.a_2
    public static final String b = "com.google.android.gms.extras.PRESELECTED_FILTER";

    @ma.a_2
    public static final int c = 2;
}
