/*
 * Getter-only attachment record; getSize returns a boxed Long, so it may be null.
 */
package app.json;

public interface Attachment
{
    String getName();

    String getMime();

    String getPath();

    Long getSize();

    String getHash();
}
