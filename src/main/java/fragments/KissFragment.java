/*
 * A faces tab backed by the FACES array below, which FacesFragment lists and copies.
 */
package fragments;

public class KissFragment extends FacesFragment {
    public static final String[] FACES = {
            "(づ￣ ³￣)づ", "( ˘ ³˘)♥", "(っ˘з(˘⌣˘ )", "(*˘︶˘*).｡.:*♡", "(´ε｀ )♡", ":-*", "(˘ε˘)", "(ﾉ´ з `)ノ",
            "♡(ˆ⌣ˆԅ)", "(*^3^)/~☆", "(っ˘з˘)っ", "(˘з˘)♥", "( ˘ ³˘)", "(*￣з￣)", "(づ｡◕‿‿◕｡)づ", "( ˙³˙)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
