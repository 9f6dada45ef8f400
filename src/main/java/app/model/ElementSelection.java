/*
 * Records one selection on a screen: screen id, element id, index, and optional choice and group
 * ids, plus a record id set later. Both public constructors fill the fields from a SurveyElement
 * and a LocationResult. The second also takes a choice id from an ElementPosition's record id.
 * groupId always starts null, and no setter changes it.
 */
package app.model;

public class ElementSelection {
    /**
     * Write-only through setRecordId, yet still part of equals.
     */
    private Long recordId = null;
    private long screenId;
    private long elementId;
    private long index;
    private Long choiceId;
    private Long groupId;

    /**
     * The element's sort order becomes screenId, the location id becomes elementId and the
     * element's parent id becomes index. The parent id is unboxed, so a null one throws
     * NullPointerException.
     */
    public ElementSelection(SurveyElement targetElement, LocationResult screenLocation) {
        this(targetElement.getSortOrder(), screenLocation.getId(), targetElement.getParentId(), null, null);
    }

    /**
     * choiceId takes the position's record id, which is still null unless
     * ElementPosition.setRecordId has run.
     */
    public ElementSelection(SurveyElement element, LocationResult location, ElementPosition position) {
        this(element.getSortOrder(), location.getId(), element.getParentId(), position.getRecordId(), null);
    }

    public Long getGroupId() {
        return groupId;
    }

    public long getIndex() {
        return index;
    }

    public Long getChoiceId() {
        return choiceId;
    }

    public long getScreenId() {
        return screenId;
    }

    public long getElementId() {
        return elementId;
    }

    public void setRecordId(Long value) {
        recordId = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElementSelection)) {
            return false;
        }
        ElementSelection that = (ElementSelection) other;
        if (!DataUtils.equalLongs(recordId, that.recordId)) {
            return false;
        }
        if (!DataUtils.equalLongs(screenId, that.screenId)) {
            return false;
        }
        if (!DataUtils.equalLongs(elementId, that.elementId)) {
            return false;
        }
        if (!DataUtils.equalLongs(index, that.index)) {
            return false;
        }
        if (!DataUtils.equalLongs(choiceId, that.choiceId)) {
            return false;
        }
        if (!DataUtils.equalLongs(groupId, that.groupId)) {
            return false;
        }
        return true;
    }

    /**
     * All values are kept as given.
     */
    protected ElementSelection(long screenId, long elementId, long index, Long choiceId, Long groupId) {
        super();
        this.screenId = screenId;
        this.elementId = elementId;
        this.index = index;
        this.choiceId = choiceId;
        this.groupId = groupId;
    }
}
