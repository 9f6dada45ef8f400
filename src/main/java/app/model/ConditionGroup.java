/*
 * A node in a tree of condition groups. It has an integer connector code that typeOf reads as AND,
 * OR or NONE, plus a next id, a source id, an end time and a parent id that is set afterwards. The
 * two public constructors differ in which of the action's and parent's ids they copy, and both
 * start with code 0 (NONE) and a null parentId.
 */
package app.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class ConditionGroup {

    public static enum Connector {
        AND, OR, NONE
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Connector> typesByCode = new HashMap<Integer, Connector>();
    static
    {
        // Only codes 1 and 2 have connectors, and every other code reads as NONE.
        typesByCode.put(1, Connector.AND);
        typesByCode.put(2, Connector.OR);
    }


    /**
     * The action's remote id fills both nextId and endTime. Unboxing it into the long endTime
     * throws NullPointerException if it is null. sourceId starts null.
     */
    public ConditionGroup(long groupId, Action action) {
        this(groupId,action.getRemoteId(),null,0,action.getRemoteId());
    }

    /**
     * nextId is null, sourceId takes the parent group's parentId, and endTime is the action's
     * remote id, which must be non-null. This group's own parentId stays null until setParentId.
     */
    public ConditionGroup(long groupId,ConditionGroup parent, Action action) {
        this(groupId,null,parent.getParentId(),0,action.getRemoteId());
    }


    private Long parentId = null;
    private long groupId;
    private Long nextId;
    private Long sourceId;
    private int code;
    private long endTime;

    protected ConditionGroup(long groupId, Long nextId,Long sourceId, int code,long endTime) {
        this.groupId = groupId;
        this.nextId = nextId;
        this.sourceId = sourceId;
        this.code = code;
        this.endTime = endTime;
    }

    /**
     * For example, typeOf(2) gives OR, and typeOf(0) or typeOf(3) give NONE.
     */
    public static Connector typeOf(int code){
        if(!typesByCode.containsKey(code)){
            return Connector.NONE;
        }
        return typesByCode.get(code);
    }


    public long getGroupId() {
        return groupId;
    }


    public Long getSourceId() {
        return sourceId;
    }


    public Long getParentId() {
        return parentId;
    }


    public long getEndTime() {
        return endTime;
    }


    public Long getNextId() {
        return nextId;
    }


    public int getCode() {
        return code;
    }

    /**
     * endTime is not part of the comparison.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(!(o instanceof ConditionGroup)){
            return false;
        }

        ConditionGroup that = (ConditionGroup)o;
        if(!DataUtils.equalLongs(this.parentId,that.parentId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.groupId,that.groupId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.nextId,that.nextId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sourceId,that.sourceId)){
            return false;
        }
        if(!DataUtils.equalIntegers(this.code,that.code)){
            return false;
        }
        return true;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }


    /**
     * A null code is stored as 0, which typeOf reads as NONE.
     */
    public void setCode(Integer code) {
        if(code == null){
            this.code = 0;
        }
        else {
            this.code = code;
        }
    }

}
