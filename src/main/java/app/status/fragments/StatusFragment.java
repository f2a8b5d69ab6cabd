/*
 * Finds status images and videos, turns them into MediaItem entries and shows them in a
 * three-column grid, or an empty view when none are found. onCreateView binds the views and starts
 * loadStatuses on an RxJava io thread through loadInBackground; loadStatuses fills statusFiles,
 * and from API 30 up also statusUris, builds statusItems from them, then posts onStatusesLoaded to
 * the UI thread, which reverses the list and installs a new StatusAdapter. From API 30 up the
 * files come from a stored document tree URI; below that, they are listed straight from a storage
 * path. onActivityResult appends picked URIs to the same static list, and the adapter also
 * receives SavedFragment's saved items.
 */
package app.status.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.StatusAdapter;

import model.MediaItem;

import utils.PathUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import setstatus.storysaver.statusdownloder.App;
import setstatus.storysaver.statusdownloder.R;

public class StatusFragment extends Fragment {
    /**
     * Static and shared: cleared in onCreateView and in each load, filled on the io thread and
     * read on the UI thread.
     */
    public static ArrayList<MediaItem> statusItems = new ArrayList<MediaItem>();
    /**
     * Replaced by a new list at the start of each load, so on versions below API 30 it stays
     * empty.
     */
    public static ArrayList<Uri> statusUris = new ArrayList<Uri>();
    public static RecyclerView recyclerView;
    public static StatusAdapter statusAdapter;
    public List<File> statusFiles = new ArrayList<>();
    public LinearLayout openAppLayout;
    public LinearLayout emptyLayout;

    /**
     * Runs off the main thread when called through loadInBackground, so every view change inside
     * it is posted with runOnUiThread.
     */
    public  void loadStatuses(){
        statusUris = new ArrayList<>();
        statusFiles.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
            // On Android 11+ the statuses are read through the granted tree URI of the .Statuses folder
            if (App.getUriFolder() != null) {
                String path = App.getUriFolder();
                // Only a stored tree URI ending in ".Statuses" is read; any other value leaves
                // both lists empty and the empty view ends up shown.
                if (path.endsWith(".Statuses")) {

                    Uri treeUri = Uri.parse(App.getUriFolder());

                    Log.e("DocumentFile", "treeUri -->>" + treeUri.toString());
                    // Keeps the read and write grant on the tree across app restarts before the
                    // folder is opened.
                    requireActivity().getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    androidx.documentfile.provider.DocumentFile directory = androidx.documentfile.provider.DocumentFile.fromTreeUri(requireActivity(), treeUri);

                    if (directory.isDirectory()) {
                        for (androidx.documentfile.provider.DocumentFile documentItem : directory.listFiles()) {

                            // Filters on the end of the document URI string, so an entry is kept
                            // only when its URI itself ends in one of the three suffixes.
                            if (documentItem.getUri().toString().endsWith(".jpg") || documentItem.getUri().toString().endsWith(".png") || documentItem.getUri().toString().endsWith(".mp4")) {

                                String mediaPath = PathUtils.getPath(requireActivity(), documentItem.getUri());
                                Log.e("DocumentFile: ", "path-->> " + mediaPath + " file-->> " + documentItem.getUri());

                                // The URI is kept only with its file, so statusUris and
                                // statusFiles pair by index.
                                if (mediaPath != null && !mediaPath.equals("")) {
                                    statusUris.add(documentItem.getUri());
                                    statusFiles.add(new File(mediaPath));
                                }
                            }
                        }
                    }

                }
            }
        }else {
           File statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
           // Asks MediaStore for files whose _data ends in a dot; the matching rows are only
           // logged and add nothing to the lists.
           Cursor cursor = requireActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "_data like ? ", new String[]{"%."}, null);

           if(cursor.getCount() == 0){
               Log.e("getImages", "No Hidden File Found");
           }else {
               while (cursor.moveToNext()) {
                   String hiddenFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                   if (hiddenFilePath != null) {
                       Log.e("getImages", "hiddenFilePath -->>>  " + hiddenFilePath);
                   }
               }
           }
           cursor.close();

