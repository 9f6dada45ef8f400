/*
 * Keeps one preview SurfaceView for the whole application and moves it between containers on
 * request. getInstance builds it once from the application context, getHolder exposes its surface
 * to the code that draws the preview, and showOverlay or hideOverlay attach and detach it.
 */
package com.teltaria.engine.widget.media2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * Holds the camera preview surface and places it in the preview container shown on screen.
 */
public class OverlayHelper {

    private static OverlayHelper instance;

    private final SurfaceView surfaceView;

    private OverlayHelper(Context context) {
        surfaceView = new SurfaceView(context);
    }

    public static synchronized OverlayHelper getInstance(Context context) {
        if (instance == null)
            instance = new OverlayHelper(context.getApplicationContext());
        return instance;
    }

    /** The preview surface, whose callbacks tell when it can be drawn on. */
    public SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }

    /** Puts the preview surface into the container, below its other children. */
    public void showOverlay(ViewGroup container) {
        // A view may have only one parent, so the surface is first taken out of whatever container
        // held it; otherwise addView would throw.
        if (surfaceView.getParent() != null)
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        // Index 0 puts the surface first in drawing order, so the container's other children draw
        // over the preview.
        container.addView(surfaceView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideOverlay(ViewGroup container) {
        container.removeView(surfaceView);
    }
}
