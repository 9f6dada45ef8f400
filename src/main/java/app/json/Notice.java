/*
 * Getter-only notice with start/end longs, text, link and Attachment items.
 */
package app.json;

import java.util.List;

public interface Notice
{
    long getStart();

    long getEnd();

    String getText();

    List<Attachment> getItems();

    String getLink();
}
