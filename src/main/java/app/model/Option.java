/*
 * An option record with local and remote ids, a session id and a title. The public constructor
 * takes its session id from a section's remote id, and equals and hashCode cover all four fields.
 */
package app.model;

import java.util.Objects;

public class Option {

    private Long remoteId = null;
    private long localId;
    private long sessionId;
    private String title;


    public Option(Section section) {
        // The section's remote id is unboxed into sessionId, so Section.setRemoteId must have been
        // called first or a NullPointerException is thrown. localId is 0 and the title is "".
        this(0,section.getRemoteId(),"");
    }


    protected Option(long localId, long sessionId, String title) {
        this.localId = localId;
        this.sessionId = sessionId;
        this.title = title;
    }


    public long getSessionId() {
        return sessionId;
    }


    public String getTitle() {
        return title;
    }


    public long getLocalId() {
        return localId;
    }


    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(!(o instanceof Option)){
            return false;
        }

        Option that = (Option)o;

        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.localId,that.localId)){
            return false;
        }

        if(!DataUtils.equalLongs(this.sessionId,that.sessionId)){
            return false;
        }
        if(!DataUtils.equalStrings(this.title,that.title)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Hashes the same four fields that equals compares.
        return Objects.hash(remoteId, localId, sessionId, title);
    }
}
