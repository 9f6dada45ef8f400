/*
 * Binds a MediaPlayer to a TextureView, the path used from API 14 on. setMediaPlayer and
 * onSurfaceTextureAvailable may come in either order. Each records its half under the lock, and
 * the Surface is passed to the player once both are present. Each texture gets its own Surface
 * wrapper, which onSurfaceTextureDestroyed or release frees. In the destroy path the player is
 * pointed at null before the Surface is freed, so it does not keep drawing into a released one.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import app.error.dialog.Logger;

import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class TextureViewSurface extends VideoSurface implements TextureView.SurfaceTextureListener
{
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean surfaceReady;
    private boolean mediaPlayerSet;
    private ReentrantLock lock = new ReentrantLock();

    @SuppressLint("NewApi")
    protected
    TextureViewSurface(Context context)
    {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        surface = null;
        surfaceReady = false;
        // The player is not known until setMediaPlayer, and the Surface not until the texture
        // becomes available.
        mediaPlayer = null;
        mediaPlayerSet = false;
    }

    @Override
    protected void
    attachTo(ViewGroup container)
    {
        container.addView(
            textureView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );
    }

    @Override
    protected void
    detachFrom(ViewGroup container)
    {
        container.removeView(textureView);
    }

    @Override
    public void
    release()
    {
        // The flag guards the call, because surface is non-null only between texture available and
        // texture destroyed.
        if (surfaceReady)
        {
            surface.release();
            surface = null;
        }
        textureView = null;
        lock = null;
    }

    @Override
    protected void
    setMediaPlayer(MediaPlayer mediaPlayer)
    {
        lock.lock();
        Logger.log(TextureViewSurface.class, "setMediaPlayer " + ((surfaceReady) ? "With Surface Available" : "No Surface Available") );
        this.mediaPlayer = mediaPlayer;
        mediaPlayerSet = true;
        if (surfaceReady)
        {
            // Uses setSurface rather than setDisplay, because a TextureView provides no
            // SurfaceHolder.
            mediaPlayer.setSurface(surface);
        }
        lock.unlock();
    }

    @Override
    public void
    onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        lock.lock();
        Logger.log(TextureViewSurface.class, "onSurfaceTextureAvailable " +
            ((mediaPlayerSet) ? "With Media Player" : "No Media Player"));
        // A new Surface is made for each texture, and freed when that texture is destroyed or in
        // release().
        surface = new Surface(surfaceTexture);
        surfaceReady = true;
        if (mediaPlayerSet)
        {
            mediaPlayer.setSurface(surface);
        }
        lock.unlock();
    }

    @Override
    public boolean
    onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        Logger.log(TextureViewSurface.class, "onSurfaceTextureDestroyed");
        lock.lock();
        // The player stops drawing into the Surface, which is released with its texture; the
        // next texture brings a new one.
        surfaceReady = false;
        if (mediaPlayerSet)
        {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        lock.unlock();
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void
    onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
        // Only logged; the Surface already handed to the player stays in use.
        Logger.log(TextureViewSurface.class, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void
    onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {
    }

    @Override
    protected boolean
    usesTextureView()
    {
        return true;
    }
}
