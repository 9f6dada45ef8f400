package callback;

/** A screen's callback, registered with the survey window. */
public interface SurveyCallback {
}
