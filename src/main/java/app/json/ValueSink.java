package app.json;

/**
 * The boxed overloads accept null; writeScreenId takes a primitive and cannot.
 */
public interface ValueSink
{
    void writeContentType(String contentType);

    void writeCount(Integer count);

    void writeResponseDate(String responseDate);

    void writeQuestionId(Long questionId);

    void writeScreenId(long screenId);

    void writeResultAnswer(String answer);

    void writeAnswerId(Long answerId);
}
