package app.survey.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;

import app.model.SurveySession;

import java.util.Timer;
import java.util.TimerTask;

import app.error.dialog.AlertDialogFactory;

/**
 * Manages survey timeout functionality.
 * Tracks user inactivity and triggers timeout events.
 */
public class SurveyTimeoutManager {
    
    public interface TimeoutListener {
        void onTimeout();
    }
    
    private Context context;
    /**
     * Polls once per second while idle tracking is active. Null means tracking is stopped.
     */
    private Timer idleTimer = null;
    /**
     * Counts down inside the warning dialog and exists only while that dialog is up.
     */
    private Timer countdownTimer = null;
    private TimeoutListener listener;
    private AlertDialog dialog = null;
    /**
     * Posts dialog work to the main thread because both timers run on their own threads. disable()
     * sets it to null, which stops any later dialog or tick from being posted.
     */
    private Handler handler = null;
    /**
     * Written and read on the main thread. It makes ticks that arrive after a button closed the
     * dialog do nothing.
     */
    private boolean dialogShowing = false;
    
    private boolean enabled;
    private int timeoutSeconds;
    /**
     * Wall-clock time of the last activity. It is only updated while timeout is enabled, and when
     * idle tracking starts.
     */
    private long lastActivityMillis;
    private int countdownSeconds;
    private int remainingSeconds;
    
    public SurveyTimeoutManager(Context context) {
        this.context = context;
        this.timeoutSeconds = 10;
        this.countdownSeconds = 10;
        this.enabled = false;
        resetIdleTimer();
        this.idleTimer = null;
        this.handler = new Handler(context.getMainLooper());
    }
    
    
    /**
     * Enable or disable timeout functionality
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Set timeout duration in seconds
     */
    public void setTimeoutSeconds(int seconds) {
        this.timeoutSeconds = seconds;
    }
    
