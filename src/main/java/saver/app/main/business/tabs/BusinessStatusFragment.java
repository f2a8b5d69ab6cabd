/*
 * Lists the Business app's status files in a three-column grid. onCreateView wires the open-app
 * button and runs loadStatuses on an RxJava io thread. The result comes back on the main thread to
 * showStatuses, which toggles the grid and empty view and builds a media StatusAdapter that is
 * also given SavedFragment.savedItems. From Android 11 the files come from a stored document tree;
 * below that they are listed straight from the folder on external storage. onResume redraws the
 * grid so changes made in the viewer show.
 */
package saver.app.main.business.tabs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.status.fragments.SavedFragment;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import media.view.StatusAdapter;
import model.MediaItem;
import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;
import utils.PathUtils;

/**
 * The Status tab of the WhatsApp Business screen: the statuses of the granted Business .Statuses
 * tree (above Android 10) or of its folder (up to 10), newest first, with an empty view.
 */
public class BusinessStatusFragment extends Fragment {
    /**
     * Used only to look up the app's launch intent; a null intent is taken to mean the app is not
     * installed.
     */
    public static final String BUSINESS_PACKAGE = "com.whatsapp.w4b";
    public ArrayList<MediaItem> statusItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public StatusAdapter statusAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_business, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewStatus);
        emptyLayout = view.findViewById(R.id.lout_noitem);
        view.findViewById(R.id.lout_open_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage(BUSINESS_PACKAGE);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(requireActivity(), "WhatsApp Business Not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The folder is read off the main thread; the grid is filled back on it.
        Single.fromCallable(this::loadStatuses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MediaItem>>() {
                    @Override
                    public void accept(ArrayList<MediaItem> items) {
                        showStatuses(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failed load only logs: showStatuses is not called, so neither the grid
                        // nor the empty view changes visibility.
                        Log.e("BusinessStatus", "--load failed--", e);
                    }
                });
        return view;
    }

    public ArrayList<MediaItem> loadStatuses() {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Version R is Android 11. From there the statuses come from the tree uri string that
        // App.getUriFolderBusiness returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only a stored tree of a .Statuses folder counts as granted.
            String folder = App.getUriFolderBusiness();
            if (!folder.endsWith(".Statuses")) {
                return items;
            }
            // Each child of the tree is mapped to a file path through PathUtils. Children for
            // which no path resolves, or that are not media, are skipped.
            DocumentFile directory = DocumentFile.fromTreeUri(requireContext(), Uri.parse(folder));
            for (DocumentFile document : directory.listFiles()) {
                String path = PathUtils.getPath(requireContext(), document.getUri());
                if (path != null && isMedia(path)) {
                    // The item keeps both the resolved file path, which the sort below reads, and
                    // the document uri.
                    items.add(newItem(new File(path), document.getUri()));
                }
            }
        } else {
            // Below Android 11 the folder is read directly. listFiles returns null when the folder
            // is missing or unreadable, and that gives an empty list.
            File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses").listFiles();
            if (files != null) {
                for (File file : files) {
                    if (isMedia(file.getPath())) {
                        items.add(newItem(file, Uri.fromFile(file)));
                    }
                }
            }
        }
        // Sorts by last-modified time, newest first, because b is compared before a; e.g. times
        // 200 and 100 put the 200 file first. lastModified is 0 for a file it cannot read, so such
        // a file sorts last.
        Collections.sort(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified());
            }
        });
        return items;
    }

    /**
     * Only these three lower-case suffixes count, so e.g. a .jpeg or .JPG file is left out.
     */
    public static boolean isMedia(String path) {
        return path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".mp4");
    }

    /**
     * Every item starts unselected. Name and path both come from the File, so on the tree path
     * they reflect the resolved path.
     */
    public static MediaItem newItem(File file, Uri uri) {
        MediaItem item = new MediaItem();
        item.setName(file.getName());
        item.setPath(file.getAbsolutePath());
        item.setUri(uri);
        item.setSelected(false);
        return item;
    }

    public void showStatuses(ArrayList<MediaItem> items) {
        // The load can finish after the fragment has left its activity. Returning here avoids
        // requireActivity, which would throw then.
        if (!isAdded()) {
            return;
        }
        // The field is replaced rather than refilled, so the new adapter and later reads all see
        // this load's list.
        statusItems = items;
        boolean empty = items.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new adapter is built for every load, from this list and SavedFragment's static
        // savedItems list.
        statusAdapter = new StatusAdapter(requireActivity(), statusItems, SavedFragment.savedItems, 0);
        // A fresh three-column layout manager is set with each load, because the grid needs one
        // before it can lay out the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(statusAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A status saved in the viewer loses its download button.
        if (statusAdapter != null) {
            statusAdapter.notifyDataSetChanged();
        }
    }
}
