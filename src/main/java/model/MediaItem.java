/*
 * Plain holder for one media file, shared by adapters and the viewer. name and path come from a
 * File, and uri is either a tree document uri or a file uri. selected marks the item in a
 * selection and has only a setter.
 */
package model;

import android.net.Uri;

/** One status or saved file: its name, path, content uri (above API 29) and selection. */
public class MediaItem {
    public String name;
    public String path;
    public Uri uri;
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
