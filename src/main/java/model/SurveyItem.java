package model;

/** An item a screen creates through the survey controller, with the callback it reports to. */
public class SurveyItem {

    public interface Callback {
    }

    private final Callback callback;

    public SurveyItem(Callback callback) {
        this.callback = callback;
    }

}
