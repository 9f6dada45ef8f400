package app.error.dialog;

import com.teltaria.engine.R;

/** The app's drawable resource ids. */
public class DrawableResources {
    public static final int alternateScreenBackground = R.drawable.alternate_screen_background;
    public static final int captureIcon = R.drawable.capture_icon;
    public static final int captureButtonBackground = R.drawable.capture_button_background;
    public static final int rankingItemBackground = R.drawable.ranking_item_background;
}
