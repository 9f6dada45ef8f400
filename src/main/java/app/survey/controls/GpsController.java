package app.survey.controls;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.Logger;
import app.error.dialog.StringIds;
import app.error.dialog.SurveyScreen;

import app.model.LocationResult;
import app.model.SurveyElement.ElementType;
import app.model.SurveySession;
import app.model.SurveySetting;
import app.model.SurveySetting.SettingKey;

import data.SurveyQueries;

import location.LocationInfo;
import location.LocationProvider;
import location.LocationUpdates;

import app.error.dialog.AlertDialogFactory;

/**
 * Controls GPS/Location services for the survey.
 * Handles starting/stopping location tracking and checking availability.
 */
public class GpsController implements LocationUpdates.Listener {
    
    private Context context;
    private LocationInfo locationInfo;
    /**
     * Tracks whether this object is registered as a listener with LocationProvider.
     */
    private boolean gpsUpdateStarted = false;
    
    public GpsController(Context context) {
        this.context = context;
        // Starts from the shared instance. Location updates and startUpdates replace it.
        this.locationInfo = LocationInfo.getInstance();
    }
    
    /**
     * Check if the survey contains GPS elements.
     */
    public static boolean surveyHasGpsElements(Context context, SurveySession session) {
        long gpsCount;
        try {
            gpsCount = SurveyQueries.countElements(context, session, ElementType.Gps);
        } catch (AppException e) {
            Logger.error(GpsController.class, e);
            return false;
        }
        // A failed count is logged and treated as no GPS elements.
        return gpsCount > 0L;
    }
    
    /**
     * Check if the screen's CaptureGPSInformation attribute is set.
     */
    public static boolean isGpsCaptureEnabled(SurveyScreen screen) {
        SurveySetting setting = screen.getAttribute(SettingKey.CaptureGPSInformation);
        if (setting == null) {
            return false;
        }
        
        return setting.asBoolean();
    }
    
    /**
     * Check if the current location information is valid.
     */
    private boolean hasLocation() {
        LocationInfo info = this.locationInfo;
        if (info == null) {
            return false;
        }
        return info.isValid();
    }
    
    /**
     * Stop GPS updates.
     */
    public void stopGps() {
        setGpsUpdateStarted(false);
    }
    
    /**
     * Check if GPS provider is available on the device.
     *
     * @return true if GPS provider exists, false otherwise
     */
    public boolean isGpsAvailable() {
        return LocationProvider.isAvailable(context);
    }
    
    /**
     * Check if GPS updates are currently started.
     *
     * @return true if updates have been started, false otherwise
     */
    public boolean isGpsUpdateStarted() {
        return gpsUpdateStarted;
    }
    
    /**
     * Set whether GPS updates should be started.
     *
     * @param started true to start GPS updates, false to stop
     */
    public void setGpsUpdateStarted(boolean started) {
        if (gpsUpdateStarted == started) {
            return;
        }
        
        // The flag changes before the provider calls; a failed startUpdates sets it back.
        gpsUpdateStarted = started;
        
        if (started) {
            try {
                // If this fails, the previous location info is kept and no listener is registered.
                locationInfo = LocationProvider.startUpdates(context);
            } catch (Exception e) {
                e.printStackTrace();
                gpsUpdateStarted = false;
                return;
            }
            LocationProvider.requestUpdates(context, this);
        } else {
            LocationProvider.removeUpdates(context, this);
            LocationProvider.stopUpdates(context);
        }
    }
    
    /**
     * Show dialog to prompt user to enable location services in settings.
     */
    public void showLocationSettingsDialog() {
        AlertDialogFactory.showAlertDialog(context, 
                StringIds.location_disabled_title, 
                StringIds.location_disabled_message, 
                StringIds.location_settings_button, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings. Nothing here checks whether the user
                        // turned location on.
                        context.startActivity(intent);
                    }
                }, 
                StringIds.cancel, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // User declined to enable GPS
                    }
                });
    }
    
    /**
     * Write the current location and its status into the result.
     */
    public void applyLocation(LocationResult result) {
        if (result == null) {
            return;
        }
        
        // Disabled updates are recorded as a status, so the result shows why no location was
        // stored.
        if (!gpsUpdateStarted) {
            result.setStatus(LocationResult.LocationStatus.LocationRequiredByDisabled);
            return;
        }
        
        // Without a valid fix, the result's location and status are left unchanged.
        if (!hasLocation()) {
            return;
        }
        
        if (locationInfo == null) {
            locationInfo = LocationInfo.getInstance();
        }
        
        result.setLocation(locationInfo.getLatitude(), locationInfo.getLongitude(),
                locationInfo.getAltitude(), locationInfo.getAccuracy());
        result.setStatus(LocationResult.LocationStatus.LocationOk);
    }
    
    /**
     * LocationUpdates.Listener implementation.
     * Called with updated location information; null resets it to the default instance.
     *
     * @param info the updated location information
     */
    @Override
    public void onLocationUpdate(LocationInfo info) {
        // A null update falls back to the shared instance, so locationInfo stays non-null.
        if (info == null) {
            locationInfo = LocationInfo.getInstance();
        } else {
            locationInfo = info;
        }
    }
    
    /**
     * Get the required accuracy for location fixes.
     *
     * @return required accuracy
     */
    @Override
    public double getAccuracyRequired() {
        // Passed to the location listener; the same value is used for every survey.
        return 50d;
    }
}
