/*
 * Holds a status's file path, file name and kind in public mutable fields; instances reach other
 * screens by Java serialization.
 */
package status.saver.core.story.model;

import java.io.Serializable;

/**
 * One status of the details screens, passed to them in the "model_status" list extra, so it must
 * stay Serializable.
 */
public class StatusModel implements Serializable {
    /** The type of a video; a page of this type plays it, any other type shows an image. */
    public static final int TYPE_VIDEO = 2;

    public String path;
    public String fileName;
    /**
     * Compared only against TYPE_VIDEO, so any other value, such as 1, shows as an image.
     */
    public int type;

    public StatusModel(String path, String fileName, int type) {
        this.path = path;
        this.fileName = fileName;
        this.type = type;
    }
}
