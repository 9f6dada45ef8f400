/*
 * A plain type with an empty callback interface and a constructor that takes one such callback.
 */
package model;

/** An item a screen creates through the survey controller; its callback declares nothing to call. */
public class SurveyItem {

    public interface Callback {
    }

    public SurveyItem(Callback callback) {
    }

}
