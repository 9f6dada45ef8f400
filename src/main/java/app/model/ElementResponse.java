/*
 * Tracks one response for a screen: the screen id, an index, a start time, completion and loop
 * state, display texts, and optional parent and survey ids. Both public constructors stamp
 * startedAt with DataUtils.currentTimestamp(), set complete to false and leave loopId and parentId
 * null. surveyId is filled later through setSurveyId. resetStartedAt restamps the time, and
 * because equals compares startedAt, two otherwise identical responses made at different moments
 * are not equal.
 */
package app.model;

import java.sql.Timestamp;

public class ElementResponse {
    /**
     * Null until setSurveyId, because no constructor takes it.
     */
    private Long surveyId = null;
    private long screenId;
    private long index;
    private Timestamp startedAt;
    private boolean complete;
    private Long loopId;
    private String subtitle;
    private String title;
    private String hint;
    private String footer;
    private Long parentId;

    /**
     * The texts come from the element, except that footer receives the element's type name; the
     * location id becomes screenId and the element index becomes index.
     */
    public ElementResponse(LocationResult location, SurveyElement element) {
        this(location.getId(), element.getIndex(), DataUtils.currentTimestamp(), false, null, element.getSubtitle(), element.getTitle(), element.getHint(), element.getTypeName(), null);
    }

    public Long getSurveyId() {
        return surveyId;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getLoopId() {
        return loopId;
    }

    public Timestamp getStartedAt() {
        return startedAt;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public long getScreenId() {
        return screenId;
    }

    /**
     * True only after setLoopId receives a non-null value, since both public constructors start
     * with loopId null.
     */
    public boolean hasLoopId() {
        return loopId != null;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setSurveyId(Long value) {
        surveyId = value;
    }

    public void setParentId(Long value) {
        parentId = value;
    }

    public void setLoopId(Long value) {
        loopId = value;
    }

    public void setStartedAt(Timestamp value) {
        startedAt = value;
    }

    public void setComplete(boolean value) {
        complete = value;
    }

    /**
     * Overwrites any value given through setStartedAt, which changes the result of equals against
     * a copy made earlier.
     */
    public void resetStartedAt() {
        startedAt = DataUtils.currentTimestamp();
    }

    /**
     * Here id becomes index, title is "" and hint is null, while subtitle and footer are stored as
     * given.
     */
    public ElementResponse(LocationResult location, long id, String subtitle, String footer) {
        this(location.getId(), id, DataUtils.currentTimestamp(), false, null, subtitle, "", null, footer, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElementResponse)) {
            return false;
        }
        ElementResponse that = (ElementResponse) other;
        if (!DataUtils.equalLongs(surveyId, that.surveyId)) {
            return false;
        }
        if (!DataUtils.equalLongs(screenId, that.screenId)) {
            return false;
        }
        if (!DataUtils.equalLongs(index, that.index)) {
            return false;
        }
        if (!DataUtils.equalTimestamps(startedAt, that.startedAt)) {
            return false;
        }
        if (!DataUtils.equalBooleans(complete, that.complete)) {
            return false;
        }
        if (!DataUtils.equalLongs(loopId, that.loopId)) {
            return false;
        }
        if (!DataUtils.equalStrings(subtitle, that.subtitle)) {
            return false;
        }
        if (!DataUtils.equalStrings(title, that.title)) {
            return false;
        }
        if (!DataUtils.equalStrings(hint, that.hint)) {
            return false;
        }
        if (!DataUtils.equalStrings(footer, that.footer)) {
            return false;
        }
        if (!DataUtils.equalLongs(parentId, that.parentId)) {
            return false;
        }
        return true;
    }

    protected ElementResponse(long screenId, long index, Timestamp startedAt, boolean complete, Long loopId, String subtitle, String title, String hint, String footer, Long parentElementId) {
        super();
        this.screenId = screenId;
        this.index = index;
        this.startedAt = startedAt;
        this.complete = complete;
        this.loopId = loopId;
        this.subtitle = subtitle;
        this.title = title;
        this.hint = hint;
        this.footer = footer;
        this.parentId = parentElementId;
    }
}
