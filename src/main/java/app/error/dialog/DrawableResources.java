/*
 * Static copies of drawable resource ids from the generated R class. Several fields are aliases of
 * one drawable, so changing that drawable changes every field that points at it.
 */
package app.error.dialog;

import com.teltaria.engine.R;

/** The app's drawable resource ids. */
public class DrawableResources {
    public static final int alternateScreenBackground = R.drawable.alternate_screen_background;
    public static final int captureIcon = R.drawable.capture_icon;
    public static final int captureButtonBackground = R.drawable.capture_button_background;
    public static final int rankingItemBackground = R.drawable.ranking_item_background;
    /**
     * This drawable field has the same name as a color field in ColorResources, but the ids
     * differ.
     */
    public static final int survey_background = R.drawable.survey_background;
    public static final int fab_icon = R.drawable.fab_icon;
    /**
     * evenRowBackground and evenRowDrawable are two names for one id. The same pairing holds for
     * the odd, selected and pressed rows below.
     */
    public static final int evenRowBackground = R.drawable.list_row_even;
    public static final int evenRowDrawable = R.drawable.list_row_even;
    public static final int oddRowBackground = R.drawable.list_row_odd;
    public static final int oddRowDrawable = R.drawable.list_row_odd;
    public static final int selectedRowBackground = R.drawable.list_row_selected;
    public static final int selectedDrawable = R.drawable.list_row_selected;
    public static final int pressedRowBackground = R.drawable.list_row_pressed;
    public static final int pressedDrawable = R.drawable.list_row_pressed;
    /**
     * availableIcon and completeIcon both point at list_uploaded_icon.
     */
    public static final int availableIcon = R.drawable.list_uploaded_icon;
    public static final int completeIcon = R.drawable.list_uploaded_icon;
    /**
     * unavailableIcon and incompleteIcon likewise share list_pending_icon.
     */
    public static final int unavailableIcon = R.drawable.list_pending_icon;
    public static final int incompleteIcon = R.drawable.list_pending_icon;
    public static final int rowIcon = R.drawable.list_row_arrow;
    public static final int resultIcon = R.drawable.list_result_icon;
}
