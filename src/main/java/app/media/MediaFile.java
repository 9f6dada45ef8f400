/*
 * Decodes an image file once, at construction, and keeps the bitmap with a status code. The second
 * constructor wraps a bitmap decoded elsewhere, such as a video frame. Callers check getStatus
 * before getBitmap, which throws when there is no bitmap. release frees the memory, after which
 * getBitmap throws too.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;

import java.io.File;

/**
 * An image file decoded into a Bitmap. Status: 0 released, 1 no such file, 2 not decodable,
 * 3 loaded; 2 and below mean there is no bitmap.
 */
public class MediaFile {

    private final File file;
    private Bitmap bitmap;
    private int status;

    /** Decodes the file, sampled down towards size pixels when size is above 0. */
    public MediaFile(File file, int size) {
        // Chains to the wrapping constructor with null, which sets status 2. A missing file then
        // changes it to 1.
        this(file, null);
        if (!file.isFile()) {
            status = 1;
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int longest = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Doubles the sample size while the image halved again would still reach size. For
            // example, a longest side of 4000 and size 1000 give 2, then 4 (1000); 8 would give
            // 500, so 4 is kept and the longest side comes out about 1000.
            while (longest / (options.inSampleSize * 2) >= size)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
        }
        setBitmap(BitmapFactory.decodeFile(file.getPath(), options));
    }

    /** Wraps an already decoded bitmap (null when decoding failed). */
    MediaFile(File file, Bitmap bitmap) {
        this.file = file;
        setBitmap(bitmap);
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        status = bitmap == null ? 2 : 3;
    }

    public int getStatus() throws AppException {
        return status;
    }

    public Bitmap getBitmap() throws AppException {
        if (bitmap == null)
            throw new AppException(ErrorType.PROVIDERREADERROR, "No image in " + file);
        return bitmap;
    }

    public BitmapDrawable loadDrawable(Resources resources) throws AppException {
        return new BitmapDrawable(resources, getBitmap());
    }

    /** Frees the bitmap; the status becomes 0. */
    public void release() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
        status = 0;
    }
}
