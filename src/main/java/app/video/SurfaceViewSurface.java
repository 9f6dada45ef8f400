/*
 * Binds a MediaPlayer to a SurfaceView for devices below API 14. The player and the surface can
 * arrive in either order. setMediaPlayer and surfaceCreated each record their half under the lock,
 * and the player gets the holder through setDisplay only once both are present. surfaceDestroyed
 * detaches the player again. release unregisters the callback and detaches the player before
 * dropping references.
 */
package app.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.error.dialog.Logger;

import java.util.concurrent.locks.ReentrantLock;

public class SurfaceViewSurface extends VideoSurface implements SurfaceHolder.Callback
{
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private boolean surfaceReady;
    private boolean mediaPlayerSet;
    private ReentrantLock lock = new ReentrantLock();


    /**
     * The surface becomes ready only through surfaceCreated, which the holder calls once the
     * view's surface exists.
     */
    protected
    SurfaceViewSurface(Context context)
    {
        surfaceView = new SurfaceView(context);

        holder = surfaceView.getHolder();
        holder.addCallback(this);

        surfaceReady = false;
    }

    @Override
    protected void
    attachTo(ViewGroup container)
    {
        // Fills the container, so the surface takes the frame's full size.
        container.addView(
            surfaceView,
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );
    }

    @Override
    protected void
    detachFrom(ViewGroup container)
    {
        container.removeView(surfaceView);
    }

    @Override
    public void
    release()
    {
        holder.removeCallback(this);
        if (surfaceReady && mediaPlayerSet)
        {
            // As in surfaceDestroyed, the player stops drawing into the surface.
            mediaPlayer.setDisplay(null);
        }
        holder = null;
        surfaceView = null;
        lock = null;
    }

    @Override
    protected void
    setMediaPlayer(MediaPlayer mediaPlayer)
    {
        lock.lock();
        Logger.log(SurfaceViewSurface.class, "setMediaPlayer " + ((surfaceReady) ? "With Surface Available" : "No Surface Available") );
        this.mediaPlayer = mediaPlayer;
        mediaPlayerSet = true;
        if (surfaceReady)
        {
            mediaPlayer.setDisplay(holder);
        }
        lock.unlock();
    }

    /**
     * Size changes need no action, because the player keeps drawing through the same holder.
     */
    @Override
    public void
    surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void
    surfaceCreated(SurfaceHolder holder)
    {
        lock.lock();
        Logger.log(SurfaceViewSurface.class, "surfaceCreated");
        surfaceReady = true;
        if (mediaPlayerSet)
        {
            // Uses the field rather than the parameter; the callback is registered only on
            // this.holder, so the two are the same object.
            mediaPlayer.setDisplay(this.holder);
        }
        lock.unlock();
    }

    @Override
    public void
    surfaceDestroyed(SurfaceHolder holder)
    {
        Logger.log(SurfaceViewSurface.class, "surfaceDestroyed");
        lock.lock();
        surfaceReady = false;
        if (mediaPlayerSet)
        {
            mediaPlayer.setDisplay(null);
        }
        lock.unlock();
    }

    @Override
    protected boolean
    usesTextureView()
    {
        return false;
    }
}
