package l9;

/** Stand-in: the ads SDK's ad request, built by {@link a_2}. */
public class g_2 {

    public static class a_2 {
        public g_2 d() {
            return new g_2();
        }
    }
}
