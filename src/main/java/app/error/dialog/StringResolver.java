/*
 * Aliases over Context.getString. resolve and resolveString forward to getString, and
 * resolveFormat forwards to formatString, so every lookup ends in one of two calls.
 */
package app.error.dialog;

import android.content.Context;

/** Looks up the app's string resources. */
public class StringResolver {

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static String resolve(Context context, int stringId) {
        return getString(context, stringId);
    }

    public static String resolveString(Context context, int stringId) {
        return getString(context, stringId);
    }

    /**
     * args fill the string's format specifiers as String.format would, under the context's current
     * locale.
     */
    public static String formatString(Context context, int stringId, Object... args) {
        return context.getString(stringId, args);
    }

    public static String resolveFormat(Context context, int stringId, Object... args) {
        return formatString(context, stringId, args);
    }
}
