/*
 * Shows one image for a survey screen inside a LinearLayout. attachTo must run first to create and
 * place the SurveyImageView. updateImage then picks an image source from the screen and loads it
 * through ImageLoader only when the source changes, and applyBitmap puts the result on the view.
 * The loaded MediaFile is owned here and is released when the source changes, when it clears, when
 * loading fails or when release is called.
 */
package app.survey.controls;

import android.content.Context;
import android.widget.LinearLayout;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.SurveyScreen;

import com.teltaria.engine.widget.SurveyImageView;

import app.media.MediaFile;

import media.ImageLoader;

/**
 * Controller for loading and displaying survey images.
 * Handles loading the screen's image and displaying it in an image view.
 */
public class SurveyImageController {
    
    private Context context;
    private SurveyImageView imageView = null;
    /**
     * Source of the image currently shown. An empty value means no image, so the next non-empty
     * source always triggers a load.
     */
    private String imageUrl = "";
    private MediaFile bitmapRequest = null;
    private LinearLayout container = null;
    
    public SurveyImageController(Context context) {
        this.context = context;
    }
    
    /**
     * Attach the image view to a container.
     */
    public void attachTo(LinearLayout container) {
        // Moving to a different container first removes the view from the old one, while attaching
        // to the same container skips the removal.
        if (this.container != container) {
            if (this.container != null) {
                if (imageView != null) {
                    this.container.removeView(imageView);
                }
            }
            this.container = null;
        }
        
        this.container = container;
        // The view is created once and reused across containers. After release it is null, and a
        // new one is built here.
        if (this.imageView == null) {
            imageView = new SurveyImageView(context);
        }
        
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attached again to the same container, the view is already in it.
        if (imageView.getParent() == null) {
            this.container.addView(imageView);
        }
    }
    
    /**
     * Update the image based on the current screen.
     */
    public void updateImage(SurveyScreen screen, boolean ignoreImageOnly) {
        if (imageView == null) {
            return;
        }
        
        // In landscape nothing changes, so the last image and imageUrl stay as they were.
        if (OrientationUtils.isLandscape(context)) {
            return;
        }
        
        String url = "";
        // Text-based screens, and image-based ones when ignoreImageOnly is set, use the session
        // status text unless the screen is image-only. Other screens show the first answer's
        // value, and only if that answer is selected.
        if ((screen.isImageBased() == false || ignoreImageOnly) && (screen.isImageOnly() == false)) {
            if (screen.getSession().hasStatusText()) {
                url = screen.getSession().getStatusText();
            }
        } else {
            if ((screen.getAnswers().length != 0)
                    && (screen.getAnswers()[0].isSelected())) {
                url = screen.getAnswers()[0].getValue();
            }
        }
        
        if (url.length() == 0) {
            imageUrl = "";
            if (bitmapRequest != null) {
                bitmapRequest.release();
                bitmapRequest = null;
            }
            
            imageView.setBitmap(null);
            imageView.requestLayout();
        } else if (imageUrl.length() == 0 || imageUrl.compareTo(url) != 0) {
            imageUrl = url;
            
            if (bitmapRequest != null) {
                bitmapRequest.release();
                bitmapRequest = null;
            }
            
            try {
                bitmapRequest = ImageLoader.loadMedia(context, screen.getSession(),
                        imageUrl);
            } catch (AppException e) {
                bitmapRequest = null;
            }
            
            applyBitmap();
            imageView.requestLayout();
        }
    }
    
    /**
     * Apply the loaded bitmap to the image view.
     */
    private void applyBitmap() {
        if (bitmapRequest != null) {
            // If getStatus throws, status stays 0, and the request is treated as unusable and
            // released.
            int status = 0;
            try {
                status = bitmapRequest.getStatus();
            } catch (AppException e) {
                // Ignore
            }
            
            imageView.setBitmap(null);
            
            // Statuses up to 2 have no usable bitmap
            if (status <= 2) {
                bitmapRequest.release();
                bitmapRequest = null;
                imageView.setBitmap(null);
            } else {
                try {
                    imageView.setBitmap(bitmapRequest.getBitmap());
                } catch (AppException e) {
                    // Ignore
                }
            }
        } else {
            imageView.setBitmap(null);
        }
    }
    
    /**
     * Release resources held by this controller.
     */
    public void release() {
        // Expects an attached view, because imageView is used without a null check; attachTo must
        // run again before a second release call.
        imageUrl = "";
        if (bitmapRequest != null) {
            bitmapRequest.release();
            bitmapRequest = null;
        }
        
        imageView.setBitmap(null);
        imageView = null;
    }
}
