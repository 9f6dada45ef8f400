/*
 * Holds a single int constant in a final, static-only class.
 */
package app.res;

public final class LayoutIds {
    public static final int layoutId = 2131558860;
}
