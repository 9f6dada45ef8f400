package app.json;

import java.util.List;

/**
 * Items and spans are separate lists of Interval and TimeSpan objects.
 */
public interface Group
{
    String getId();

    String getTitle();

    boolean isActive();

    String getType();

    List<Interval> getItems();

    List<TimeSpan> getSpans();
}
