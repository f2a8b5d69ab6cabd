/*
 * Lists sticker packs received as a Parcelable ArrayList extra, one row per pack showing its name,
 * publisher, size and up to four sticker previews. Tapping a row opens StickerPackDetailsActivity
 * with the same pack and the up-button flag set. The row's add button goes straight to the shared
 * add-to-WhatsApp helper without opening the details. The list is read once in onCreate and never
 * changes afterwards, so the adapter is never notified of updates.
 */
package setstatus.storysaver.statusdownloder.whatsappsticker;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import setstatus.storysaver.statusdownloder.R;
import stickers.StickerPack;
import stickers.StickerPackLoader;

/** The packs ToolsFragment loaded: a row each, with a few previews; a tap opens the pack. */
public class StickerPackListActivity extends AppCompatActivity {
    /**
     * Must be supplied under "sticker_pack_list"; the adapter reads its size and items without a
     * null check.
     */
    public ArrayList<StickerPack> stickerPackList;
    public RecyclerView packRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stickerPackList = getIntent().getParcelableArrayListExtra("sticker_pack_list");

        packRecyclerView = findViewById(R.id.sticker_pack_list);
        packRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Final so the click listeners below capture this row's pack; each bind replaces
                // both listeners, so a recycled row never opens or adds the pack it showed before.
                final StickerPack pack = stickerPackList.get(position);
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.sticker_pack_title)).setText(pack.name);
                ((TextView) row.findViewById(R.id.sticker_pack_publisher)).setText(pack.publisher);
                ((TextView) row.findViewById(R.id.sticker_pack_filesize)).setText(Formatter.formatShortFileSize(StickerPackListActivity.this, pack.totalSize));
                LinearLayout previews = row.findViewById(R.id.sticker_packs_list_item_image_list);
                // A recycled row still holds the previews of its previous pack, so they are
                // cleared first; without this a reused row would show eight or more images. A pack
                // of 3 stickers then gets 3 previews, and a pack of 30 gets 4.
                previews.removeAllViews();
                // The first four stickers preview the pack.
                for (int i = 0; i < Math.min(4, pack.stickers.size()); i++) {
                    // Inflated with previews as the parent but not attached, so the layout params
                    // fit the LinearLayout; addView below attaches it.
                    ImageView preview = (ImageView) LayoutInflater.from(StickerPackListActivity.this)
                            .inflate(R.layout.sticker_pack_list_item_image, previews, false);
                    Glide.with(StickerPackListActivity.this).load(StickerPackLoader.getStickerAssetUri(pack.identifier, pack.stickers.get(i))).into(preview);
                    previews.addView(preview);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StickerPackListActivity.this, StickerPackDetailsActivity.class);
                        // Makes the details screen show an up arrow and the multiple-pack title.
                        intent.putExtra("show_up_button", true);
                        intent.putExtra("sticker_pack", pack);
                        startActivity(intent);
                    }
                });
                row.findViewById(R.id.add_button_on_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // WhatsApp's result for this launch is delivered to this activity, not to
                        // the details screen.
                        StickerPackDetailsActivity.addStickerPackToWhatsApp(StickerPackListActivity.this, pack);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return stickerPackList.size();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
