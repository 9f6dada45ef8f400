/*
 * Holds one action record: its ids, a numeric type code, title, message and list position. The
 * type code is stored as a plain int and turned into an ActionType only when getType reads the
 * static code table, so unknown codes, including the 0 that new actions start with, become NONE.
 * The title and message setters replace null with "", while the constructors store whatever they
 * are given. equals and hashCode cover the same nine fields, and title is not among them.
 */
package app.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Action {

    public static enum ActionType {
        SHOW, HIDE, MSGBOX, WARNING, STOP, NONE
    }


    /**
     * Maps stored type codes 1 to 5 to their ActionType. NONE has no code, so any other value
     * falls through to NONE in getType. The annotation silences the Android lint hint to use
     * SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, ActionType> actionsByCode = new HashMap<Integer, ActionType>();
    static
    {
         actionsByCode.put(1, ActionType.SHOW);
         actionsByCode.put(2, ActionType.HIDE);
         actionsByCode.put(3, ActionType.MSGBOX);
         actionsByCode.put(4, ActionType.WARNING);
         actionsByCode.put(5, ActionType.STOP);
    }

    /**
     * Builds a new action in the given session with no target, next or rule id, type code 0 (read
     * back as NONE), empty message and title, and position 0.
     */
    public Action(long localId, SurveySession session) {
        this(localId,session.getSessionId(),null,null,null,0,"","",0);
    }

    private Long remoteId = null;
    private long localId;
    private long sessionId;
    private Long targetId;
    private Long nextId;
    private Long ruleId;
    private int typeCode;
    private String title;
    private String message;
    private long position;

    /**
     * The message parameter comes before the title, the reverse of the getter order, so callers
     * must pass them in this order.
     */
    protected Action(long localId, long sessionId, Long targetId, Long nextId, Long ruleId,
                     int typeCode, String message, String title, long position) {
        this.localId = localId;
        this.sessionId = sessionId;
        this.targetId = targetId;
        this.nextId = nextId;
        this.ruleId = ruleId;
        this.typeCode = typeCode;
        this.message = message;
        this.title = title;
        this.position = position;
    }


    public String getTitle() {
        return title;
    }


    public String getMessage() {
        return message;
    }

    public Long getRuleId() {
        return ruleId;
    }


    public Long getRemoteId() {
        return remoteId;
    }


    public long getPosition() {
        return position;
    }


    public Long getNextId() {
        return nextId;
    }


    /**
     * For example, typeCode 3 gives MSGBOX, while 0 or 9 give NONE because those codes are not in
     * the table.
     */
    public ActionType getType() {
        if(!actionsByCode.containsKey(typeCode)){
            return ActionType.NONE;
        }
        return actionsByCode.get(typeCode);
    }


    public int getTypeCode() {
        return typeCode;
    }


    public long getLocalId() {
        return localId;
    }


    public Long getTargetId() {
        return targetId;
    }


    public long getSessionId() {
        return sessionId;
    }


    public void setTitle(String title) {
        if(title == null){
            this.title = "";
        }
        else {
            this.title = title;
        }
    }


    public void setMessage(String message) {
        if(message == null){
            this.message = "";
        }
        else {
            this.message = message;
        }
    }


    public void setRuleId(Long id) {
        this.ruleId = id;
    }


    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }


    public void setPosition(long position) {
        this.position = position;
    }


    public void setNextId(Long nextId) {
        this.nextId = nextId;
    }


    /**
     * A null code is stored as 0, which getType reports as NONE.
     */
    public void setTypeCode(Integer code) {
        if(code == null){
            this.typeCode = 0;
        }
        else {
            this.typeCode = code;
        }
    }


    public void setTargetId(Long id) {
        this.targetId = id;
    }

    /**
     * The primitive long and int fields are boxed into the null-aware DataUtils helpers. Title is
     * not compared, so two actions that differ only in title are equal.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(!(o instanceof Action)){
            return false;
        }
        Action that = (Action)o;

        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.localId,that.localId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sessionId,that.sessionId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.targetId,that.targetId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.nextId,that.nextId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.ruleId,that.ruleId)){
            return false;
        }
        if(!DataUtils.equalIntegers(this.typeCode,that.typeCode)){
            return false;
        }
        if(!DataUtils.equalStrings(this.message,that.message)){
            return false;
        }
        if(!DataUtils.equalLongs(this.position,that.position)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Hashes exactly the fields that equals compares, so equal actions always share a hash
        // code.
        return Objects.hash(remoteId, localId, sessionId, targetId, nextId, ruleId, typeCode, message, position);
    }

}
