/*
 * Turns the generic AbstractWriter callbacks into JSON for an UploadResults request. Each typed
 * writer emits exactly one field through the inherited helper for its value type (writeString,
 * writeBoolean, writeDouble, writeNumber or writeLong), always under a capitalized key fixed in
 * this class, so the caller never chooses field names. Structure comes only from writeKey,
 * endObject and endKey, which pass through to writeName, endArray and endName. Callers must close
 * what they open, in reverse order, or the file's JSON is left unbalanced.
 */
package app.survey;

import java.io.IOException;

import app.json.AbstractWriter;

/**
 * Streams an UploadResults request into its temp file for uploadResultsRaw. Each typed writer
 * writes one field, keyed by its own name; writeKey opens a named array, startObject and
 * endObject one result in it, endKey closes the array.
 */
public class ResultLogger extends AbstractWriter {
    //AbstractWriter interface *********************************************************************
    @Override
    public void writeKey(String key) throws IOException {
        // The key is passed through unchanged, so the caller's spelling becomes the JSON name of
        // what follows.
        writeName(key);
    }
    @Override
    public void writeValue(String value) throws IOException {
        // The key is fixed here: writeValue("x") writes the pair Value: "x". Renaming any of these
        // keys changes the uploaded JSON the server reads.
        writeString("Value", value);
    }
    @Override
    public void writeFieldName(String name) throws IOException {
        writeString("FieldName", name);
    }
    @Override
    public void writeLabel(String label) throws IOException {
        writeString("Label", label);
    }
    @Override
    public void writeFlag(boolean flag) throws IOException {
        // Boolean fields (Flag, Open) go through writeBoolean.
        writeBoolean("Flag", flag);
    }
    @Override
    public void writeAmount(Double amount) throws IOException {
        // Boxed Double values (Amount, RatioValue, Score, Weight) are handed to writeDouble as
        // received.
        writeDouble("Amount", amount);
    }
    @Override
    public void writeRatioValue(Double value) throws IOException {
        writeDouble("RatioValue", value);
    }
    @Override
    public void writeScore(Double score) throws IOException {
        writeDouble("Score", score);
    }
    @Override
    public void writeWeight(Double weight) throws IOException {
        writeDouble("Weight", weight);
    }
    @Override
    public void writeIndex(int index) throws IOException {
        // The int Index and the boxed Integer Count both go through writeNumber.
        writeNumber("Index", index);
    }
    @Override
    public void writeCount(Integer count) throws IOException {
        writeNumber("Count", count);
    }
    @Override
    public void writeUrl(String url) throws IOException {
        writeString("Url", url);
    }
    @Override
    public void writeUri(String uri) throws IOException {
        writeString("Uri", uri);
    }
    @Override
    public void writeTimestamp(Long timestamp) throws IOException {
        // Long-valued fields (Timestamp, Deadline, Expiry, and the primitive Size, Duration and
        // Offset) share writeLong.
        writeLong("Timestamp", timestamp);
    }
    @Override
    public void writeSlug(String slug) throws IOException {
        writeString("Slug", slug);
    }
    @Override
    public void writeDeadline(Long deadline) throws IOException {
        writeLong("Deadline", deadline);
    }
    @Override
    public void writeHost(String host) throws IOException {
        writeString("Host", host);
    }
    @Override
    public void writeKind(String kind) throws IOException {
        writeString("Kind", kind);
    }
    @Override
    public void writeMime(String mime) throws IOException {
        writeString("Mime", mime);
    }
    @Override
    public void writeTag(String tag) throws IOException {
        writeString("Tag", tag);
    }
    @Override
    public void writeSize(long size) throws IOException {
        writeLong("Size", size);
    }
    @Override
    public void writeNote(String note) throws IOException {
        writeString("Note", note);
    }
    @Override
    public void writeComment(String comment) throws IOException {
        writeString("Comment", comment);
    }
    @Override
    public void writeOpen(boolean open) throws IOException {
        writeBoolean("Open", open);
    }
    @Override
    public void writeSummary(String summary) throws IOException {
        writeString("Summary", summary);
    }
    @Override
    public void writeDuration(long duration) throws IOException {
        writeLong("Duration", duration);
    }
    @Override
    public void writeHeading(String heading) throws IOException {
        writeString("Heading", heading);
    }
    @Override
    public void writeOffset(long offset) throws IOException {
        writeLong("Offset", offset);
    }
    @Override
    public void writeCode(String code) throws IOException {
        writeString("Code", code);
    }
    @Override
    public void writeRole(String role) throws IOException {
        writeString("Role", role);
    }
    @Override
    public void writeOwner(String owner) throws IOException {
        writeString("Owner", owner);
    }
    @Override
    public void writeState(String state) throws IOException {
        writeString("State", state);
    }
    @Override
    public void writeExpiry(Long expiry) throws IOException {
        writeLong("Expiry", expiry);
    }
    @Override
    public void writeMessage(String message) throws IOException {
        writeString("Message", message);
    }
    @Override
    public void endObject() throws IOException {
        // Closes through the inherited endArray and must follow the startObject it matches.
        endArray();
    }
    @Override
    public void endKey() throws IOException {
        // endName gets null rather than the key, so the close does not repeat the name; it must
        // follow the writeKey it ends.
        endName(null);
    }
}
