/*
 * A faces tab whose FACES array FacesFragment turns into a copyable list.
 */
package fragments;

public class SadFragment extends FacesFragment {
    public static final String[] FACES = {
            "(╥﹏╥)", "(ಥ﹏ಥ)", "(T_T)", "(;_;)", ":'(", "(´；ω；`)", "(｡•́︿•̀｡)", "(ᗒᗣᗕ)՞",
            "(っ˘̩╭╮˘̩)っ", "(-_-)", "(._.)", "(ノ_<。)", "( ´•︵•` )", "(︶︹︺)", "(◞‸◟)", "(ToT)"
    };

    @Override
    public String[] getFaces() {
        return FACES;
    }
}
