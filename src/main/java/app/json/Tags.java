package app.json;

import java.util.List;

/**
 * Time-bounded tag; getValues holds its string values.
 */
public interface Tags
{
    long getStart();

    long getEnd();

    String getName();

    List<String> getValues();
}
