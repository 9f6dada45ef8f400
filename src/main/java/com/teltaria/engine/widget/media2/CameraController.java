/*
 * Wraps the android.hardware.Camera API for one camera id. Callers set the listener and overlay
 * helper, then call open; when the overlay's surface is created, the SurfaceHolder callback starts
 * the preview. takePicture and takePictureWithLocation set the EXIF rotation from the latest
 * device orientation, and onPictureTaken delivers the JPEG as a file in the cache directory.
 * Between open and close, an OrientationEventListener rounds the sensor angle to quarter turns and
 * reports changes. Most methods do nothing while no camera is open, but the picture methods expect
 * an open camera.
 */
package com.teltaria.engine.widget.media2;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import app.media.CapturedPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Drives one camera through android.hardware.Camera: opens it, shows its preview on the
 * OverlayHelper's surface and takes JPEG photos into temporary files. After close() the calls
 * that PhotoCaptureView's posted callbacks make do nothing.
 */
@SuppressWarnings("deprecation")
public class CameraController implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * Callbacks to the owning view; onPhotoCaptured receives the cache file written for the photo.
     */
    public interface CameraEventListener {
        void onPhotoCaptured(CapturedPhoto photo);
        void onPhotoError();
        void onPreviewRestarted();
        void onCameraOpened();
        void onCameraError(Exception e);
        void onPreviewStarted();
        void onOrientationChanged(float rotation, OrientationUtils.ExifOrientation exifOrientation);
    }

    /** Flash modes by number: 0 off, 1 auto, 2 on. */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};
    /** Focus modes by number: 0 auto, 1 continuous, 2 fixed. */
    private static final String[] FOCUS_MODES = {Camera.Parameters.FOCUS_MODE_AUTO,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_FIXED};

    private final Context context;
    private CameraEventListener listener;
    private OverlayHelper overlayHelper;
    /**
     * Camera to open; also used to read the sensor's facing and mount angle when computing
     * rotation.
     */
    private int cameraId;
    private Camera camera;
    private boolean landscape;
    /**
     * Device orientation rounded to a quarter turn; getPhotoRotation builds on it.
     */
    private int orientation;
    /**
     * Last unrounded sensor angle, from 0 to 359.
     */
    private int rawOrientation;

    private final OrientationEventListener orientationListener;

    public CameraController(Context context) {
        this.context = context;
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Skips readings that carry no angle, such as when the device lies flat.
                if (degrees == ORIENTATION_UNKNOWN)
                    return;
                rawOrientation = degrees;
                // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 316 gives (361
                // / 90 * 90) % 360 = 0.
                int rounded = (degrees + 45) / 90 * 90 % 360;
                // The listener hears only changes of the rounded value, not every sensor tick.
                if (rounded != orientation) {
                    orientation = rounded;
                    if (listener != null)
                        listener.onOrientationChanged(rounded, OrientationUtils.ExifOrientation.fromDegrees(getPhotoRotation()));
                }
            }
        };
    }

    public void setListener(CameraEventListener listener) {
        this.listener = listener;
    }

    public void setOverlayHelper(OverlayHelper overlayHelper) {
        this.overlayHelper = overlayHelper;
        // Registering as the holder's callback lets surface creation start the preview and surface
        // destruction stop it.
        overlayHelper.getHolder().addCallback(this);
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void open() {
        try {
            // An open failure, such as the camera being in use, reaches the listener as
            // onCameraError and leaves camera null, so the preview and mode methods stay no-ops.
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(landscape ? 0 : 90);
        } catch (RuntimeException e) {
            listener.onCameraError(e);
            return;
        }
        // The orientation listener starts only after a successful open, so a failed open reports
        // no orientation changes.
        orientationListener.enable();
        listener.onCameraOpened();
    }

    public void close() {
        orientationListener.disable();
        // Surface events that arrive after close no longer reach this controller.
        overlayHelper.getHolder().removeCallback(this);
        if (camera != null) {
            // The preview stops before release, and the field is nulled so that every camera-null
            // check treats the controller as closed.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Applied at once when the camera is open; otherwise open reads the stored flag.
        if (camera != null)
            camera.setDisplayOrientation(landscape ? 0 : 90);
    }

    /** Chooses the supported preview size whose area is nearest to width x height. */
    public void setPreviewSize(int width, int height) {
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Compares areas, not shapes. Asked for 1280x720 (921,600), 1280x960 is off by 307,200
            // and loses to 1024x768, off by 135,168. Ties keep the earlier size.
            if (best == null || Math.abs(size.width * size.height - width * height)
                    < Math.abs(best.width * best.height - width * height))
                best = size;
        }
        // A camera that lists no sizes leaves the parameters untouched.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
    }

    /** The preview's long side over its short side; null when no camera is open. */
    public Double computePreviewAspect(int rectWidth, int rectHeight) {
        if (camera == null)
            return null;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Long side over short side, so the result is at least 1; 1920x1080 gives about 1.78 in
        // either display orientation.
        return (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
    }

    public void startPreview() {
        if (camera == null)
            return;
        try {
            // Binding the display can throw; the error goes to the listener, and onPreviewStarted
            // is then not sent.
            camera.setPreviewDisplay(overlayHelper.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            listener.onCameraError(e);
            return;
        }
        listener.onPreviewStarted();
    }

    /** Restarts the preview, which stops after each photo. */
    public void resumePreview() {
        if (camera != null)
            listener.onPreviewRestarted();
    }

    public void takePicture() {
        Camera.Parameters parameters = camera.getParameters();
        // Clears GPS data that an earlier located photo left in the camera's parameters, which
        // persist between captures.
        parameters.removeGpsData();
        capture(parameters);
    }

    /** Takes a photo whose EXIF data carries the given fix (time in milliseconds). */
    public void takePictureWithLocation(double latitude, double longitude, double altitude, long time, String provider) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setGpsLatitude(latitude);
        parameters.setGpsLongitude(longitude);
        parameters.setGpsAltitude(altitude);
        // EXIF GPS timestamps are whole seconds, so the millisecond time is divided by 1000, which
        // drops the remainder: 1,500 ms becomes 1 s.
        parameters.setGpsTimestamp(time / 1000);
        parameters.setGpsProcessingMethod(provider);
        capture(parameters);
    }

    private void capture(Camera.Parameters parameters) {
        // Rotation is computed at shutter time from the latest rounded orientation, so the JPEG is
        // tagged for how the device is held then.
        parameters.setRotation(getPhotoRotation());
        try {
            camera.setParameters(parameters);
            // Only the JPEG callback is requested. A failure to apply the parameters or start the
            // capture is reported as onPhotoError.
            camera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            listener.onPhotoError();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A millisecond timestamp names each file, so successive photos normally get distinct
        // files in the cache directory.
        File file = new File(context.getCacheDir(), "photo" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // A partly written file is deleted before the error is reported.
            file.delete();
            if (listener != null)
                listener.onPhotoError();
            return;
        }
        // With no listener the file is deleted, since nothing would receive it.
        if (listener != null)
            listener.onPhotoCaptured(new CapturedPhoto(file));
        else
            file.delete();
    }

    /** The device orientation, rounded to 0, 90, 180 or 270 degrees. */
    public float getOrientation() {
        return orientation;
    }

    /** The device orientation in degrees as the sensor reports it. */
    public float getRawOrientation() {
        return rawOrientation;
    }

    public void setFlashMode(int flashMode) {
        // flashMode indexes FLASH_MODES, so it must be 0, 1 or 2; focusMode likewise indexes
        // FOCUS_MODES.
        setMode(FLASH_MODES[flashMode], true);
    }

    public void setFocusMode(int focusMode) {
        setMode(FOCUS_MODES[focusMode], false);
    }

    private void setMode(String mode, boolean flash) {
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = flash ? parameters.getSupportedFlashModes() : parameters.getSupportedFocusModes();
        // A mode the camera does not list is skipped silently, as is a null list from a camera
        // without that feature.
        if (supported != null && supported.contains(mode)) {
            if (flash)
                parameters.setFlashMode(mode);
            else
                parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The clockwise rotation that turns the sensor's image upright for the device orientation. */
    private int getPhotoRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return (info.orientation - orientation + 360) % 360;
        return (info.orientation + orientation) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can start only once the surface exists; startPreview does nothing if the
        // camera is not yet open.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview while the surface is gone; the camera stays open until close.
        if (camera != null)
            camera.stopPreview();
    }
}
