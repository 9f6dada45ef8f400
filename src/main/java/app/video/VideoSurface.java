/*
 * Abstract video output driven by VideoPlayer. create picks the SurfaceView variant below API 14,
 * where TextureView does not exist, and the TextureView variant otherwise. VideoPlayer sets the
 * player and attaches, and later detaches and releases.
 */
package app.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.ViewGroup;

public abstract class VideoSurface
{
    protected static VideoSurface
    create(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            return new SurfaceViewSurface(context);
        }
        else
        {
            return new TextureViewSurface(context);
        }
    }

    protected abstract void
    attachTo(ViewGroup container);

    protected abstract void
    detachFrom(ViewGroup container);

    protected abstract boolean
    usesTextureView();

    public abstract void
    release();

    protected abstract void
    setMediaPlayer(MediaPlayer mediaPlayer);

}
