/*
 * Static copies of bool resource ids from the generated R class. The values behind them come from
 * the resource files, not from this code.
 */
package app.error.dialog;

import com.teltaria.engine.R;

/** The app's bool resource ids. */
public class BoolResources {
    public static final int autoLinkEnabled = R.bool.autoLinkEnabled;
    public static final int showFullVersion = R.bool.showFullVersion;
    public static final int isTablet = R.bool.isTablet;
    public static final int use_background_image = R.bool.use_background_image;
    public static final int hide_fab = R.bool.hide_fab;
}
