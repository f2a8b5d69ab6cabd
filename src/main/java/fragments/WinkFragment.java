/*
 * A faces tab; FacesFragment shows and copies the FACES array below.
 */
package fragments;

public class WinkFragment extends FacesFragment {
    public static final String[] FACES = {
            "(^_-)", "(^_~)", ";-)", "(◕‿-)", "(~_^)", "(ゝω・)", "(^_-)-☆", "( ͡~ ͜ʖ ͡°)",
            "(･ω<)☆", "(>ω^)", "(^_-)v", "(*^_-)", "(~‾▿‾)~", "☆⌒(ゝ。∂)", "(^.~)", ";)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
