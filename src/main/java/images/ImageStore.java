/*
 * Loads an attachment's image file whole and returns it as Base64 text.
 */
package images;

import android.content.Context;
import android.util.Base64;

import app.model.AttachmentRecord;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the image files of answer attachments.
 */
public class ImageStore {

    /** The record's file, Base64 encoded (no line breaks) for the image JSON. */
    public static String loadImage(Context context, AttachmentRecord record) throws IOException {
        File file = new File(record.getFilePath());
        // The buffer is sized from the file length up front; readFully then fills it exactly, or
        // throws EOFException if the file ends sooner, and the stream closes either way.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
