/*
 * An ImageView whose setBitmap passes straight to setImageBitmap, so each bitmap replaces the
 * image shown before it.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows the survey's image; a null bitmap clears it. */
public class SurveyImageView extends ImageView {

    public SurveyImageView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
