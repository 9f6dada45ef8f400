/*
 * Three primitive longs (start, end and offset), none nullable.
 */
package app.json;

public interface TimeSpan
{
    long getStart();

    long getEnd();

    long getOffset();
}
