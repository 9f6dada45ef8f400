/*
 * Holds one rule tied to an owner id: an operand, a name, an order and two strings tested against
 * survey data. matchesCondition compares conditionValue with an answer's mime name, and
 * matchesReference compares referenceValue with a label's text. Each returns false while its own
 * string is null. The public constructor leaves both strings, ruleId and order null, so a new rule
 * matches nothing until the setters fill it.
 */
package app.model;

public class Rule {
    /**
     * Null until setRuleId, and compared by equals.
     */
    private Long ruleId = null;
    private long ownerId;
    private String operand;
    private String referenceValue;
    private String conditionValue;
    private String name;
    private Long order;

    /**
     * The owner's remote id becomes ownerId; operand and name start as "", and everything else
     * starts null.
     */
    public Rule(Response owner) {
        this(owner.getRemoteId(), "", null, null, "", null);
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public Long getOrder() {
        return order;
    }

    public String getReferenceValue() {
        return referenceValue;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getOperand() {
        return operand;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rule)) {
            return false;
        }
        Rule that = (Rule) other;
        if (!DataUtils.equalLongs(ruleId, that.ruleId)) {
            return false;
        }
        if (!DataUtils.equalLongs(ownerId, that.ownerId)) {
            return false;
        }
        if (!DataUtils.equalStrings(operand, that.operand)) {
            return false;
        }
        if (!DataUtils.equalStrings(referenceValue, that.referenceValue)) {
            return false;
        }
        if (!DataUtils.equalStrings(conditionValue, that.conditionValue)) {
            return false;
        }
        if (!DataUtils.equalStrings(name, that.name)) {
            return false;
        }
        if (!DataUtils.equalLongs(order, that.order)) {
            return false;
        }
        return true;
    }

    /**
     * compareTo returns 0 only for identical strings, so "Yes" against "yes" is false; once
     * conditionValue is set, a null mime name throws NullPointerException.
     */
    public boolean matchesCondition(SurveyAnswer answer) {
        if (conditionValue == null) {
            return false;
        }
        return conditionValue.compareTo(answer.getMimeName()) == 0;
    }

    /**
     * Same exact, case-sensitive test against the label text; a null text throws
     * NullPointerException when referenceValue is non-null.
     */
    public boolean matchesReference(Label label) {
        if (referenceValue == null) {
            return false;
        }
        return referenceValue.compareTo(label.getText()) == 0;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public void setReferenceValue(String value) {
        this.referenceValue = value;
    }

    public void setOperand(String operand) {
        this.operand = operand;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected Rule(long ownerId, String operand, String referenceValue, String conditionValue, String name, Long order) {
        super();
        this.ownerId = ownerId;
        this.operand = operand;
        this.referenceValue = referenceValue;
        this.conditionValue = conditionValue;
        this.name = name;
        this.order = order;
    }
}
