package app.json;

/**
 * Setters for single fields; other values go through the sink from getValueSink.
 */
public interface FieldWriter
{

    void setText(String key);

    void setLong(long total);

    void setScore(double total);

    void setEnabled(boolean key);

    void setRatio(double total);

    void setTitle(String key);

    void setVisible(boolean key);

    void setCount(int count);

    void setWeight(double total);

    void setActive(boolean key);

    void setLabel(String key);

    ValueSink getValueSink();

    void setRate(double total);

    void setTotal(long total);

    void setSubtitle(String key);

    void setLocked(boolean key);
}
