/*
 * Wraps a photo file. FileStore.checkWith moves it into place by renaming it, and discard deletes
 * it instead.
 */
package app.media;

import java.io.File;

/**
 * A photo taken by the camera, held in a temporary file until it is stored or discarded.
 */
public class CapturedPhoto {

    private final File file;

    public CapturedPhoto(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Deletes the temporary file. */
    public void discard() {
        file.delete();
    }
}
