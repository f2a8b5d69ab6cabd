package l9;

/** Stand-in: the ads SDK's full-screen content callback (b dismissed, c failed to show, e shown). */
public abstract class n_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
