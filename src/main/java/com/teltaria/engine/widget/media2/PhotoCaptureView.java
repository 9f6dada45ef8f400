package com.teltaria.engine.widget.media2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.error.dialog.BoolResources;
import app.error.dialog.ColorResources;
import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.Logger;
import app.error.dialog.ResourceIds;

import tracking.ViewTracker;

import app.media.CapturedPhoto;

import location.LocationInfo;
import location.LocationProvider;

import controls.RotatingIconButton;

import camera.CameraUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom view for taking photos. The layout positions the camera preview and
 * capture button.
 */
public class PhotoCaptureView extends ViewGroup implements
        CameraController.CameraEventListener {

	/**
     * A listener for capture completion / failure.
     */
    public interface PhotoCaptureListener {
        void onPhotoCaptured(CapturedPhoto photo);
        void onCaptureFailed();
    }

    private boolean hasError = false;
    private Double previewAspect = null;
    private LinearLayout errorView;
    private ImageView busyIndicator;
    private PhotoCaptureListener captureListener = null;
    private boolean needsLayout = true;
    private boolean captureCancelled = false;
    private boolean landscape = false;
    private boolean storeLocation = false;

    private FrameLayout previewContainer;
    private OverlayHelper overlayHelper;
    private Rect previewRect;
    private Rect controlsRect;

    private CameraController cameraController;

    private RotatingIconButton captureButton;

    /**
     * The camera is opened on attach and closed on detach, so it is held only while the view is
     * shown. Callbacks that arrive while detached are queued by the overridden post() until
     * onAttachedToWindow.
     */
    public PhotoCaptureView(Context context, int cameraId) {
        super(context);
        setBackgroundColor(context.getResources().getColor(ColorResources.cameraBackground));
        previewContainer = (FrameLayout) View.inflate(context,
                LayoutResources.cameraLayout, null);
        addView(previewContainer);

        // wire up the capture button
        captureButton = new RotatingIconButton(context);
        // The button is re-enabled only by onPreviewStarted. Every other path in this class leaves
        // it disabled.
        captureButton.setEnabled(false); // disabled until preview started
        captureButton.setIconDrawable(DrawableResources.captureIcon);
        captureButton.setBackgroundResource(DrawableResources.captureButtonBackground);
        captureButton.setIconScaleHeight(80);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disable the shutter button
                captureButton.setEnabled(false);
                captureCancelled = false;

                // If the location is missing or invalid, the photo is still taken, just without
                // location data.
                if (storeLocation) {
                    LocationInfo location = LocationProvider.getLocation(getContext());
                    if (location != null && location.isValid()) {
                        // we have location info
                        cameraController.takePictureWithLocation(
                                location.getLatitude(), location.getLongitude(), location.getAltitude(),
                                location.getTimestamp(), location.getProvider()
                        );
                    } else {
                        // location not available
                        cameraController.takePicture();
                    }
                } else {
                    cameraController.takePicture();
                }
            }
        });
        captureButton.setContentDescription("Take Photo");
        addView(captureButton);

        busyIndicator = (ImageView) previewContainer
                .findViewById(ResourceIds.busyImage);
        busyIndicator.setVisibility(View.VISIBLE);

        errorView = (LinearLayout) previewContainer
                .findViewById(ResourceIds.errorLayout);
        errorView.setVisibility(View.GONE);
        
        overlayHelper = OverlayHelper.getInstance(getContext());

        cameraController = new CameraController(context);
        cameraController.setListener(this);
        cameraController.setOverlayHelper(overlayHelper);
        cameraController.setCameraId(cameraId);

        previewRect = new Rect();
        controlsRect = new Rect();
    };


    /**
     * Figure out how much space the preview and controls should get
     */
    private void updateRects() {
        // The rects are cached and recomputed only after something sets needsLayout, such as a
        // layout change, camera open or orientation mode change.
        if (!needsLayout)
            return;

        final int width = getWidth();
        final int height = getHeight();
        
        // This returns before clearing needsLayout, so a zero-sized pass is retried on the next
        // layout.
        if (width == 0 || height == 0)
        	return;
        
        if (previewAspect == null) {
            // We haven't opened the camera yet, set a default layout.
            if (landscape) {
                // controls on the right, preview on the left
                int previewWidth = width - Math.round(width / 100f * 15f);
                // The preview gets the full size minus 15%. For example, width 1000 gives a
                // preview of 0..850 and controls of 851..1000.
                previewRect.set(0, 0, previewWidth, height);
                controlsRect.set(previewWidth + 1, 0, width, height);
            } else {
                // controls on bottom, preview on top
                int previewHeight = height - Math.round(height / 100f * 15f);
                previewRect.set(0, 0, width, previewHeight);
                controlsRect.set(0, previewHeight + 1, width, height);
            }
        } else {
            // Layout according to the aspect ratio.
            if (landscape) {
                // controls on the right, preview on the left
                int previewWidth = (int)Math.ceil(height * previewAspect);
                previewRect.set(0, 0, previewWidth, height);
                int controlsWidth = width - previewWidth;
                int minControlsWidth = Math.round(width / 100f * 15f);
                // The controls always keep at least 15% of the width. When the preview is wider
                // than that allows, the controls rect overlaps the preview's right edge.
                if (controlsWidth < minControlsWidth)
                    controlsWidth = minControlsWidth;
                controlsRect.set(width - controlsWidth, 0, width, height);
            } else {
                // controls on bottom, preview on top
                int previewHeight = (int)Math.ceil(width * previewAspect);
                previewRect.set(0, 0, width, previewHeight);
                int controlsHeight = height - previewHeight;
                int minControlsHeight = Math.round(height / 100f * 15f);
                if (controlsHeight < minControlsHeight)
                    controlsHeight = minControlsHeight;
                controlsRect.set(0, height - controlsHeight, width, height);
            }
        }

        needsLayout = false;
    }

    @Override
    public void onPhotoCaptured(final CapturedPhoto photo) {
        // Listener callbacks are delivered on the UI thread through post.
        post(new Runnable() {
            @Override
            public void run() {
                // disable the button to be safe
                captureButton.setEnabled(false);

                // The photo goes to the listener only when one is set and cancelCapture has not
                // been called. Otherwise it is discarded.
                if (captureListener != null && !captureCancelled)
                    captureListener.onPhotoCaptured(photo);
                else
                    photo.discard();

                cameraController.resumePreview();
            }
        });
    }

    @Override
    public void onPhotoError() {
        post(new Runnable() {
            @Override
            public void run() {
                captureButton.setEnabled(false);
                overlayHelper.hideOverlay(previewContainer);
                busyIndicator.setVisibility(View.VISIBLE);
                if (captureListener != null)
                    captureListener.onCaptureFailed();
            }
        });
    }

    @Override
    public void onPreviewRestarted() {
        // start the preview on the UI thread
        post(new Runnable() {
            @Override
            public void run() {
                cameraController.startPreview();
            }
        });
    }

    @Override
    public void onCameraOpened() {
       // run this on the UI thread
       post(new Runnable() {
           @Override
           public void run() {
               // Pick the preview size for this device.
               boolean isTablet = getResources().getBoolean(BoolResources.isTablet);
               int previewWidth;
               int previewHeight;
			try {
				previewWidth = CameraUtils.getPreviewWidth(getContext(), isTablet);
				previewHeight = CameraUtils.getPreviewHeight(getContext(), isTablet);
			} catch (ErrorDialogs.AppException e) {
				Logger.error(PhotoCaptureView.class, e);
				// If the preferred size cannot be read, 640x480 is used so the camera still gets a
				// preview size.
				previewWidth = 640;
				previewHeight = 480;
			}

               cameraController.setPreviewSize(previewWidth, previewHeight);

               // Compute the preview aspect ratio.
               previewAspect = cameraController.computePreviewAspect(previewRect.width(), previewRect.height());

               // The aspect has changed, so the rects must be recomputed on the requested layout
               // pass.
               needsLayout = true;
               requestLayout();

               // keep the capture button disabled until the preview is started
            captureButton.setEnabled(false);

               busyIndicator.setVisibility(View.GONE);
               overlayHelper.showOverlay(previewContainer);
           }
       });
    }

	@Override
	public void onCameraError(Exception error) {
        // This is set at once on the calling thread. Only the view changes wait for the posted
        // runnable.
        hasError = true;
        post(new Runnable() {
        	@Override
        	public void run() {
                overlayHelper.hideOverlay(previewContainer);
                errorView.setVisibility(View.VISIBLE);
                busyIndicator.setVisibility(View.GONE);
            }
        });
	}

	@Override
	public void onPreviewStarted() {
        post(new Runnable() {
            @Override
            public void run() {
                // make sure the capture button is ready
                captureButton.setEnabled(true);
            }
        });
	}

	public float getCurrentOrientation(){
		return cameraController.getOrientation();
	}
	
	public float getInternalOrientation(){
		return cameraController.getRawOrientation();
	}
	
    @Override
    public void onOrientationChanged(float rotation, OrientationUtils.ExifOrientation exifOrientation) {
        // Rotates the capture button icon relative to the display rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	int displayRotation = 0;
        	try {
				// If this lookup fails, displayRotation stays 0 and the EXIF-based branch below is
				// used.
				displayRotation = CameraUtils.getDisplayRotation(getContext());
			} catch (ErrorDialogs.AppException e) {
			}
        	// determine the base rotation by checking the display rotation
            float baseRotation = 0;
            if(displayRotation == Surface.ROTATION_90) {
                baseRotation = 0;
            } else if(displayRotation == Surface.ROTATION_180) {
            	baseRotation = 90;
            } else {
                // otherwise use the rotation of the EXIF orientation
            	baseRotation = OrientationUtils.getExifDegrees(exifOrientation);
            }

           // Adding 360 before the modulo keeps the result in 0..359. For example, rotation 90
           // with base 270 gives (90 - 270 + 360) % 360 = 180.
           baseRotation = (rotation - baseRotation + 360) % 360;  // map to 0-360 degrees
            
           captureButton.setIconRotation(baseRotation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // post the runnables queued while detached
        attached = true;
        // Queued runnables are posted in the order they arrived, then the queue is emptied so none
        // runs twice.
        for (Runnable r : pendingRunnables) {
            super.post(r);
        }
        pendingRunnables.clear();
        // Without the permission the activity asks for it, and shows the page again once granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[] {Manifest.permission.CAMERA}, 0);
            return;
        }
        // close() let go of the preview surface's callback; this takes it again
        cameraController.setOverlayHelper(overlayHelper);
        cameraController.open();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        captureButton.setEnabled(false);
        cameraController.close();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A size or position change invalidates the cached rects.
        if (changed)
            needsLayout = true;

        updateRects();

        // measure and position the preview and controls
        previewContainer.measure(
                MeasureSpec.makeMeasureSpec(previewRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(previewRect.height(), MeasureSpec.EXACTLY)
        );
        previewContainer.layout(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);
        captureButton.layout(controlsRect.left, controlsRect.top, controlsRect.right, controlsRect.bottom);
    }

    List<Runnable> pendingRunnables = new ArrayList<Runnable>();
    boolean attached;
    /**
     * While detached, actions are queued and true is returned, because runnables posted to a
     * detached view are not run. The queue is drained on attach.
     */
    @Override
    public boolean post(Runnable action) {
        if (attached)
            return super.post(action);

        pendingRunnables.add(action);
        return true;
    }



    // --- state and control proxies ---

    public void setFlashMode(int flashMode) {
        cameraController.setFlashMode(flashMode);
    }

    public void setFocusMode(int focusMode) {
        cameraController.setFocusMode(focusMode);
    }

    /**
     * The controller and the local flag are updated together, then the layout is redone for the
     * new control placement.
     */
    public void setLandscapeMode(boolean landscape) {
        cameraController.setLandscape(landscape);
        this.landscape = landscape;
        needsLayout = true;
        requestLayout();
    }

    /** Sets a photo capture listener. */
    public void setPhotoCaptureListener(PhotoCaptureListener listener) {
        captureListener = listener;
    }

    /** Whether location details should be stored with the photo. */
    public void setStoreLocation(boolean storeLocation) {
        this.storeLocation = storeLocation;
    }

    public void release() {
        try {
            ViewTracker.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The closed controller ignores the calls of callbacks posted before release, and their
        // photo is discarded.
        cameraController.setListener(null);
        cameraController.close();
        captureListener = null;
    }

    /**
     * If a capture is ongoing, it will not be called on our listener - the
     * captured photo will simply be discarded.
     */
    public void cancelCapture() {
        // The next tap on the shutter clears this flag again.
        captureCancelled = true;
        cameraController.resumePreview();
    }
}
