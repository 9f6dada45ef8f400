/*
 * Plays a video file in an overlay placed over another view. The constructor builds the whole
 * chain once. A VideoLayout's inner frame holds the video surface, and a MediaPlayer is bound to
 * that surface. A media controller anchored on the frame drives playback through this class's
 * control methods. Callers then attach the layout, set a file (prepared asynchronously, with
 * onPrepared recording the size) and call layoutToView to place the frame over a target view.
 * release tears the chain down in reverse.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.error.dialog.Logger;
import app.error.dialog.ResourceIds;

import com.teltaria.engine.widget.MediaController;

import java.io.File;
import java.io.IOException;

public class VideoPlayer implements MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener
{
    /**
     * Full-size view group that positions one child frame by hand at another view's window
     * position and size, optionally rotated. It forwards touches on the frame to a callback.
     */
    private static class VideoLayout extends ViewGroup
    {
        public interface
        TouchCallback
        {
            void onTouched();
        }

        private FrameLayout frame;
        private TouchCallback callback = null;
        private int[] location;
        private int width;
        private int height;
        private int[] offset;
        private float rotation;

        /**
         * Returns false, so the touch is not consumed and the frame's own touch handling still
         * runs.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener()
            {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    Logger.log(VideoLayout.class, "OnTouch");
                    if (callback != null)
                    {
                        callback.onTouched();
                    }
                    return false;
                }
            };

        public
        VideoLayout(Context context)
        {
            super(context);

            frame = new FrameLayout(context);
            addView(frame);
            frame.setOnTouchListener(touchListener);

            location = new int[2];
            width = 0;
            height = 0;
            offset = new int[2];
            rotation = 0.0f;
        }

        /**
         * Converts target window coordinates to this layout's coordinates by subtracting this
         * layout's own window position. Example: a target at (300, 200) and this layout at (0, 50)
         * place the frame from (300, 150) to (300 + width, 150 + height). EXACTLY specs force the
         * frame to the target's size.
         */
        private void
        layoutFrame()
        {
            // After release the frame is null, but a layout pass may still arrive.
            if (frame == null)
            {
                return;
            }

            int left = location[0] - offset[0];
            int top = location[1] - offset[1];
            final int fwms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            final int fhms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            frame.measure(fwms, fhms);
            frame.layout(left, top, left + width, top + height);
        }

        public void
        release()
        {
            frame.setOnTouchListener(null);
            touchListener = null;
            removeView(frame);
            frame = null;
        }

        public FrameLayout
        getFrame()
        {
            return frame;
        }

        /**
         * Rotation is applied only on API 14 and later, and only when it differs from the last
         * value. The pivot at (0, 0) turns the frame about its top-left corner, the point placed
         * at the target's location.
         */
        @SuppressLint("NewApi")
        public void
        updateFromView(View view, float rotation)
        {
            view.getLocationInWindow(location);
            width = view.getWidth();
            height = view.getHeight();
            if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.rotation != rotation) )
            {
                this.rotation = rotation;
                frame.setRotation(rotation);
                frame.setPivotX(0.0f);
                frame.setPivotY(0.0f);
            }
            layoutFrame();
        }

        public void
        setCallback(TouchCallback callback)
        {
            this.callback = callback;
        }

        @Override
        protected void
        onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            // Re-reads this layout's window position on every layout pass, because that offset
            // moves with the container. It then repositions the frame using the last stored target
            // values.
            getLocationInWindow(offset);
            layoutFrame();
        }
    }

    private ViewGroup container;
    private VideoLayout videoLayout;
    private VideoSurface videoSurface;
    private MediaPlayer mediaPlayer;
    private MediaController controller;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean attached;
    private boolean fullScreen = false;
    private View.OnClickListener clickListener = null;
    /**
     * Any touch on the video frame shows the playback controls.
     */
    private VideoLayout.TouchCallback touchCallback =
        new VideoLayout.TouchCallback()
            {
                @Override
                public void onTouched()
                {
                    Logger.log(VideoPlayer.class, "onVideoViewTouch");
                    controller.show();
                }
            };

    public
    VideoPlayer(Context context, ViewGroup container)
    {
        this.container = container;

        videoLayout = new VideoLayout(context);
        videoLayout.setId(ResourceIds.videoLayout);
        videoLayout.setCallback(touchCallback);

        mediaPlayer = new MediaPlayer();

        // Setting the player before attaching works, because each surface hands the player its
        // output only once its own surface exists.
        videoSurface = VideoSurface.create(context);
        videoSurface.setMediaPlayer(mediaPlayer);
        videoSurface.attachTo(videoLayout.getFrame());

        controller = new MediaController(context);
        controller.setAnchorView(videoLayout.getFrame());
        controller.setMediaPlayer(this);
        if (videoSurface.usesTextureView())
        {
            controller.setFullScreenVisible(true);
        }
        else
        {
            controller.setFullScreenVisible(false); // don't offer full screen for surface view
        }

        attached = false;
    }

    @Override
    public boolean canPause()
    {
        return true;
    }

    @Override
    public boolean canSeekForward()
    {
        return true;
    }

    @Override
    public boolean canSeekBackward()
    {
        return true;
    }

    @Override
    public void
    start()
    {
        mediaPlayer.start();
    }

    @Override
    public int
    getBufferPercentage()
    {
        // Always reports 0.
        return 0;
    }

    @Override
    public void
    pause()
    {
        mediaPlayer.pause();
    }

    @Override
    public int
    getDuration()
    {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean
    isFullScreen()
    {
        return fullScreen;
    }

    @Override
    public void
    seekTo(int position)
    {
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean
    isPlaying()
    {
        return mediaPlayer.isPlaying();
    }

    /**
     * Does not change the fullScreen flag, which changes only through setFullScreen. The listener
     * receives the controller as the clicked view.
     */
    @Override
    public void
    toggleFullScreen()
    {
        if (clickListener != null)
        {
            clickListener.onClick(controller);
        }
    }

    @Override
    public int
    getCurrentPosition()
    {
        return mediaPlayer.getCurrentPosition();
    }

    public void
    attach()
    {
        Logger.log(VideoPlayer.class, "attach" + ( (attached) ? " but already attached" : ""));
        if (attached)
        {
            return;
        }

        // The container ends up holding this layout instead of an earlier view that carries the
        // same id.
        View oldView = container.findViewById(ResourceIds.videoLayout); // get existing view, if there is one
        if (oldView != null)
        {
            container.removeView(oldView);
        }

        // add new view to container
        container.addView(
            videoLayout,
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Raises the layout above siblings added earlier, so the video is drawn on top.
        videoLayout.bringToFront(); // bring the video to the front
        container.requestLayout();
        container.invalidate();
        attached = true;
    }

    /**
     * Does nothing while detached.
     */
    public void
    bringToFront()
    {
        if (!attached)
        {
            return;
        }
        videoLayout.bringToFront();
    }

    public void
    detach()
    {
        Logger.log(VideoPlayer.class, "detached" + ( (attached) ? "" : " but not attached"));
        if (!attached)
        {
            return;
        }

        container.removeView(videoLayout);
        attached = false;
    }

    public int
    getVideoHeight()
    {
        return videoHeight;
    }

    public int
    getVideoWidth()
    {
        return videoWidth;
    }

    /**
     * Works while detached too; the frame is measured and laid out at once from the view's current
     * position, size and the given rotation.
     */
    public void
    layoutToView(View view, float rotationDegrees)
    {
        Logger.log(VideoPlayer.class, "layout to "+ ( (attached) ? "attached" : "not attached") );
        videoLayout.updateFromView(view, rotationDegrees);
    }

    @Override
    public void
    onPrepared(MediaPlayer mp)
    {
        Logger.log(VideoPlayer.class, "onPrepared");
        // Both sizes stay 0 until preparation finishes or if it fails.
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
    }

    public void
    release()
    {
        // detach does nothing when not attached, so release works from either state.
        detach();

        // release in creation reverse order
        videoLayout.setCallback(null);
        touchCallback = null;

        controller.setAnchorView(null);
        controller.setMediaPlayer(null); // break cycles
        controller = null;

        // Must run before videoLayout.release, which sets the frame to null.
        videoSurface.detachFrom(videoLayout.getFrame());
        videoSurface.release();
        videoSurface = null;

        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;

        videoLayout.release();
        videoLayout = null;

        container = null;
    }

    public void
    setFullScreen(boolean fullScreen)
    {
        this.fullScreen = fullScreen;
    }

    public void
    setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void
    setVideoFile(File videoFile)
    {
        Logger.log(VideoPlayer.class, "setVideoFile");

        // A null file is ignored and the player is left untouched.
        if (videoFile == null)
        {
            return;
        }

        // The listener is set before prepareAsync, so onPrepared cannot be missed. Each failure
        // below is only printed, and no video size is recorded.
        try
        {
            mediaPlayer.setDataSource(videoFile.getPath());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e2)
        {
            e2.printStackTrace();
        }
        catch (IOException e3)
        {
            e3.printStackTrace();
        }
    }

    public boolean
    usesTextureSurface()
    {
        // Returns false after release, once the surface reference has been dropped.
        if (videoSurface == null)
        {
            return false;
        }

        return videoSurface.usesTextureView();
    }
}
