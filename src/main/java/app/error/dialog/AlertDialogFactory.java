/*
 * Thin wrappers over AlertDialog.Builder. Every dialog here starts from createBuilder, so a change
 * there reaches them all. The show methods build and display at once and return nothing.
 */
package app.error.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds the app's alert dialogs. */
public class AlertDialogFactory {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Gives the same result as createBuilder under a second name.
     */
    public static AlertDialog.Builder builder(Context context) {
        return createBuilder(context);
    }

    /**
     * All texts are resource ids. A null listener leaves the button to just close the dialog.
     */
    public static void showAlertDialog(Context context, int title, int message, int positiveText,
            DialogInterface.OnClickListener positive, int negativeText, DialogInterface.OnClickListener negative) {
        createBuilder(context).setTitle(title).setMessage(message).setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative).show();
    }

    /** A message under a title, with OK. */
    public static void showMessage(Context context, int titleRes, String message) {
        createBuilder(context).setTitle(titleRes).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showResMessage(Context context, int titleRes, int messageRes) {
        // Resolves the message id to text first so it can reuse showMessage's String form.
        showMessage(context, titleRes, context.getString(messageRes));
    }
}
