/*
 * Lists the image and video files saved in a folder under the public Pictures directory and shows
 * them in a three-column grid, with a "no data" view whenever the list is empty. onCreateView
 * stores the views and the activity into static fields and then calls the static loadSavedPhotos,
 * which depends on those fields, so the load must not run before the view has been created once.
 * The static savedItems list is shared: StatusFragment passes it into its own adapter, so both
 * screens see the same saved entries.
 */
package app.status.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.SavedMediaAdapter;

import model.MediaItem;

import config.AdCounter;

import setstatus.storysaver.statusdownloder.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class SavedFragment extends Fragment {

    /**
     * Static so the static loader can reach the views; each onCreateView overwrites them with the
     * newest fragment's views.
     */
    public static RecyclerView savedRecycler;
    /**
     * Cleared and refilled on every load, so repeated calls never pile up duplicates;
     * StatusFragment also reads it.
     */
    public static ArrayList<MediaItem> savedItems = new ArrayList<MediaItem>();
    public static SavedMediaAdapter savedAdapter;
    public static LinearLayout no_data;
    public static Context context;
    public View root_view;

    public static void loadSavedPhotos() {
        savedItems.clear();

        // Built as the Pictures path, a separator, AdCounter.folderName and a trailing separator,
        // e.g. ".../Pictures/<folderName>/".
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + AdCounter.folderName + File.separator;
        File directory = new File(path);
        if (directory.isDirectory()) {

            File[] listFile = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {

                    // Suffix matching is case-sensitive, so a file ending in ".JPG" is skipped.
                    return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4");
                }
            });

            Log.e("saveimage", "-photosDatasold-----" + listFile.length);
            for (int i = 0; i < listFile.length; i++) {
                MediaItem mediaItem = new MediaItem();
                // A URI is stored only from API 30 up; on older versions the item carries just its
                // name and path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    Uri uri = Uri.fromFile(new File(listFile[i].getAbsolutePath()));
                    mediaItem.setUri(uri);
                }
                mediaItem.setName(listFile[i].getName());
                mediaItem.setPath(listFile[i].getAbsolutePath());
                mediaItem.setSelected(false);
                savedItems.add(mediaItem);
            }


            if (savedItems.size() > 0) {
                // Reverses the order in which listFiles returned the files; no sort by date is
                // applied here.
                Collections.reverse(savedItems);
                // A fresh adapter and layout manager are built on every non-empty load, and the
                // cast holds because context comes from requireActivity.
                savedAdapter = new SavedMediaAdapter((FragmentActivity) context, savedItems, 2);
                savedRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                savedRecycler.setAdapter(savedAdapter);
                savedAdapter.notifyDataSetChanged();

                if (savedItems.size() != 0) {
                    no_data.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Reached only when the folder exists but holds no matching file, so the empty view is
            // shown.
            if (savedItems.size() != 0) {
                no_data.setVisibility(View.GONE);
            } else {
                no_data.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_saved, container, false);
        savedRecycler = root_view.findViewById(R.id.saved_recycler);
        no_data = root_view.findViewById(R.id.no_data);
        context = requireActivity();

        loadSavedPhotos();
        // Repeated here because loadSavedPhotos leaves the visibility untouched when the folder
        // does not exist.
        if (savedItems.size() != 0) {
            no_data.setVisibility(View.GONE);
        } else {
            Log.e("saveimage", "-photosDatasold---aaa--" + savedItems.size());
            no_data.setVisibility(View.VISIBLE);
       }

        return root_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // savedAdapter stays null until a load finds at least one file, so the resulting
            // NullPointerException is caught and only printed.
            savedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (savedItems.size() != 0) {
            no_data.setVisibility(View.GONE);
        } else {
            Log.e("saveimage", "-photosDatasold-----" + savedItems.size());
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
