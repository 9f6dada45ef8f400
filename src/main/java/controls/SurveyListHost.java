/*
 * Callbacks the survey lists use to redraw the window, reach its activity and reload the surveys.
 */
package controls;

import com.teltaria.engine.activity.SurveyActivityHost;

/** The survey window as the survey and result lists see it. */
public interface SurveyListHost {
    void refreshView();

    SurveyActivityHost getActivity();

    void reloadSurveys(boolean refresh);
}
