/*
 * A label record with local and remote ids, a session id, a code, text and an optional hint. The
 * public constructor builds it from a survey element, and equals compares all six fields with the
 * null-aware DataUtils helpers.
 */
package app.model;

public class Label {

    private Long remoteId = null;

    private long localId;

    private long sessionId;

    private String code;

    private String text;

    private String hint;


    public Label(SurveyElement element) {
        // The session id is taken from the element's parent id. The local id is 0, the code is "",
        // and text and hint start null.
        this(0,element.getParentId(),"",null,null);
    }


    protected Label(long localId, long sessionId, String code,
                    String text, String hint) {
        this.localId = localId;
        this.sessionId = sessionId;
        this.code = code;
        this.text = text;
        this.hint = hint;
    }


    public String getHint() {
        return hint;
    }


    public String getText() {
        return text;
    }


    public long getLocalId() {
        return localId;
    }


    public String getCode() {
        return code;
    }


    public long getSessionId() {
        return sessionId;
    }

    /**
     * Every field takes part, including remoteId, which stays null until setRemoteId.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(!(o instanceof Label)){
            return false;
        }

        Label that = (Label)o;

        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.localId,that.localId)){
            return false;
        }

        if(!DataUtils.equalLongs(this.sessionId,that.sessionId)){
            return false;
        }
        if(!DataUtils.equalStrings(this.code,that.code)){
            return false;
        }
        if(!DataUtils.equalStrings(this.text,that.text)){
            return false;
        }
        if(!DataUtils.equalStrings(this.hint,that.hint)){
            return false;
        }
        return true;
    }


    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }


    public void setLocalId(long localId) {
        this.localId = localId;
    }


    /**
     * Unlike the constructor, this setter accepts null, and equalStrings then treats it as a value
     * in its own right.
     */
    public void setCode(String code) {
        this.code = code;
    }

}
