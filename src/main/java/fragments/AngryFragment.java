/*
 * A faces tab whose list is the FACES array below; FacesFragment builds the list and copies a
 * tapped face.
 */
package fragments;

public class AngryFragment extends FacesFragment {
    public static final String[] FACES = {
            "ಠ_ಠ", "(╬ Ò﹏Ó)", "(ノಠ益ಠ)ノ彡┻━┻", "(╯°□°)╯︵ ┻━┻", "ლ(ಠ益ಠლ)", "(눈_눈)", "ヽ(`Д´)ﾉ", "(¬_¬)",
            ">:(", "(ﾒ` ﾛ ´)", "(ಠ︹ಠ)", "(`皿´)", "ψ(｀∇´)ψ", "(╬ಠ益ಠ)", "(-_-メ)", "(#`Д´)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
