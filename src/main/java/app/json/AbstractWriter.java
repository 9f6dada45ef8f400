/*
 * Defines the typed writing calls built on ObjectWriter. startObject and startArray hand off to
 * the protected beginObject and beginArray, which throw IOException unless open has run and finish
 * has not. Subclasses implement the field-specific writes and the endObject/endKey closers. Boxed
 * parameters such as Double amount or Long timestamp can carry null, which ObjectWriter's typed
 * helpers emit as a JSON null. Primitive ones such as int index cannot be null.
 */
package app.json;

import java.io.IOException;

public abstract class AbstractWriter extends ObjectWriter
{
    /**
     * Opens an object nested inside the outer object that open created. A subclass's endObject
     * closes it, but only finish closes the outermost brace.
     */
    public void startObject() throws IOException
    {
        beginObject();
    }

    /**
     * Inside an object, JsonWriter needs a name before each value or startArray, so the subclass's
     * key writing must come first.
     */
    public abstract void writeKey(String key) throws IOException;

    /**
     * Writes a bare array opener, so it must sit where a value is allowed, such as after a key or
     * inside another array.
     */
    public void startArray() throws IOException
    {
        beginArray();
    }

    public abstract void writeValue(String value) throws IOException;

    public abstract void writeFieldName(String name) throws IOException;
    public abstract void writeLabel(String label) throws IOException;

    public abstract void writeFlag(boolean flag) throws IOException;

    public abstract void writeAmount(Double amount) throws IOException;

    public abstract void writeRatioValue(Double value) throws IOException;

    public abstract void writeScore(Double score) throws IOException;

    public abstract void writeWeight(Double weight) throws IOException;

    public abstract void writeIndex(int index) throws IOException;

    public abstract void writeCount(Integer count) throws IOException;

    public abstract void writeUrl(String url) throws IOException;

    public abstract void writeUri(String uri) throws IOException;

    public abstract void writeTimestamp(Long timestamp) throws IOException;

    public abstract void writeSlug(String slug) throws IOException;

    public abstract void writeDeadline(Long deadline) throws IOException;

    public abstract void writeHost(String host) throws IOException;

    public abstract void writeKind(String kind) throws IOException;

    public abstract void writeMime(String mime) throws IOException;

    public abstract void writeTag(String tag) throws IOException;

    public abstract void writeSize(long size) throws IOException;

    public abstract void writeNote(String note) throws IOException;

    public abstract void writeComment(String comment) throws IOException;

    public abstract void writeOpen(boolean open) throws IOException;

    public abstract void writeSummary(String summary) throws IOException;

    public abstract void writeDuration(long duration) throws IOException;

    public abstract void writeHeading(String heading) throws IOException;

    public abstract void writeOffset(long offset) throws IOException;

    public abstract void writeCode(String code) throws IOException;

    public abstract void endObject() throws IOException;

    public abstract void endKey() throws IOException;

    public abstract void writeRole(String role) throws IOException;

    public abstract void writeOwner(String owner) throws IOException;

    public abstract void writeState(String state) throws IOException;

    public abstract void writeExpiry(Long expiry) throws IOException;

    public abstract void writeMessage(String message) throws IOException;
}
