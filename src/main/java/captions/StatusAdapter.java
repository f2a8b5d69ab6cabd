/*
 * Lists the caption categories from three parallel arrays, NAMES, ICONS and QUOTES, which must
 * keep the same order and length. getItemCount uses NAMES.length, and one position indexes all
 * three. A tapped row loads that category's string array and sets a new QuoteAdapter on
 * Caption_Status_Activity.listView directly, so that list must exist before the strip is tapped.
 * The optional ItemClickListener is told afterwards.
 */
package captions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import setstatus.storysaver.statusdownloder.R;
import setstatus.storysaver.statusdownloder.status_quote.Caption_Status_Activity;

/**
 * The category strip of the caption screen. A tap shows that category's quotes in the screen's
 * (static) list, then tells the click listener.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {
    /**
     * Position i of NAMES, ICONS and QUOTES is one category; e.g. position 9 is "Sad" with ic_sad
     * and s_sad. A new category must go into all three at the same index.
     */
    public static final String[] NAMES = {"Best", "Clever", "Cool", "Cute", "Fitness", "Funny", "Life",
            "Love", "Motivation", "Sad", "Savage", "Selfie", "Song"};
    public static final int[] ICONS = {R.drawable.ic_best, R.drawable.ic_claver, R.drawable.ic_cool,
            R.drawable.ic_cuute, R.drawable.ic_fitness, R.drawable.ic_happy, R.drawable.ic_life, R.drawable.ic_love,
            R.drawable.ic_motivation, R.drawable.ic_sad, R.drawable.ic_swag, R.drawable.ic_selfie, R.drawable.ic_music};
    public static final int[] QUOTES = {R.array.s_best, R.array.s_clever, R.array.s_cool, R.array.s_cute,
            R.array.s_fitness, R.array.s_funny, R.array.s_life, R.array.s_love, R.array.s_motivation, R.array.s_sad,
            R.array.s_savage, R.array.s_selfie, R.array.s_song};

    public Context context;
    public ItemClickListener clickListener;

    public StatusAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgCat);
            name = view.findViewById(R.id.txtCatName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not kept from binding, because the holder
                    // is rebound to other rows as the strip scrolls.
                    int position = getAdapterPosition();
                    // The quotes are read from resources on every tap, and a fresh adapter
                    // replaces the list's previous one.
                    Caption_Status_Activity.listView.setAdapter(new QuoteAdapter(context,
                            context.getResources().getStringArray(QUOTES[position])));
                    // The listener is optional; without setClickListener the quote list still
                    // switches.
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.caption_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Icon and name come from the same index, so the two arrays must line up.
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(NAMES[position]);
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }
}