           if (statusDir.isDirectory()) {
               // Shows the grid before the files are even listed; onStatusesLoaded later sets the
               // final visibility from the real count.
               requireActivity().runOnUiThread(new Runnable() {
                   @Override
                   public final void run() {
                       showRecycler();
                   }
               });

               statusFiles.clear();

               File[] files = statusDir.listFiles(new FilenameFilter() {
                   @Override
                   public boolean accept(File dir, String name) {
                       if (name.endsWith(".mp4") || name.endsWith(".jpg") || name.endsWith(".png")) {
                           return true;
                       }
                       return false;
                   }
               });

               if (files != null && files.length > 0) {
                   statusFiles.addAll(Arrays.asList(files));
                   if (statusFiles.size() > 0) {
                       // Sorts oldest first by comparing the sign of the time difference instead
                       // of casting the long to int: modified times 1000 and 2000 give a
                       // difference of -1000, so the result is -1 and the older file comes first.
                       Collections.sort(statusFiles, new Comparator<File>() {
                           @Override
                           public int compare(File file, File file2) {
                               long diff = file.lastModified() - file2.lastModified();
                               if (diff > 0) {
                                   return 1;
                               }
                               if (diff == 0) {
                                   return 0;
                               }
                               return -1;
                           }
                       });
                   }
               }
           } else {
               requireActivity().runOnUiThread(new Runnable() {
                   @Override
                   public final void run() {
                       showEmptyView();
                   }
               });
           }
       }

        // Rebuilt from statusFiles on every load; an empty statusFiles leaves it empty.
        statusItems.clear();
        if (statusFiles == null || statusFiles.size() == 0) {
        } else {
           for (int index = 0; index < this.statusFiles.size(); ++index) {

                final MediaItem mediaItem = new MediaItem();
                mediaItem.setName(this.statusFiles.get(index).getName());
                mediaItem.setPath(this.statusFiles.get(index).getAbsolutePath());

                // On API 29 statusUris is empty, so the index check fails and no URI is set; from
                // API 30 up the index matches the paired file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && index < statusUris.size()){
                    mediaItem.setUri(statusUris.get(index));
                }
                mediaItem.setSelected(false);
                StatusFragment.statusItems.add(mediaItem);
            }
        }


        // Posted to the UI thread because onStatusesLoaded touches views and builds the adapter.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                onStatusesLoaded();
            }
        });
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerViewStatus);
        emptyLayout = view.findViewById(R.id.lout_noitem);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked items are appended to statusItems, not replacing it, and name and path are both
        // the URI string. A single pick comes as getData without ClipData.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            ClipData clipData = data.getClipData();
            Uri uri = data.getData();

            if (clipData == null && uri == null) {
                Toast.makeText(requireActivity(), "No jpeg files selected", Toast.LENGTH_LONG).show();
            } else {
                // Runs once per ClipData item, or exactly once for a single getData URI; picking
                // three files adds three items.
                for (int i = 0; i < (clipData != null ? clipData.getItemCount() : 1); i++) {
                    Uri fileUri = clipData != null ? clipData.getItemAt(i).getUri() : uri;
                    Log.e("onActivityResult", "uri -->>  " + fileUri.toString());
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setName(fileUri.toString());
                    mediaItem.setPath(fileUri.toString());
                    mediaItem.setSelected(false);
                    statusItems.add(mediaItem);
                }
                // A load that has not finished yet leaves statusAdapter null, and in that case a
                // new adapter is built instead.
                if (statusAdapter != null) {
                    statusAdapter.notifyDataSetChanged();
                } else {
                    setupAdapter();
                }
                if (statusItems.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }


    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }



    public void showRecycler() {
        this.emptyLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        this.recyclerView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reversing turns the oldest-first sort from below API 30 into newest first; from API 30 up it
     * reverses the document listing order.
     */
    public void onStatusesLoaded() {
        if (statusItems.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Collections.reverse(statusItems);

            setupAdapter();
            return;
        }

        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a constant so the load fits a Callable; the subscriber ignores the value.
     */
    public Boolean loadInBackground() {
        loadStatuses();
        return Boolean.TRUE;
    }

    /**
     * Builds a new adapter and layout manager on each call, handing it both the status list and
     * SavedFragment's saved list.
     */
    public final void setupAdapter() {
        Log.e("imagevideo", "-size----" + SavedFragment.savedItems.size());

        statusAdapter = new StatusAdapter(requireActivity(), statusItems, SavedFragment.savedItems, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(statusAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        bindViews(view);
        openAppLayout = view.findViewById(R.id.lout_open_app);
        openAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the package's launch intent only when it is installed; otherwise a toast
                // is shown.
                if (isAppInstalled(requireActivity(), "com.whatsapp")) {
                    Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    startActivity(intent);
                } else {
                    Toast.makeText(requireActivity(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cleared before the async load starts, so items from an earlier view do not show while it
        // runs.
        StatusFragment.statusItems.clear();
        // With only subscribeOn and no observeOn, the callbacks also run on the io thread, so the
        // load reaches the UI solely through its posted runnables.
        Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return loadInBackground();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // The load calls requireActivity, which throws once the user has left the screen.
                Log.e("StatusFragment", "--load failed--", e);
            }
        });

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // statusAdapter is null until the first load or pick builds it, so the exception is
            // caught and printed.
            statusAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
