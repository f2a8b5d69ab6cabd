/*
 * Base tab of the faces screen: each subclass only supplies getFaces, and this class builds the
 * list and copies a tapped entry to the clipboard. The ArrayAdapter and the click handler index
 * the same array, so a list position maps straight to its face.
 */
package fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import setstatus.storysaver.statusdownloder.R;

/** One tab of the ascii faces screen: a list of faces of one kind; a tap copies the face. */
public abstract class FacesFragment extends Fragment {
    /**
     * Called once for the adapter and again on every tap. Returning the same array each time keeps
     * a tap's position matched to the row shown.
     */
    public abstract String[] getFaces();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ascii_other_fragment, container, false);
        final ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.item_asciiface, R.id.txt, getFaces()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps arrive only while the fragment is attached and showing, so requireContext
                // returns the host here rather than throwing.
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("face", getFaces()[position]));
                Toast.makeText(requireContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
