/*
 * Mutable holder for an offset, an optional anchor id, a page index, an optional deadline and an
 * enabled flag. The no-argument constructor sets zeros, nulls and disabled.
 */
package app.model;

public class Choice {
    private long offset;

    private Long anchorId;

    private int pageIndex;

    private Long deadline;

    private boolean enabled;

    public Choice() {
        this(0,null,0,null,false);
    }

    protected Choice(long offset, Long anchorId, int pageIndex,
                     Long deadline, boolean enabled) {
        this.offset = offset;
        this.anchorId = anchorId;
        this.pageIndex = pageIndex;
        this.deadline = deadline;
        this.enabled = enabled;
    }


    public long getOffset() {
        return offset;
    }


    public Long getAnchorId() {
        return anchorId;
    }


    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * Only the presence of a deadline can be read, never its value. Passing null to setDeadline
     * clears it.
     */
    public boolean hasDeadline() {
        return deadline != null;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setOffset(long offset) {
        this.offset = offset;
    }


    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


}
