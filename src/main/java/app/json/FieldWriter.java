/*
 * Setter-only interface for device, survey and result fields plus numeric and boolean flags.
 */
package app.json;

public interface FieldWriter
{

    void setDeviceIdentifier(String deviceIdentifier);

    void setSurveyId(long surveyId);

    void setScore(double value);

    void setEnabled(boolean value);

    void setRatio(double value);

    void setDeviceName(String deviceName);

    void setVisible(boolean value);

    void setCount(int count);

    void setWeight(double value);

    void setActive(boolean value);

    void setResultIdentifier(String resultIdentifier);

    /**
     * Hands out the ValueSink that receives per-answer values such as question, answer and screen
     * ids.
     */
    ValueSink getValueSink();

    void setRate(double value);

    void setTotal(long total);

    void setSubtitle(String value);

    void setLocked(boolean value);
}
