package app.json;

import java.util.List;

/**
 * Surveys and spans are separate lists of Interval and TimeSpan objects.
 */
public interface Group
{
    String getErrorMessage();

    String getDeviceName();

    boolean isRegistered();

    String getCompanyIdentifier();

    List<Interval> getSurveys();

    List<TimeSpan> getSpans();
}
