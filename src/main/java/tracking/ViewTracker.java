/*
 * Keeps a static set of views and logs its size each time a view is added.
 */
package tracking;

import android.view.View;

import app.error.dialog.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registry of the live survey views: each is tracked where it is created and removed when it is
 * released, so the log shows views that were never released.
 */
public class ViewTracker {

    /**
     * Backed by a WeakHashMap, so a view the garbage collector reclaims drops out even if remove
     * was never called; the logged size counts only views not yet reclaimed.
     */
    private static final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static synchronized void track(View view) {
        views.add(view);
        Logger.debug(ViewTracker.class, views.size() + " views tracked");
    }

    public static synchronized void remove(View view) {
        views.remove(view);
    }
}
