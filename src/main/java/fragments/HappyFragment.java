/*
 * A faces tab that gives FacesFragment its FACES array to list and copy.
 */
package fragments;

public class HappyFragment extends FacesFragment {
    public static final String[] FACES = {
            "(◕‿◕)", "(｡◕‿◕｡)", "ʘ‿ʘ", "(＾▽＾)", "(≧◡≦)", "ヽ(´▽`)/", "(ᵔᴥᵔ)", "^_^",
            ":-)", "(•‿•)", "٩(◕‿◕)۶", "(☆▽☆)", "ヽ(•‿•)ノ", "(ﾉ◕ヮ◕)ﾉ*:･ﾟ✧", "(✿◠‿◠)", "(^▽^)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