    /**
     * Set listener for timeout events
     */
    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }
    
    /**
     * Set countdown duration before timeout action
     */
    public void setCountdownSeconds(int seconds) {
        this.countdownSeconds = seconds;
    }
    
    /**
     * Start idle timer tracking
     */
    public void startIdleTimer() {
        // A second call while tracking is running is ignored, so only one polling thread exists.
        if (idleTimer != null) {
            return;
        }
        
        // Resets the activity time, even before setEnabled(true), so the full timeout counts from
        // this start.
        lastActivityMillis = System.currentTimeMillis();
        idleTimer = new Timer();
        // The first check runs after 1 second and then every second, so a timeout is detected up
        // to a second late.
        idleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkTimeout();
            }
        }, 1000, 1000);
    }
    
    /**
     * Check if timeout should trigger
     */
    private void checkTimeout() {
        // While disabled, polling continues but never triggers a timeout.
        if (!enabled) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // Uses wall-clock time, so changing the device clock shifts the measured idle time.
        long timeSinceLastActivity = currentTime - lastActivityMillis;
        long timeoutMillis = timeoutSeconds * 1000;
        
        // For example, with timeoutSeconds 10 this fires on the first poll more than 10000 ms
        // after the last activity, which in practice is at 11 seconds.
        if (timeSinceLastActivity > timeoutMillis) {
            // Polling stops before the dialog or callback, so the timeout fires once. The Continue
            // button restarts polling.
            stopIdleTimer();
            
            // A countdown of zero or less skips the dialog, and the listener then runs on the
            // timer thread.
            if (countdownSeconds <= 0) {
                // Immediate timeout - no countdown
                if (listener != null) {
                    listener.onTimeout();
                }
            } else {
                // Show countdown dialog before timeout
                showCountdownDialog();
            }
        }
    }
    
    /**
     * Stop idle timer
     */
    public void stopIdleTimer() {
        if (idleTimer == null) {
            return;
        }
        
        try {
            idleTimer.cancel();
        } catch (Exception e) {
            // Ignore
        }
        
        idleTimer = null;
    }
    
    /**
     * Disable timeout and clean up resources
     */
    public void disable() {
        setEnabled(false);
        stopIdleTimer();
        // Setting the handler to null stops new dialogs and ticks from being posted. A countdown
        // already running is cancelled and its dialog closed.
        handler = null;
        if (countdownTimer != null) {
            dialogShowing = false;
            countdownTimer.cancel();
            countdownTimer = null;
            dialog.dismiss();
        }
    }
    
    /**
     * Reset idle timer (user activity detected)
     */
    public void resetIdleTimer() {
        if (enabled) {
            // Calls while disabled keep the old time. startIdleTimer() resets it again when it
            // starts.
            lastActivityMillis = System.currentTimeMillis();
        }
    }
    
    /**
     * Check if timeout is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Check if idle timer is running
     */
    public boolean isIdleTimerRunning() {
        return idleTimer != null;
    }
    
    /**
     * Show countdown dialog with timeout warning
     */
    private void showCountdownDialog() {
        // Set before the handler check, so the counter resets even when no dialog can be shown.
        remainingSeconds = countdownSeconds;
        
        if (handler == null) {
            return;
        }
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialogShowing = true;
                dialog = AlertDialogFactory.createBuilder(context).create();
                dialog.setTitle(StringIds.timeout_title);
                dialog.setMessage(StringResolver.formatString(context, StringIds.timeout_countdown_message, remainingSeconds));
                dialog.setButton(StringResolver.resolveString(context, StringIds.timeout_continue_button), continueClickListener);
                dialog.setButton2(StringResolver.resolveString(context, StringIds.timeout_expire_button), expireClickListener);
                // The dialog cannot be cancelled, so only the two buttons or the end of the
                // countdown close it.
                dialog.setCancelable(false);
                dialog.show();
                
                // The countdown starts on the main thread, only after the dialog is shown.
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tickCountdown();
                    }
                }, 1000, 1000);
            }
        });
    }
    
    /**
     * User clicked "Continue" button - reset timeout
     */
    private DialogInterface.OnClickListener continueClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            countdownTimer.cancel();
            countdownTimer = null;
            // Restarts polling. While enabled, startIdleTimer() resets the activity time, which
            // gives a full new timeout.
            startIdleTimer();
        }
    };
    
    /**
     * User clicked "Expire" button - trigger timeout
     */
    private DialogInterface.OnClickListener expireClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialogShowing = false;
            countdownTimer.cancel();
            countdownTimer = null;
            
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };
    
    /**
     * Called every second during countdown
     */
    private void tickCountdown() {
        // Decremented on the timer thread and read in the posted runnable. For example, a
        // countdown of 10 shows 10, then 9 down to 2, then the last-second text at 1, and times
        // out at 0, about 10 seconds after the dialog appeared.
        remainingSeconds--;
        
        if (handler == null) {
            return;
        }
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ticks still queued after a button press do nothing.
                if (!dialogShowing) {
                    return;
                }
                
                if (remainingSeconds == 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    
                    if (dialog != null) {
                        dialog.dismiss();
                        
                        // The listener is called only when a dialog exists.
                        if (listener != null) {
                            listener.onTimeout();
                        }
                    }
                } else if (remainingSeconds == 1) {
                    dialog.setMessage(StringResolver.resolveString(context, StringIds.timeout_last_second_message));
                } else {
                    dialog.setMessage(StringResolver.formatString(context, StringIds.timeout_countdown_message, remainingSeconds));
                }
            }
        });
    }
    
    
    /**
     * Check if timeout should be enabled based on session settings
     */
    public static boolean isTimeoutEnabled(SurveySession session) {
        if (session == null) {
            return false;
        }
        
        return session.isValid();
    }
    
    /**
     * Check if the session's timeout flag is set
     */
    public static boolean isTimeoutFlagSet(SurveySession session) {
        if (session == null) {
            return false;
        }
        
        return session.isLocked();
    }
    
    /**
     * Get timeout seconds from session
     */
    public static int getTimeoutSeconds(SurveySession session) {
        if (session == null) {
            return 0;
        }
        
        // An invalid session falls back to getAnsweredCount(). A valid session uses getLastIndex()
        // when it is set.
        if (!session.isValid()) {
            return session.getAnsweredCount();
        }
        
        if (session.hasLastIndex()) {
            return session.getLastIndex();
        }
        
        return session.getAnsweredCount();
    }
    
    /**
     * Get countdown seconds from session
     */
    public static int getCountdownSeconds(SurveySession session) {
        if (session == null) {
            return 0;
        }
        
        // An invalid session, or one without a pending index, uses getTotalCount().
        if (!session.isValid()) {
            return session.getTotalCount();
        }
        
        if (!session.hasPendingIndex()) {
            return session.getTotalCount();
        }
        
        return session.getPendingIndex();
    }
    
    
    /**
     * Check if there should be no timeout
     */
    public static boolean hasNoTimeout(SurveySession session) {
        if (session == null) {
            return true;
        }
        
        // Only exactly 0 counts as no timeout. Negative values do not.
        if (getTimeoutSeconds(session) == 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Check if the timeout will be enabled
     */
    public static boolean isTimeoutEnforced(SurveySession session) {
        if (session == null) {
            return false;
        }
        
        return session.hasLastIndex();
    }
    
    /**
     * Check if it will be necessary to display a timeout warning alert
     */
    public static boolean needsTimeoutWarning(SurveySession session) {
        if (session == null) {
            return false;
        }
        
        // A hidden session needs the warning when it is invalid, or when it is valid with a
        // non-zero last index.
        if (session.isHidden() && (session.isValid() == false || session.getLastIndex() != 0)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Check if there should be no countdown
     */
    public static boolean hasNoCountdown(SurveySession session) {
        if (session == null) {
            return true;
        }
        
        // Only exactly 0 counts as no countdown. Negative values count as having one.
        if (getCountdownSeconds(session) == 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Check if the timeout alert will be enabled
     */
    public static boolean usesCountdown(SurveySession session) {
        if (session == null) {
            return false;
        }
        
        return session.hasPendingIndex();
    }
}
