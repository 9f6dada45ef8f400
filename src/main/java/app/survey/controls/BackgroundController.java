package app.survey.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.teltaria.engine.widget.SurveyBackgroundRelativeLayout;

import app.error.dialog.BoolResources;
import app.error.dialog.ColorResources;
import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.SurveyScreen;

import app.model.Attachment;
import app.model.SurveySetting;
import app.model.SurveySetting.SettingKey;

import data.AttachmentRepository;
import app.media.MediaFile;

import media.ImageLoader;

/**
 * Controls the background image/color of the survey screen.
 * Handles loading background images from session settings and applying them to a layout.
 */
public class BackgroundController {
    
    private Activity activity;
    private SurveyBackgroundRelativeLayout backgroundLayout;
    /**
     * Session start time of the last applied background. It identifies the survey so that the
     * background is not reloaded on every screen.
     */
    private long lastSurveyId = 0;
    private MediaFile backgroundImage = null;
    
    public BackgroundController(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Set the layout that will have its background controlled.
     */
    public void setBackgroundLayout(SurveyBackgroundRelativeLayout layout) {
        this.backgroundLayout = layout;
    }
    
    /**
     * Load and apply the background image/color for the current survey.
     * This checks if the survey has changed before reloading the background.
     */
    public void applyBackground(SurveyScreen screen) {
        // The same start time means this background is already applied, so nothing is reloaded.
        if (lastSurveyId == screen.getSession().getStartTime()) {
            return;
        }
        
        // The previous image is released before the next one loads, so two images are never held
        // at once.
        if (backgroundImage != null) {
            backgroundImage.release();
            backgroundImage = null;
        }
        
        try {
            backgroundImage = loadBackgroundImage(activity, screen);
        } catch (AppException e) {
            backgroundImage = null;
        }
        
        // With no image setting or no attachment, the resource flag chooses between a bundled
        // drawable and a plain color.
        if (backgroundImage == null) {
            if (activity.getResources().getBoolean(BoolResources.use_background_image)) {
                Drawable backgroundDrawable = null;
                try {
                    backgroundDrawable = activity.getResources().getDrawable(DrawableResources.survey_background);
                } catch (Exception e) {
                    // Fall back to no drawable
                }
                // If the drawable lookup failed, the layout is left with no background while the
                // window still turns white.
                this.backgroundLayout.setBackgroundDrawable(backgroundDrawable);
                
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            } else {
                this.backgroundLayout.setBackgroundColor(activity.getResources().getColor(ColorResources.survey_background));
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(ColorResources.survey_background)));
            }
        } else {
            BitmapDrawable bitmapDrawable = null;
            try {
                // If decoding fails, the color fallback is used and the image is released, so
                // hasBackgroundImage() then returns false.
                bitmapDrawable = backgroundImage.loadDrawable(null);
            } catch (AppException e) {
                bitmapDrawable = null;
            }
            
            if (bitmapDrawable == null) {
                this.backgroundLayout.setBackgroundColor(activity.getResources().getColor(ColorResources.survey_background));
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(ColorResources.survey_background)));
                backgroundImage.release();
                backgroundImage = null;
            } else {
                this.backgroundLayout.setBackgroundDrawable(bitmapDrawable);
                // The window is black behind a custom image.
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            }
        }
        
        // Recorded even when every load failed, so a failing survey is not retried on each screen.
        lastSurveyId = screen.getSession().getStartTime();
    }
    
    /**
     * Clear the current background and release resources.
     */
    public void clearBackground() {
        // This also works when no layout has been set yet.
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundDrawable(null);
        }
        
        if (backgroundImage != null) {
            backgroundImage.release();
            // lastSurveyId is not reset, so a later applyBackground() for the same survey does
            // nothing.
            backgroundImage = null;
        }
    }
    
    /**
     * Check if a background image is currently loaded.
     */
    public boolean hasBackgroundImage() {
        return backgroundImage != null;
    }
    
    /**
     * Load a background image from the session settings.
     *
     * @param context the application context
     * @param screen the survey screen containing session settings
     * @return MediaFile containing the background image, or null if not found
     * @throws AppException if an error occurs loading the image
     */
    public static MediaFile loadBackgroundImage(Context context, SurveyScreen screen) throws AppException {
        // Get the BackgroundImageUrl setting
        SurveySetting backgroundSetting = screen.getAttribute(SettingKey.BackgroundImageUrl);
        
        // A missing setting or attachment returns null, and applyBackground() treats that as no
        // custom image.
        if (backgroundSetting == null) {
            return null;
        }
        
        // Find the attachment matching the setting value
        Attachment attachment = AttachmentRepository.findAttachment(
            context, 
            screen.getSession(), 
            backgroundSetting.getRawValue()
        );
        
        if (attachment == null) {
            return null;
        }
        
        // Load the image from the attachment
        return ImageLoader.decodeAttachment(context, attachment);
    }
}
