/*
 * Writes JSON through Gson's JsonWriter and exposes the resulting file for sending. open creates
 * the file and writes the outer brace, plus a nested object under getPrelude's key when a subclass
 * returns one. The protected helpers write members, finish closes the same nesting and the stream,
 * and deleteTempFile removes the file. Both fields together hold the state: tempFile set with
 * jsonWriter null means sealed, both set means writing, and both null means unopened or deleted.
 */
package app.json;

import android.content.Context;

import app.error.dialog.Logger;

import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Streams a JSON object into a temporary file in the cache directory.
 */
public class ObjectWriter
{
    private File tempFile = null;
    private JsonWriter jsonWriter = null;

    protected ObjectWriter()
    {
    }

    /**
     * Every protected writer calls this first, so a write before open or after finish fails with
     * IOException rather than NullPointerException.
     */
    private void checkOpen() throws IOException
    {
        if (jsonWriter == null)
            throw new IOException("Service Object Writer. Null Pointer Exception.");
    }

    /**
     * Opens an array under key; endName closes it and never reads its key argument.
     */
    protected void writeName(String key) throws IOException
    {
        checkOpen();
        jsonWriter.name(key);
        jsonWriter.beginArray();
    }

    protected void beginObject() throws IOException
    {
        checkOpen();
        jsonWriter.beginObject();
    }

    protected void beginArray() throws IOException
    {
        checkOpen();
        jsonWriter.beginArray();
    }

    /**
     * Allowed only while both fields are null, so after finish a new open needs deleteTempFile
     * first.
     */
    public void open(Context ctx) throws IOException
    {
        if (tempFile != null)
            throw new IOException("Service Object Writer. Temp file already created.");

        if (jsonWriter != null)
            throw new IOException("Service Object Writer. Write has already begun.");

        // The name has prefix _tempobject and suffix json with no dot; deleteOnExit also schedules
        // removal at normal VM exit.
        tempFile = File.createTempFile("_tempobject", "json", ctx.getCacheDir());
        tempFile.deleteOnExit();

        String fileName = tempFile.getName();
        Logger.debug(ObjectWriter.class, "Created temporary json file '" + fileName + "'");

        // If the stream cannot be created, tempFile stays set, so a retried open throws until
        // deleteTempFile runs.
        jsonWriter = new JsonWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8"));
        // Opens the outer object, closed by the last endObject() in finish().
        jsonWriter.beginObject();

        // With a prelude, the content is nested in an object under that key
        if (getPrelude() != null)
        {
            jsonWriter.name(getPrelude());
            jsonWriter.beginObject();
        }
    }

    /**
     * Finishes an unclosed writer before deleting, so the stream is closed first; errors from
     * either step are logged, not thrown.
     */
    public void deleteTempFile()
    {
        if (jsonWriter != null)
        {
            try
            {
                finish();
            }
            catch (IOException e)
            {
                Logger.exception(ObjectWriter.class, e);
            }
        }

        if (tempFile != null)
        {
            try
            {
                tempFile.delete();
            }
            catch (Exception e)
            {
                Logger.exception(ObjectWriter.class, e);
            }

            tempFile = null;
        }
    }

    protected void endName(String key) throws IOException
    {
        checkOpen();
        jsonWriter.endArray();
    }

    protected void endArray() throws IOException
    {
        checkOpen();
        jsonWriter.endObject();
    }

    /**
     * Closes the prelude object first, then the outer one, mirroring open; afterwards jsonWriter
     * is null, so isSealed becomes true and further writes fail in checkOpen.
     */
    public void finish() throws IOException
    {
        checkOpen();

        if (getPrelude() != null)
        {
            jsonWriter.endObject();
        }

        jsonWriter.endObject();
        jsonWriter.close();
        jsonWriter = null;
    }

    /**
     * Returns 0 before open or after deletion; while writing, buffered output can keep the length
     * below its final size until finish.
     */
    public long getLength()
    {
        if (tempFile == null)
            return 0L;

        return tempFile.length();
    }

    public File getFile()
    {
        return tempFile;
    }

    /**
     * True only when the file exists and finish has nulled the writer, the precondition
     * JsonRequests.postFile checks.
     */
    public boolean isSealed()
    {
        if (tempFile == null)
            return false;

        if (jsonWriter == null)
            return true;

        return false;
    }

    /**
     * Each typed writer emits the key with null for a null value; for example, writeLong("n",
     * null) writes "n":null.
     */
    protected void writeBoolean(String key, Boolean value) throws IOException
    {
        checkOpen();
        if (value == null)
            jsonWriter.name(key).nullValue();
        else
            jsonWriter.name(key).value(value);
    }

    /**
     * In JsonWriter's default strict mode, NaN or infinite values throw IllegalArgumentException.
     */
    protected void writeDouble(String key, Double value) throws IOException
    {
        checkOpen();

        if (value == null)
            jsonWriter.name(key).nullValue();
        else
            jsonWriter.name(key).value(value);
    }

    protected void writeLong(String key, Long value) throws IOException
    {
        checkOpen();

        if (value == null)
            jsonWriter.name(key).nullValue();
        else
            jsonWriter.name(key).value(value);
    }

    protected void writeNumber(String key, Number value) throws IOException
    {
        checkOpen();

        if (value == null)
            jsonWriter.name(key).nullValue();
        else
            jsonWriter.name(key).value(value);
    }

    protected void writeString(String key, String value) throws IOException
    {
        checkOpen();

        if (value == null)
            jsonWriter.name(key).nullValue();
        else
            jsonWriter.name(key).value(value);
    }

    /**
     * A subclass returning a key, e.g. "data", makes the output {"data":{...}}. It must return the
     * same value at open and finish so the braces match.
     */
    protected String getPrelude()
    {
        return null;
    }
}
