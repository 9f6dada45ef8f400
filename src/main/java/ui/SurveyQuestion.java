/*
 * Holds one question text, fixed at construction and returned unchanged by getText.
 */
package ui;

/** A question text the survey window displays. */
public class SurveyQuestion {

    private final String text;

    public SurveyQuestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
