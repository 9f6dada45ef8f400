/*
 * Every level method ends in write. write prints to logcat and appends a prefixed copy to a
 * bounded in-memory list shared across threads. getLines hands out a copy, so callers never hold
 * the lock or see later changes.
 */
package app.error.dialog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log: android.util.Log with the calling class as tag. It keeps the lines it writes
 * so that they can be collected into a log file.
 */
public class Logger {

    /**
     * Cap on the kept list. At the cap the oldest line is dropped before the new one goes in, so
     * the size never passes 2000.
     */
    private static final int KEPT_LINES = 2000;
    private static final List<String> lines = new ArrayList<>();

    private static void write(int priority, Class<?> tag, String message, Throwable error) {
        // With an error, its stack trace follows the message on new lines. Without one, a null
        // message becomes the text "null".
        String text = error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error);
        Log.println(priority, tag.getSimpleName(), text);
        synchronized (lines) {
            if (lines.size() == KEPT_LINES) lines.remove(0);
            // The priority indexes one letter of the string. For example, Log.WARN (5) gives W, so
            // a kept line reads "W/Tag: text".
            lines.add("??VDIWEA".charAt(priority) + "/" + tag.getSimpleName() + ": " + text);
        }
    }

    /** The lines written so far, oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public static void verbose(Class<?> tag, String message) { write(Log.VERBOSE, tag, message, null); }

    public static void debug(Class<?> tag, String message) { write(Log.DEBUG, tag, message, null); }

    public static void d(Class<?> tag, String message) { debug(tag, message); }

    public static void log(Class<?> tag, String message) { debug(tag, message); }

    public static void info(Class<?> tag, String message) { write(Log.INFO, tag, message, null); }

    public static void warn(Class<?> tag, String message) { write(Log.WARN, tag, message, null); }

    public static void w(Class<?> tag, String message) { warn(tag, message); }

    public static void error(Class<?> tag, String message) { write(Log.ERROR, tag, message, null); }

    public static void error(Class<?> tag, Throwable error) { write(Log.ERROR, tag, error.toString(), error); }

    public static void e(Class<?> tag, String message, Throwable error) { write(Log.ERROR, tag, message, error); }

    public static void exception(Class<?> tag, Throwable error) { error(tag, error); }
}
