package r9;

/** Stand-in: the ads SDK's initialization listener. */
public interface c_2 {
    void a(b_2 status);
}
