/*
 * Builds the survey view for a set of elements: one element gives a SingleScreenSurveyView, two or
 * more give a MultiScreenSurveyView with one screen per element in array order, and a null or
 * empty array logs a warning and yields null.
 */
package app.survey.view;

import app.error.dialog.Logger;
import app.model.SurveyElement;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.surveyscreen.SurveyScreenFactory;
import com.teltaria.engine.surveyscreen.SurveyScreenView;

import tracking.ViewTracker;

public class SurveyViewFactory {

    public static BaseSurveyView create(SurveyActivityHost activity, SurveyElement[] elements) {
        if (elements == null || elements.length == 0) {
            Logger.warn(SurveyViewFactory.class, "Unable to create survey view. View will have no screens.");
            return null;
        }
        if (elements.length == 1) {
            return createSingle(activity, elements[0]);
        }
        return createMulti(activity, elements);
    }

    private static SingleScreenSurveyView createSingle(SurveyActivityHost activity, SurveyElement element) {
        SingleScreenSurveyView view = new SingleScreenSurveyView(activity);
        // Registered with ViewTracker before its screens are created, and BaseSurveyView.destroy()
        // removes it again. Each screen is built with this view as its host.
        ViewTracker.track(view);
        SurveyScreenView surveyScreen = SurveyScreenFactory.create(activity.getActivity(), element, view);
        view.setSurveyScreen(surveyScreen);
        return view;
    }

    private static MultiScreenSurveyView createMulti(SurveyActivityHost activity, SurveyElement[] elements) {
        MultiScreenSurveyView view = new MultiScreenSurveyView(activity);
        ViewTracker.track(view);
        for (SurveyElement element : elements) {
            SurveyScreenView surveyScreen = SurveyScreenFactory.create(activity.getActivity(), element, view);
            view.addScreen(surveyScreen);
        }
        return view;
    }

}
