package app.error.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Builds the app's alert dialogs. */
public class AlertDialogFactory {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder builder(Context context) {
        return createBuilder(context);
    }
}
