/*
 * Polls GpsController once a second while the screen is attached: each round copies the latest
 * location into the survey result, shows either the coordinates with accuracy or a waiting text,
 * and revalidates. Polling starts in onAttachScreen and stops, along with the GPS, in onDetach;
 * saving applies the location once more before writing the result.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.StringIds;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.survey.controls.GpsController;
import core.SurveyErrors;
import data.Database;

/**
 * A screen that shows the current location fix from GpsController and stores it in the survey
 * result when the answer is saved. A required fix must be present.
 */
@SuppressLint("ViewConstructor")
public class GpsScreenView extends InformationScreenView {

    private final GpsController gps;
    private final TextView fixText;

    private final Runnable showFix = new Runnable() {
        @Override
        public void run() {
            LocationResult result = getSurveyResult();
            gps.applyLocation(result);
            fixText.setText(hasFix(result)
                    ? getFormattedString(StringIds.gpsFix, result.getLatitude(), result.getLongitude(), result.getAccuracy())
                    : getLocalizedString(StringIds.gpsWaiting));
            validateAndNotify();
            // Reposting itself makes the one-second loop; removeCallbacks in onDetach is what ends
            // it.
            postDelayed(this, 1000);
        }
    };

    public GpsScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        gps = new GpsController(context);
        fixText = new TextView(context);
        getContentFrame().addView(fixText);
    }

    private static boolean hasFix(LocationResult result) {
        // Only the LocationOk status counts as a fix; any other status shows the waiting text and
        // fails a required screen.
        return result.getStatusCode() == LocationResult.toStatusCode(LocationResult.LocationStatus.LocationOk);
    }

    @Override
    protected boolean validateInput() {
        return !getScreen().isRequired() || hasFix(getSurveyResult());
    }

    @Override
    protected void onAttachScreen() {
        // the survey window asks to turn the location on
        gps.setGpsUpdateStarted(true);
        post(showFix);
    }

    @Override
    protected void onDetach() {
        removeCallbacks(showFix);
        gps.stopGps();
    }

    @Override
    protected void onLoadResultData() {
        LocationResult result = getSurveyResult();
        gps.applyLocation(result);
        try {
            Database.save(getContext(), result);
        } catch (ErrorDialogs.AppException e) {
            // A failed write surfaces as a technical survey error rather than a screen-load error.
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYTECHNICALERROR, e.getException());
        }
    }
}
