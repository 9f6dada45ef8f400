/*
 * Parses stored boolean text, falling back to a given default.
 */
package app.util;

/**
 * Reads the text that Setting stores with String.valueOf(boolean).
 */
public class BoolParser {

    /** "true" or "false" in any letter case; anything else, null included, gives defaultValue. */
    public static boolean parse(String raw, boolean defaultValue) {
        // Calling from the literal keeps a null raw from throwing; "TRUE" gives true, "yes" gives
        // defaultValue.
        if ("true".equalsIgnoreCase(raw)) {
            return true;
        }
        if ("false".equalsIgnoreCase(raw)) {
            return false;
        }
        return defaultValue;
    }
}
