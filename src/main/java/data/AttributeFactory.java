/*
 * Fetches an element's stored attribute and turns raw strings into the attribute enums. Each
 * parser falls back to a fixed value when the string names no constant, so none of them throws on
 * bad input.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.ElementAttribute.ControlType;
import app.model.ElementAttribute.DateMode;
import app.model.ElementAttribute.TextInputType;
import app.model.SurveyElement;

/**
 * Reads element attributes from the store and parses their names and values.
 */
public class AttributeFactory {

    /** The stored attribute of the element under the key, or null when it has none. */
    public static ElementAttribute createAttribute(Context context, SurveyElement element, AttributeKey key) throws AppException {
        // ElementAttribute.order holds the element's id, value the key name.
        return Database.findOne(context, ElementAttribute.class, "\"order\" = ? AND value = ?",
                String.valueOf(element.getParentId()), key.name());
    }

    public static AttributeKey parseAttributeKey(String value) {
        return parse(AttributeKey.class, value, AttributeKey.Unimplemented);
    }

    public static DateMode parseDateMode(String rawValue) {
        return parse(DateMode.class, rawValue, DateMode.NotSet);
    }

    /** null when rawValue names no control type. */
    public static ControlType parseControlType(String rawValue) {
        return parse(ControlType.class, rawValue, null);
    }

    public static TextInputType parseTextInputType(String rawValue) {
        return parse(TextInputType.class, rawValue, TextInputType.Text);
    }

    /**
     * Names must match a constant exactly, including case.
     */
    private static <E extends Enum<E>> E parse(Class<E> type, String name, E fallback) {
        try {
            // Enum.valueOf throws IllegalArgumentException for a name that no constant has, and
            // NullPointerException for null. Both land in the catch, so a missing or unknown value
            // gives the fallback, which for parseControlType is null.
            return Enum.valueOf(type, name);
        } catch (Exception e) {
            return fallback;
        }
    }
}
