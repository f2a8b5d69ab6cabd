package l9;

/** Stand-in: the ads SDK's load error. The stand-in only ever reports "no fill". */
public class o_2 extends a_2 {
    public static final int ERROR_CODE_NO_FILL = 3;

    public o_2(int code, String message) {
        super(code, message);
    }

    public static o_2 noFill() {
        return new o_2(ERROR_CODE_NO_FILL, "No fill.");
    }
}
