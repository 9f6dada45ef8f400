package app.survey.controls;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.Logger;
import app.error.dialog.SurveyScreen;

import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.SurveyElement.ElementType;
import app.model.SurveySetting;
import app.model.SurveySetting.SettingKey;

import com.teltaria.engine.surveyscreen.SurveyScreenView;

import java.util.Timer;
import java.util.TimerTask;

import data.SurveyInfo;

/**
 * Manages auto-advance logic for survey screens.
 * When enabled, notifies the listener after a delay.
 */
public class AutoNextController {
    
    /**
     * A new Timer is created for each schedule, and cancel() ends its thread, so every path that
     * drops this reference cancels it first.
     */
    private Timer timer = null;
    private AutoNextListener listener = null;
    private volatile boolean enabled = false;
    private volatile boolean paused = false;
    /**
     * The timer task reads this flag when it fires. setEnabled, pause, resume and cancelTimer
     * clear it, which cancels a callback that is already queued.
     */
    private volatile boolean pending = false;
    /**
     * Stays set after the timer fires or is cancelled. Until clearScheduled() runs, scheduleNext()
     * only sets pending again and starts no new timer.
     */
    private boolean scheduled = false;
    /**
     * Delay in milliseconds between scheduleNext() and the callback.
     */
    private int delayMillis = 400;
    
    /**
     * Callback interface for auto-advance events
     */
    public interface AutoNextListener {
        void onAutoNext();
    }
    
    /**
     * Check if auto-next is allowed by the app setting or the screen's EnableAutoNext attribute.
     */
    public static boolean isAutoNextAllowed(Context context, SurveyScreen screen) {
        // The app-wide setting takes priority. The screen attribute is read only when that setting
        // is off.
        try {
            if (SurveyInfo.isAutoNextEnabled(context)) {
                return true;
            }
        } catch (AppException e) {
            // A failure reading the app setting returns false without checking the screen
            // attribute.
            Logger.error(AutoNextController.class, e);
            return false;
        }
        
        SurveySetting setting = screen.getAttribute(SettingKey.EnableAutoNext);
        if (setting == null) {
            return false;
        }
        
        return setting.asBoolean();
    }
    
    /**
     * Check if the screen's answer type allows auto-advance after one answer.
     */
    public static boolean isMaxAnswersReached(Context context, SurveyScreenView screenView) {
        // Any type other than Select and Interval returns false.
        ElementType screenType = screenView.getScreen().getType();
        
        // Select questions auto-advance only when MaxAnswers is 1
        if (screenType == ElementType.Select) {
            try {
                ElementAttribute maxAttr = screenView.findAttribute(context, AttributeKey.MaxAnswers);
                if (maxAttr == null) {
                    return false;
                }
                // Only an explicit MaxAnswers of 1 allows auto-advance. A missing attribute or a
                // read failure returns false.
                return maxAttr.asInt(0) == 1;
            } catch (AppException e) {
                return false;
            }
        }
        
        // Interval questions always auto-advance
        if (screenType == ElementType.Interval) {
            return true;
        }
        
        // Matrix questions don't support auto-advance
        if (screenType == ElementType.Matrix) {
            return false;
        }
        
        return false;
    }
    
    /**
     * Set the listener for auto-advance events
     */
    public void setListener(AutoNextListener listener) {
        this.listener = listener;
    }
    
    /**
     * Enable or disable auto-next functionality
     */
    public void setEnabled(boolean enabled) {
        // Enabling and disabling both drop a queued advance. The scheduled flag is left unchanged.
        this.enabled = enabled;
        this.pending = false;
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Check if auto-next is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Set the paused flag and cancel any running timer
     */
    public void pause() {
        this.paused = true;
        this.pending = false;
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Clear the paused flag and cancel any running timer
     */
    public void resume() {
        this.paused = false;
        this.pending = false;
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Schedule auto-advance to next screen after delay
     */
    public void scheduleNext() {
        if (!enabled) {
            return;
        }
        
        // This is set before the scheduled check, so a repeat call can re-arm a callback that a
        // cancel had cleared.
        pending = true;
        
        if (scheduled) {
            return;
        }
        
        scheduled = true;
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        timer = new Timer();
        // The task runs on the Timer's own thread, not the UI thread, so the listener must pass UI
        // work to the main thread itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // These flags are read when the delay ends, not when the task was scheduled.
                if (enabled && !paused && pending && listener != null) {
                    listener.onAutoNext();
                }
            }
        }, delayMillis);
    }
    
    /**
     * Cancel pending auto-advance timer
     */
    public void cancelTimer() {
        // The scheduled flag stays set, so a later scheduleNext() starts no timer until
        // clearScheduled() is called.
        pending = false;
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * Clear the scheduled flag
     */
    public void clearScheduled() {
        scheduled = false;
    }
    
    /**
     * Cancel the pending auto-advance timer, so its thread ends.
     */
    public void release() {
        cancelTimer();
    }
}
