/*
 * Shows one sticker pack, received as a Parcelable extra, and lets the user add it to WhatsApp.
 * onCreate fills the header from the pack's fields and loads the tray image and every sticker
 * through Glide from asset URIs built by StickerPackLoader, four stickers per row. The static add
 * helper is shared with the list screen: it launches WhatsApp's enable-pack action for a result.
 * When WhatsApp reports success, onActivityResult here swaps the add button for the already-added
 * text. The show_up_button extra decides both the toolbar title and whether an up arrow appears.
 */
package setstatus.storysaver.statusdownloder.whatsappsticker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import stickers.StickerPack;
import stickers.StickerPackLoader;

/** One pack: its tray image, name, publisher, size, a grid of its stickers and the add button. */
public class StickerPackDetailsActivity extends AppCompatActivity {
    /**
     * Request code that ties WhatsApp's answer to onActivityResult; the answer is delivered to
     * whichever activity was passed to the helper.
     */
    public static final int ADD_PACK = 200;
    public StickerPack stickerPack;
    public View addButton;
    public TextView alreadyAddedText;

    /** Hands the pack to WhatsApp, which asks the user and then reads it from our provider. */
    public static void addStickerPackToWhatsApp(Activity activity, StickerPack pack) {
        // Checks first that the WhatsApp package is installed, so a missing app gets a toast
        // instead of an unresolved intent.
        try {
            activity.getPackageManager().getPackageInfo(App.WHATSAPP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, R.string.wupnotinstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extras tell WhatsApp which pack to read and from which provider authority; the id
        // must equal a sticker_pack_identifier that StickerContentProvider serves, or its queries
        // come back empty.
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.setPackage(App.WHATSAPP_PACKAGE);
        intent.putExtra("sticker_pack_id", pack.identifier);
        intent.putExtra("sticker_pack_authority", App.STICKER_PROVIDER_AUTHORITY);
        intent.putExtra("sticker_pack_name", pack.name);
        try {
            activity.startActivityForResult(intent, ADD_PACK);
        } catch (Exception e) {
            // An old WhatsApp without sticker support has no screen for this action.
            Log.e("StickerPackDetails", "could not add the pack", e);
            Toast.makeText(activity, R.string.wupnotinstalled, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        // The caller must put the pack under "sticker_pack"; everything below dereferences it
        // without a null check.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        // The list screen sets this to true; when it is absent it defaults to false, giving no up
        // arrow and the single-pack title.
        boolean showUpButton = getIntent().getBooleanExtra("show_up_button", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
        getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack
                : R.string.title_activity_sticker_pack_details_single_pack);

        Glide.with(this).load(StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile))
                .into((ImageView) findViewById(R.id.tray_image));
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.sticker_pack_publisher)).setText(stickerPack.publisher);
        ((TextView) findViewById(R.id.pack_size)).setText(Formatter.formatShortFileSize(this, stickerPack.totalSize));

        RecyclerView stickerList = findViewById(R.id.sticker_list);
        // Each cell's root view is cast to ImageView in onBindViewHolder, so the sticker_image
        // layout's root must be an ImageView.
        stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        stickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_image, parent, false);
                // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; the
                // binder uses itemView directly.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(StickerPackDetailsActivity.this).load(StickerPackLoader.getStickerAssetUri(
                        stickerPack.identifier, stickerPack.stickers.get(position))).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                // The count comes from the same list that onBindViewHolder indexes, so every bound
                // position is in range.
                return stickerPack.stickers.size();
            }
        });

        alreadyAddedText = findViewById(R.id.already_added_text);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStickerPackToWhatsApp(StickerPackDetailsActivity.this, stickerPack);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are passed to the superclass and otherwise ignored.
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_OK) {
                // This state lives only in this instance's views; a new launch of the screen
                // starts with the add button again.
                addButton.setVisibility(View.GONE);
                alreadyAddedText.setVisibility(View.VISIBLE);
            } else if (data != null) {
                // WhatsApp says why it refused the pack.
                Log.e("StickerPackDetails", "not added: " + data.getStringExtra("validation_error"));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes the screen and returns to the list that opened it.
        finish();
        return true;
    }
}
