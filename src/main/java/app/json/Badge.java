/*
 * Getter-only record with a primitive id plus name, text and icon strings.
 */
package app.json;

public interface Badge
{
    long getId();

    String getName();

    String getText();

    String getIcon();
}
