/*
 * Maps a survey element's type to the screen class that presents it, builds that screen, and
 * registers it with ViewTracker before returning it. Several types share one screen class. Any
 * type not listed falls back to a plain InformationScreenView, so every element gets some screen.
 */
package com.teltaria.engine.surveyscreen;

import android.app.Activity;

import app.model.SurveyElement;
import tracking.ViewTracker;

/** Makes the screen for a survey element's type. */
public class SurveyScreenFactory {

    public static SurveyScreenView create(Activity activity, SurveyElement element, SurveyHost host) {
        SurveyScreenView screen;
        // Grouped case labels fall through to one class; for example, a DropDown element gets a
        // ChoiceScreenView.
        switch (element.getType()) {
            case Text:
            case DateTime:
            case Interval:
            case Barcode:
                screen = new InputScreenView(activity, element, host);
                break;
            case Select:
            case DropDown:
            case Scale:
            case Matrix:
                screen = new ChoiceScreenView(activity, element, host);
                break;
            case Signature:
                screen = new SignatureScreenView(activity, element, host);
                break;
            case Media:
                screen = new MediaScreenView(activity, element, host);
                break;
            case Ranking:
                screen = new RankingScreenView(activity, element, host);
                break;
            case Gps:
                screen = new GpsScreenView(activity, element, host);
                break;
            default:
                screen = new InformationScreenView(activity, element, host);
                break;
        }
        // Every screen is tracked, whichever branch built it.
        ViewTracker.track(screen);
        return screen;
    }
}
