/*
 * Writes Logger's lines to troubleshoot-log.txt, choosing the folder and the length by longForm,
 * and finishes with a message that gives the line count and the file path.
 */
package troubleshoot;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;
import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;

/**
 * Writes the app's log (the lines Logger keeps) to a file. The short form holds the latest lines
 * in the app's files; the long form holds all of them on external storage (Downloads below
 * Android 10, which needs the storage permission, else the app's external files).
 */
public class LogTroubleshooter extends Troubleshooter {
    /**
     * The short form keeps this many of the newest lines: with 350 lines it writes subList(150,
     * 350), the last 200.
     */
    private static final int SHORT_LINES = 200;
    private final boolean longForm;

    public LogTroubleshooter(Activity activity, boolean longForm) {
        super(activity);
        this.longForm = longForm;
    }

    @Override
    protected void run() throws AppException {
        List<String> lines = Logger.getLines();
        File folder = activity.getFilesDir();
        if (longForm) {
            // The long form keeps every line; only its folder depends on the Android version.
            folder = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    : activity.getExternalFilesDir(null);
        } else if (lines.size() > SHORT_LINES) {
            lines = lines.subList(lines.size() - SHORT_LINES, lines.size());
        }
        File file = new File(folder, "troubleshoot-log.txt");
        // FileWriter without append replaces any earlier log of the same name; each line ends with
        // a newline.
        try (Writer out = new FileWriter(file)) {
            for (String line : lines) {
                out.write(line + "\n");
            }
        } catch (IOException e) {
            throw new AppException(ErrorType.PROVIDERWRITEERROR, e);
        }
        // The count is of the lines actually written, so after trimming it is at most 200.
        finish(true, StringResolver.formatString(activity, StringIds.logWritten, lines.size(), file.getPath()));
    }
}
