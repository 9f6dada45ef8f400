package app.json;

/**
 * Minimal id/version pair; both are primitives, so never null.
 */
public interface Interval
{
    long getId();

    long getVersion();
}
