/*
 * Records where a survey element sits: a screen id, sort order, parent id, page number and a
 * count, plus a record id assigned later. The public constructor copies these from a SurveyElement
 * and a LocationResult and starts count at 0. Afterwards only recordId and count can change, and
 * equals compares all six fields.
 */
package app.model;

public class ElementPosition {
    /**
     * Null until setRecordId; ElementSelection's three-argument constructor reads it as a choice
     * id.
     */
    private Long recordId = null;
    private long screenId;
    private long sortOrder;
    private long parentId;
    private long pageNumber;
    private long count;

    /**
     * The location id becomes screenId and the element index becomes pageNumber; a null parent id
     * on the element throws NullPointerException when unboxed into the long parentId.
     */
    public ElementPosition(SurveyElement targetElement, LocationResult location) {
        this(location.getId(), targetElement.getSortOrder(), targetElement.getParentId(), targetElement.getIndex(), 0L);
    }

    public Long getRecordId() {
        return recordId;
    }

    public long getPageNumber() {
        return pageNumber;
    }

    public long getParentId() {
        return parentId;
    }

    public long getCount() {
        return count;
    }

    public long getScreenId() {
        return screenId;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    /**
     * Compares this position's parentId with the given element's parent id; the Long is unboxed,
     * so an element with a null parent id throws NullPointerException.
     */
    public boolean isChildOf(SurveyElement parentElement) {
        return parentId == parentElement.getParentId();
    }

    public void setRecordId(Long value) {
        recordId = value;
    }

    public void setCount(long value) {
        count = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElementPosition)) {
            return false;
        }
        ElementPosition that = (ElementPosition) other;
        if (!DataUtils.equalLongs(recordId, that.recordId)) {
            return false;
        }
        if (!DataUtils.equalLongs(screenId, that.screenId)) {
            return false;
        }
        if (!DataUtils.equalLongs(sortOrder, that.sortOrder)) {
            return false;
        }
        if (!DataUtils.equalLongs(parentId, that.parentId)) {
            return false;
        }
        if (!DataUtils.equalLongs(pageNumber, that.pageNumber)) {
            return false;
        }
        if (!DataUtils.equalLongs(count, that.count)) {
            return false;
        }
        return true;
    }

    protected ElementPosition(long screenId, long sortOrder, long parentId, long pageNumber, long count) {
        super();
        this.screenId = screenId;
        this.sortOrder = sortOrder;
        this.parentId = parentId;
        this.pageNumber = pageNumber;
        this.count = count;
    }
}
