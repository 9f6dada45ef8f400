/*
 * A single callback, run when an overlay view closes.
 */
package ui;

/** Told when a view attached over the survey is dismissed. */
public interface ViewListener {
    void onDismiss();
}
