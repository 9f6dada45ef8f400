/*
 * A single condition row that links an item, a question and an option to an integer operator code,
 * plus an optional section, value and value text. The operator code becomes an Operator through a
 * static table, and unknown codes become NONE. isMatched and the static evaluate look the operator
 * up in one of two result tables, chosen by the selected flag. Most operators give false in both
 * tables. equals and hashCode use the identity and value fields but not position, selected,
 * answered or label.
 */
package app.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Condition {

    public static enum Operator {
        LESSTHAN, GREATERTHAN, EQUALTO, SELECTED, ANSWERED, BETWEEN, NONE
    }


    /**
     * Maps codes 1 to 6 to operators. NONE has no code, so codeOf(NONE) returns 0 and any unlisted
     * code reads back as NONE.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Operator> operatorCodes = new HashMap<Integer, Operator>();
    // result per operator when the condition is not selected
    private static Map<Operator, Boolean> defaultResults;
    // result per operator when the condition is selected
    private static Map<Operator, Boolean> selectedResults;
    static
    {
        operatorCodes.put(1, Operator.LESSTHAN);
        operatorCodes.put(2, Operator.GREATERTHAN);
        operatorCodes.put(3, Operator.EQUALTO);
        operatorCodes.put(4, Operator.SELECTED);
        operatorCodes.put(5, Operator.ANSWERED);
        operatorCodes.put(6, Operator.BETWEEN);

        // The two tables differ only for SELECTED and ANSWERED, which are true when selected.
        // Every other listed operator is false in both, and NONE appears in neither.
        defaultResults = new HashMap<Operator, Boolean>();
        defaultResults.put(Operator.LESSTHAN, false);
        defaultResults.put(Operator.GREATERTHAN, false);
        defaultResults.put(Operator.EQUALTO, false);
        defaultResults.put(Operator.SELECTED, false);
        defaultResults.put(Operator.ANSWERED, false);
        defaultResults.put(Operator.BETWEEN, false);

        selectedResults = new HashMap<Operator, Boolean>();
        selectedResults.put(Operator.LESSTHAN, false);
        selectedResults.put(Operator.GREATERTHAN, false);
        selectedResults.put(Operator.EQUALTO, false);
        selectedResults.put(Operator.SELECTED, true);
        selectedResults.put(Operator.ANSWERED, true);
        selectedResults.put(Operator.BETWEEN, false);
    }


    /**
     * The group's parent id becomes the question id, and the action's remote id becomes the
     * position. Both are Long values unboxed into long parameters, so each must be set first or a
     * NullPointerException is thrown. The operator code starts at 0 (NONE) and the label starts
     * null.
     */
    public Condition(long itemId, ConditionGroup group,long optionId,Action action) {
        this(itemId,group.getParentId(),optionId,null,null,0,"",action.getRemoteId(),false,false,null);
    }


    private Long parentId = null;
    private long itemId;
    private long questionId;
    private long optionId;
    private Long sectionId;
    private Long value;
    private int operatorCode;
    private String valueText;
    private long position;
    private boolean selected;
    private boolean answered;
    private String label;

    protected Condition(long itemId, long questionId, long optionId, Long sectionId,
                        Long value, int operatorCode, String valueText, long position,
                        boolean selected, boolean answered, String label) {
        this.itemId = itemId;
        this.questionId = questionId;
        this.optionId = optionId;
        this.sectionId = sectionId;
        this.value = value;
        this.operatorCode = operatorCode;
        this.valueText = valueText;
        this.position = position;
        this.selected = selected;
        this.answered = answered;
        this.label = label;
    }

    /**
     * Reverse lookup by linear scan of the code table. For example, LESSTHAN gives 1, and NONE,
     * having no entry, gives the default 0.
     */
    public static int codeOf(Operator type){
        return DataUtils.keyForValueOr(operatorCodes,type,0);
    }


    public Long getValue() {
        return value;
    }

    public long getItemId() {
        return itemId;
    }


    public long getQuestionId(){
        return questionId;
    }


    /**
     * Position, selected, answered and label are left out of the comparison.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(!(o instanceof  Condition)){
            return false;
        }
        Condition that = (Condition)o;
        if(!DataUtils.equalLongs(this.parentId ,that.parentId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.itemId ,that.itemId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.questionId ,that.questionId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.optionId ,that.optionId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.sectionId ,that.sectionId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.value ,that.value)){
            return false;
        }
        if(!DataUtils.equalIntegers(this.operatorCode ,that.operatorCode)){
            return false;
        }
        if(!DataUtils.equalStrings(this.valueText ,that.valueText)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Hashes the same eight fields that equals compares.
        return Objects.hash(parentId, itemId, questionId, optionId, sectionId, value, operatorCode, valueText);
    }


    /**
     * For example, with operatorCode 4 (SELECTED), a selected condition gives true and an
     * unselected one gives false. Code 1 gives false either way, and an unknown code maps to NONE,
     * which is missing from both tables and so gives false.
     */
    public boolean isMatched(){
        Operator operator = getOperator();
        if(selected){
            if(!selectedResults.containsKey(operator)){
                return false;
            }
            return selectedResults.get(operator);
        }
        if(!defaultResults.containsKey(operator)){
            return false;
        }
        return defaultResults.get(operator);
    }


    public Long getParentId(){
        return parentId;
    }


    public long getPosition(){
        return position;
    }


    public Long getSectionId(){
        return sectionId;
    }


    public Operator getOperator(){
        if(!operatorCodes.containsKey(operatorCode)) {
            return Operator.NONE;
        }
        return operatorCodes.get(operatorCode);
    }


    public int getOperatorCode(){
        return operatorCode;
    }


    public long getOptionId(){
        return optionId;
    }


    /**
     * Repeats the lookup in isMatched for a bare code and selected flag, so no Condition object is
     * needed. For example, evaluate(5, true) is true and evaluate(5, false) is false.
     */
    public static boolean evaluate(int operatorCode, boolean selected){
        Operator operator;
        if(!operatorCodes.containsKey(operatorCode)){
            operator = Operator.NONE;
        }else{
           operator = operatorCodes.get(operatorCode);
        }

        if(selected){
            if(!selectedResults.containsKey(operator)) {
                return false;
            }
            return selectedResults.get(operator);
        }

        if(!defaultResults.containsKey(operator)){
            return false;
        }
        return defaultResults.get(operator);
    }


    public String getValueText(){
        return valueText;
    }


    public String getLabel(){
        return label;
    }


    public boolean isAnswered(){
        return answered;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setValue(Long value) {
        this.value = value;
    }


    public void setAnswered(boolean answered) {
        this.answered = answered;
    }


    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }


    /**
     * A null code is stored as 0, which getOperator reports as NONE.
     */
    public void setOperatorCode(Integer code) {
        if(code == null){
            this.operatorCode = 0;
        }
        else {
            this.operatorCode = code;
        }
    }


    /**
     * A null value is stored as "", so getValueText returns null only when a constructor passed
     * null.
     */
    public void setValueText(String valueText) {
        if(valueText == null){
            this.valueText = "";
        }
        else {
            this.valueText = valueText;
        }
    }


    public void setLabel(String label) {
        this.label = label;
    }




}
