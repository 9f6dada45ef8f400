package app.error.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    public void detailsShowReportAndOkRunsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = {false};
        ErrorDialogs.showErrorDialog(activity, new AppException(ErrorType.DATABASEERROR, "disk full"),
                v -> clicked[0] = true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView details = dialog.findViewById(ResourceIds.errorDetails);
        assertEquals(View.GONE, details.getVisibility());
        dialog.findViewById(ResourceIds.detailsButton).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(details.getText().toString().contains("Friendly: DATABASEERROR"));
        assertTrue(details.getText().toString().contains("disk full"));

        dialog.findViewById(ResourceIds.okButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(clicked[0]);
    }
}
