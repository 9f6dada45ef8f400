/*
 * Gates dialog messages on a flag that the owning activity switches on and off.
 */
package dialog;

import android.app.Activity;

import app.error.dialog.AlertDialogFactory;

/** Shows an activity's messages in a dialog, while the activity is active (resumed). */
public class MenuNavigator {
    /**
     * Starts false, so no dialog appears until setActive(true) has been called.
     */
    private boolean active = false;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A message that comes while the activity is not active is dropped. */
    public void show(Activity activity, int titleResId, String message) {
        if (!active) {
            return;
        }
        AlertDialogFactory.showMessage(activity, titleResId, message);
    }
}
