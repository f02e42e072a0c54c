/*
 * Lists one folder in a single load, using a page size of Integer.MAX_VALUE. doLoadData reads the
 * folder synchronously, sorts it, and reports that no more pages follow. The current folder lives
 * in folder. A folder tap replaces it and reloads in the same screen, while a file tap returns the
 * path and finishes. The media receiver is registered on the activity in onCreate and unregistered
 * in onDestroy; reloadFiles is the static entry point that reloads the list.
 */
package com.dalsaza.lite.fragments.l;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * Picks a file: lists a folder (arg "path", the external storage by default), folders first; a
 * folder opens, a file is the result ("file", its path). The list follows the storage being
 * mounted, unmounted or removed.
 */
public class FilePickerFragment extends VKRecyclerFragment<File> {
    /**
     * The receiver is built with this fragment, so it can act on it.
     */
    private final BroadcastReceiver mediaReceiver = new FilePickerFragment$1(this);
    private File folder;

    public FilePickerFragment() {
        // The page size is effectively unlimited, so one doLoadData call delivers the whole
        // folder.
        super(Integer.MAX_VALUE);
    }

    static void reloadFiles(FilePickerFragment fragment) {
        fragment.loadData(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No arguments or no "path" means the external storage root.
        String path = getArguments() != null ? getArguments().getString("path") : null;
        folder = path != null ? new File(path) : Environment.getExternalStorageDirectory();
        setTitle(folder.getName());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(mediaReceiver, filter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    @Override
    protected void doLoadData(int offset, int count) {
        // listFiles returns null for an unreadable path or a non-folder, which gives an empty list
        // here.
        File[] files = folder.listFiles();
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort before files, then names compare ignoring case. For example, "b/",
                // "A.txt" and "a/" sort as "a/", "b/", "A.txt".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // false tells the base class that no further pages exist.
        onDataLoaded(list, false);
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<FileHolder>() {
            @Override
            public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FileHolder(parent);
            }

            @Override
            public void onBindViewHolder(FileHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            // The screen moves into the folder itself instead of opening a new screen, and its
            // title follows.
            folder = file;
            setTitle(file.getName());
            loadData(false);
        } else {
            // The chosen file goes back as its path under "file".
            setResult(Activity.RESULT_OK, new Intent().putExtra("file", file.getPath()));
            finish();
        }
    }

    /** A file's row: its name, a folder's with a slash. */
    class FileHolder extends RecyclerHolder<File> implements UsableRecyclerView.Clickable {
        FileHolder(ViewGroup parent) {
            super(android.R.layout.simple_list_item_1, parent);
        }

        @Override
        public void bindData(File file) {
            ((TextView) itemView.findViewById(android.R.id.text1)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        }

        @Override
        public void onClick() {
            // getBoundItem is the file this row was last bound to.
            onFileClick(getBoundItem());
        }
    }
}
