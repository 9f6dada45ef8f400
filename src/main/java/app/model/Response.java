/*
 * A survey response record with ids, a title, notes, a creation time and a completion flag. The
 * no-argument constructor leaves createdAt null until setCreatedAtNow stamps the current time.
 * equals compares createdAt only to the second through DataUtils.equalTimestamps, and hashCode
 * does not use it.
 */
package app.model;

import java.sql.Timestamp;
import java.util.Objects;

public class Response {



    private Long remoteId = null;

    private long localId;

    private String title;

    private long sessionId;

    private String notes;

    private Timestamp createdAt;

    private boolean complete;


    /**
     * Local and session ids are 0, title and notes are "", and the response is not complete.
     */
    public Response() {
        this(0,"",0,"",null,false);
    }


    protected Response(long localId, String title, long sessionId, String notes,
                       Timestamp createdAt, boolean complete) {
        this.localId = localId;
        this.title = title;
        this.sessionId = sessionId;
        this.notes = notes;
        this.createdAt = createdAt;
        this.complete = complete;
    }


    public String getTitle() {
        return title;
    }


    public String getNotes() {
        return notes;
    }


    public Timestamp getCreatedAt() {
        return createdAt;
    }


    public Long getRemoteId() {
        return remoteId;
    }


    public long getLocalId() {
        return localId;
    }


    public long getSessionId() {
        return sessionId;
    }


    public boolean isComplete() {
        return complete;
    }

    /**
     * A null createdAt equals only another null createdAt. Two set times count as equal when they
     * format to the same second.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(!(o instanceof Response)){
            return false;
        }
        Response that = (Response)o;

        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.localId,that.localId)){
            return false;
        }
        if(!DataUtils.equalStrings(this.title,that.title)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sessionId,that.sessionId)){
            return false;
        }
        if(!DataUtils.equalStrings(this.notes,that.notes)){
            return false;
        }
        if(!DataUtils.equalTimestamps(this.createdAt,that.createdAt)){
            return false;
        }
        if(!DataUtils.equalBooleans(this.complete,that.complete)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // createdAt is left out: equals compares it in whole seconds.
        return Objects.hash(remoteId, localId, title, sessionId, notes, complete);
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setNotes(String notes) {
        this.notes = notes;
    }


    public void setComplete(boolean complete) {
        this.complete = complete;
    }


    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }


    public void setLocalId(long localId) {
        this.localId = localId;
    }


    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Overwrites any earlier value with the current wall-clock time, milliseconds included. Only
     * whole seconds count in equals.
     */
    public void setCreatedAtNow() {
        this.createdAt = DataUtils.currentTimestamp();
    }

}
