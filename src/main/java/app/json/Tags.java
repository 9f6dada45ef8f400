package app.json;

import java.util.List;

/**
 * Versioned tag; getValues holds its string values.
 */
public interface Tags
{
    long getId();

    long getVersion();

    String getName();

    List<String> getValues();
}
