package callback;

/** A screen's listener for the survey's lifecycle, registered with the survey window. */
public interface SurveyLifecycleListener {
}
