package app.json;

/**
 * The boxed overloads accept null; writeLong takes a primitive and cannot.
 */
public interface ValueSink
{
    void writeText(String key);

    void writeCount(Integer count);

    void writeCaption(String key);

    void writeStamp(Long stamp);

    void writeLong(long total);

    void writeTitle(String key);

    void writeTotal(Long total);
}
