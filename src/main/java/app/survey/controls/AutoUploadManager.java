/*
 * Decides when collected survey data is uploaded. An instance holds an on/off flag and a
 * pending-count threshold, and checkUploadDue starts the upload service once the upload queue
 * reaches that threshold. The static helpers read the AutoUploadAfterQty and
 * AllowAutoUploadOverride settings for a session. Each helper treats a null session, a missing
 * setting or an AppException as no upload, returning false or 0.
 */
package app.survey.controls;

import android.app.Activity;
import android.content.Context;

import app.error.dialog.ActivityTracker;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.SurveyScreen;

import app.model.SurveySession;
import app.model.SurveySetting;
import app.model.SurveySetting.SettingKey;

import com.teltaria.engine.service.UploadService;

import data.SettingsLoader;
import data.UploadQueue;

/**
 * Manages automatic upload functionality
 */
public class AutoUploadManager {
    
    private boolean enabled = false;
    private Context context;
    /**
     * Minimum number of queued pending items that triggers an upload. Zero or a negative value
     * keeps checkUploadDue from ever uploading, whatever the enabled flag says.
     */
    private int uploadThreshold = 0;
    
    public AutoUploadManager(Context context) {
        this.context = context;
    }
    
    /**
     * Check if upload should be triggered based on current settings
     */
    public void checkUploadDue(Activity activity) {
        // The context is replaced by the activity before the early return, so it follows the
        // latest caller even when no check runs.
        this.context = activity;
        
        if (!enabled || uploadThreshold <= 0) {
            return;
        }
        
        try {
            ActivityTracker.track(activity);
            long pendingCount = UploadQueue.countPending(activity);
            
            // Example: with a threshold of 10 and 9 items pending, nothing happens, and the tenth
            // pending item starts the upload. The count is checked again on every call, so
            // repeated calls at or above the threshold each call startUpload.
            if (pendingCount >= uploadThreshold) {
                UploadService.getInstance().startUpload(activity);
            }
        } catch (AppException e) {
            // Skip the upload check on error
        }
    }
    
    /**
     * Always returns false.
     */
    public boolean canUploadNow(Context context, SurveyScreen screen) {
        return false;
    }
    
    /**
     * Disable automatic upload
     */
    public void disableAutoUpload() {
        setAutoUploadEnabled(false);
    }
    
    /**
     * Check if automatic upload is enabled
     */
    public boolean isAutoUploadEnabled() {
        return enabled;
    }
    
    /**
     * Set automatic upload threshold
     */
    public void setUploadThreshold(int threshold) {
        this.uploadThreshold = threshold;
    }
    
    /**
     * Enable or disable automatic upload
     */
    public void setAutoUploadEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Check if upload should be performed automatically after saving
     */
    public static boolean shouldAutoUpload(Context context, SurveySession session) {
        if (session == null) {
            return false;
        }
        
        try {
            SurveySetting autoUpload = SettingsLoader.loadSetting(context, session, SettingKey.AutoUploadAfterQty);
            if (autoUpload == null) {
                return false;
            }
            
            // The checks run in order. A current index of 0 blocks the upload before any override
            // is considered. A set current index then allows it whatever the setting value is, and
            // only without one does the setting value decide.
            if (session.getCurrentIndex() == 0) {
                return false;
            }
            if (session.hasCurrentIndex()) {
                return true;
            }
            
            // 0 means never upload automatically
            return autoUpload.asInt(0) != 0;
        } catch (AppException e) {
            return false;
        }
    }
    
    /**
     * Check if the session overrides the upload quantity
     */
    public static boolean hasUploadOverride(SurveySession session) {
        if (session == null) {
            return false;
        }
        return session.hasCurrentIndex();
    }
    
    /**
     * Get the upload quantity (session override or auto-upload setting)
     */
    public static int getUploadQty(Context context, SurveySession session) {
        if (session == null) {
            return 0;
        }
        
        try {
            SurveySetting autoUpload = SettingsLoader.loadSetting(context, session, SettingKey.AutoUploadAfterQty);
            if (autoUpload == null) {
                return 0;
            }
            
            // The session's current index overrides the setting, but only once the setting exists;
            // with a null setting the result is 0 even if the session has an override. Example: a
            // setting of 5 and a current index of 3 give 3, and a setting of 5 with no index gives
            // 5.
            if (session.hasCurrentIndex()) {
                return session.getCurrentIndex();
            }
            
            return autoUpload.asInt(0);
        } catch (AppException e) {
            return 0;
        }
    }
    
    /**
     * Get the AutoUploadAfterQty setting value
     */
    public static int getAutoUploadAfterQty(Context context, SurveySession session) {
        if (session == null) {
            return 0;
        }
        
        try {
            SurveySetting autoUpload = SettingsLoader.loadSetting(context, session, SettingKey.AutoUploadAfterQty);
            // Unlike getUploadQty, this ignores any session override and returns the raw setting
            // value, with 0 for a missing setting.
            return (autoUpload != null) ? autoUpload.asInt(0) : 0;
        } catch (AppException e) {
            return 0;
        }
    }
    
    /**
     * Check if auto upload can be performed
     */
    public static boolean canAutoUpload(Context context, SurveySession session) {
        if (session == null) {
            return false;
        }
        
        try {
            SurveySetting autoUpload = SettingsLoader.loadSetting(context, session, SettingKey.AutoUploadAfterQty);
            SurveySetting allowOverride = SettingsLoader.loadSetting(context, session, SettingKey.AllowAutoUploadOverride);
            
            // Both settings must be present. A configured quantity of 0 then blocks the upload
            // before the override flag is read, so the result is true only for a non-zero quantity
            // with AllowAutoUploadOverride true.
            if (autoUpload == null || allowOverride == null) {
                return false;
            }
            if (autoUpload.asInt(0) == 0) {
                return false;
            }
            
            // Upload is only allowed if AllowAutoUploadOverride is true
            return allowOverride.asBoolean();
        } catch (AppException e) {
            return false;
        }
    }
}
