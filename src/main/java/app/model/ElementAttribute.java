/*
 * Holds one attribute of a survey element: a text in value that getAttributeKey parses, a setting
 * text in rawValue, an order and an owner id. The typed reads take two routes. getAttributeKey
 * hands value to AttributeFactory, while getDateMode, getControlType and getTextInputType hand it
 * rawValue. asBoolean, asInt and asLong parse rawValue themselves with the built-in Java parsers.
 * Setters can change value, rawValue and ownerId after construction, but only the constructors set
 * order.
 */
package app.model;

import data.AttributeFactory;

public class ElementAttribute {
    /**
     * Stays null until setOwnerId, because neither constructor sets it, yet equals still compares
     * it.
     */
    private Long ownerId = null;
    private long order;
    private String value;
    private String rawValue;

    /**
     * The owner's parent id is unboxed into order, and value and rawValue start as empty strings;
     * a null parent id throws NullPointerException during the unboxing.
     */
    public ElementAttribute(SurveyElement owner) {
        this(owner.getParentId(), "", "");
    }

    public String getValue() {
        return value;
    }

    public long getOrder() {
        return order;
    }

    /**
     * Reads value, whereas every other parse method in this class reads rawValue.
     */
    public AttributeKey getAttributeKey() {
        return AttributeFactory.parseAttributeKey(value);
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so null, "yes" or "1" all
     * give false.
     */
    public boolean asBoolean() {
        try {
            return Boolean.valueOf(rawValue);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Two attributes are equal only when ownerId, order, value and rawValue all match through the
     * DataUtils comparisons.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElementAttribute)) {
            return false;
        }
        ElementAttribute that = (ElementAttribute) other;
        if (!DataUtils.equalLongs(ownerId, that.ownerId)) {
            return false;
        }
        if (!DataUtils.equalLongs(order, that.order)) {
            return false;
        }
        if (!DataUtils.equalStrings(value, that.value)) {
            return false;
        }
        if (!DataUtils.equalStrings(rawValue, that.rawValue)) {
            return false;
        }
        return true;
    }

    public DateMode getDateMode() {
        return AttributeFactory.parseDateMode(rawValue);
    }

    public ControlType getControlType() {
        return AttributeFactory.parseControlType(rawValue);
    }

    /**
     * Integer.valueOf throws on null, non-numeric or out-of-range text, and the empty catch then
     * leaves fallback as passed. For example, "42" gives 42, while "4.2" or "3000000000" give
     * fallback.
     */
    public int asInt(int fallback) {
        try {
            fallback = Integer.valueOf(rawValue);
        }
        catch (Exception ex) {
        }
        return fallback;
    }

    public TextInputType getTextInputType() {
        return AttributeFactory.parseTextInputType(rawValue);
    }

    /**
     * Same scheme as asInt with Long.valueOf, so "3000000000" parses here, but "1e3" still returns
     * fallback.
     */
    public long asLong(long fallback) {
        try {
            fallback = Long.valueOf(rawValue);
        }
        catch (Exception ex) {
        }
        return fallback;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOwnerId(Long value) {
        ownerId = value;
    }

    public void setRawValue(String value) {
        rawValue = value;
    }

    protected ElementAttribute(long order, String value, String rawValue) {
        super();
        this.order = order;
        this.value = value;
        this.rawValue = rawValue;
    }

    public enum AttributeKey {
        RandomOrder,
        MinAnswers,
        MaxAnswers,
        OtherAnswerID,
        OtherDeSelectAll,
        KeyboardType,
        RegEx,
        RegExFailMessage,
        CustomPrefixText,
        CustomSuffixText,
        ScaleMinLabel,
        ScaleMaxLabel,
        DecimalPlaces,
        DateFormat,
        DateDefault,
        GridType,
        SelectableImages,
        ShowLabels,
        ImageURL,
        ShowStaticImage,
        DisplayImageAboveText,
        MinCharacters,
        MaxCharacters,
        SelectListId,
        ShowImagesAsRow,
        MaxLoopIterations,
        LoopIdentityScreenId,
        SmallImages,
        Accuracy,
        OverrideAllowedOnDevice,
        DateTimeStamp,
        HideLoopOverview,
        Color,
        LoopAddIterationLabel,
        LoopContinueSurveyLabel,
        LoopDefaultIterationLabel,
        DropDownFilter,
        Unimplemented
    }

    public enum DateMode {
        Date,
        Time,
        DateAndTime,
        NotSet
    }

    public enum TextInputType {
        Text,
        Numeric,
        Email
    }

    public enum ControlType {
        RadioButton,
        LikertSlider,
        Checkboxes,
        Entry
    }
}
