/*
 * A faces tab listing FACES. Backslashes are doubled in the literals so each shows once.
 */
package fragments;

public class OtherFragment extends FacesFragment {
    public static final String[] FACES = {
            "¯\\_(ツ)_/¯", "( ͡° ͜ʖ ͡°)", "ʕ•ᴥ•ʔ", "(ง'̀-'́)ง", "ᕦ(ò_óˇ)ᕤ", "┬─┬ノ( º _ ºノ)", "(⌐■_■)", "(•_•)",
            "(°ロ°)☝", "(๑•̀ㅂ•́)و✧", "\\(^o^)/", "⊂(◉‿◉)つ", "(ಠ‿ಠ)", "( •_•)>⌐■-■", "(=^･ω･^=)", "(°_°)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
