/*
 * A section record with local and remote ids, a session id, a sort order and a title. The public
 * constructor copies the session id from a SurveySession, and equals compares all five fields.
 */
package app.model;

public class Section {


    private Long remoteId = null;
    private long localId;
    private long sessionId;
    private long sortOrder;
    private String title;


    public Section(SurveySession session) {
        // localId and sortOrder start at 0, the title is "" and remoteId is null.
        this(0,session.getSessionId(),0,"");
    }


    protected Section(long localId, long sessionId, long sortOrder, String title) {
        this.localId = localId;
        this.sessionId = sessionId;
        this.sortOrder = sortOrder;
        this.title = title;
    }


    public Long getRemoteId() {
        return remoteId;
    }


    public String getTitle() {
        return title;
    }


    public long getLocalId() {
        return localId;
    }


    public long getSessionId() {
        return sessionId;
    }


    public long getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(!(o instanceof  Section)){
            return false;
        }

        Section that = (Section)o;

        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.localId,that.localId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sessionId,that.sessionId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sortOrder,that.sortOrder)){
            return false;
        }
        if(!DataUtils.equalStrings(this.title,that.title)){
            return false;
        }
        return true;
    }


    /**
     * Option's public constructor reads this value as its session id, so set it before building
     * options from this section.
     */
    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setLocalId(long localId) {
        this.localId = localId;
    }


    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

}
