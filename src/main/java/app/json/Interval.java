package app.json;

/**
 * Minimal start/end pair; both are primitives, so never null.
 */
public interface Interval
{
    long getStart();

    long getEnd();
}
