/*
 * Getter-only screen record that forms a tree through getChildren. getQuestions yields Badge
 * objects and getAnswers yields TrackedItem objects.
 */
package app.json;

import java.util.List;
import java.util.Map;

public interface Document
{
    long getId();

    String getTitle();

    String getText();

    String getSlug();

    String getInformationImage();

    Map<String, String> getOptions();

    /**
     * Boxed, so it may be null, as getParentId and getModified may be; getNextScreenId is
     * primitive and cannot be.
     */
    Long getDefaultNextScreenId();

    List<Document> getChildren();

    String getAuthor();

    List<Badge> getQuestions();

    Long getParentId();

    String getUrl();

    long getNextScreenId();

    String getInstruction();

    String getState();

    long getQuestionNumber();

    List<TrackedItem> getAnswers();

    Long getModified();

    boolean isNextScreenLinked();

    String getTypeName();
}
