/*
 * Shows a list of FontItem texts in a RecyclerView. Each row's copy button copies that row's text
 * to the clipboard, shows a toast, and then reports the tap to the AdapterView.OnItemClickListener
 * given by the screen. The adapter keeps the screen's list itself, so changes to that list appear
 * after the adapter is notified.
 */
package fonts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import setstatus.storysaver.statusdownloder.R;

/** The styled texts; a row's copy button puts its text on the clipboard. */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    public Context context;
    public ArrayList<FontItem> items;
    /**
     * It is called with a null AdapterView and with the position passed as both position and id,
     * since no AdapterView is involved. It must be non-null, or the first copy throws.
     */
    public AdapterView.OnItemClickListener listener;

    public FontAdapter(Context context, ArrayList<FontItem> items, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView text;

        public Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_stlish_text);
            view.findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because holders are rebound to other rows,
                    // so the copied text is the same items.get(position) that the row shows.
                    int position = getAdapterPosition();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("stylish text", items.get(position).text));
                    Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                    // The listener runs only after the text is on the clipboard, so the screen can
                    // react to a finished copy.
                    listener.onItemClick(null, v, position, position);
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.font_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position).text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
