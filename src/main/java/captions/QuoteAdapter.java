/*
 * Backs a ListView with one category's quote strings, one row per array entry. Each row has a copy
 * button that puts the quote on the system clipboard and a share button that opens a chooser for a
 * plain-text send. Both buttons read quotes[position] for the row as last bound.
 */
package captions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import setstatus.storysaver.statusdownloder.R;

/** The quotes of one category; each row copies its quote or shares it. */
public class QuoteAdapter extends BaseAdapter {
    public Context context;
    public String[] quotes;

    public QuoteAdapter(Context context, String[] quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty one gives an empty list.
        return quotes.length;
    }

    @Override
    public Object getItem(int position) {
        return quotes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView is reused and only its text and both click listeners
        // are replaced, so each listener captures the position of the latest binding, not an older
        // row's.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.caption_listview_item_, parent, false);
        ((TextView) view.findViewById(R.id.txt)).setText(quotes[position]);
        view.findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("quote", quotes[position]));
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, quotes[position]);
                // The chooser lists every app that accepts plain text, so the user picks the
                // target each time.
                Intent chooser = Intent.createChooser(intent, "Share with");
                // The screen hands this adapter the application context, which needs a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        });
        return view;
    }
}
