/*
 * An ImageButton whose setIcon shows a drawable resource by id; it adds no other behavior.
 */
package com.teltaria.engine.widget.fab;

import android.content.Context;
import android.widget.ImageButton;

/** The floating action button. */
public class FabView extends ImageButton {

    public FabView(Context context) {
        super(context);
    }

    public void setIcon(int drawableId) {
        setImageResource(drawableId);
    }
}
