package r9;

/** Stand-in: the ads SDK's initialization status (nothing to report). */
public class b_2 {
}
