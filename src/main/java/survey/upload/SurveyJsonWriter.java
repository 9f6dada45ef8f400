/*
 * Maps survey export fields to fixed JSON names on top of ObjectWriter and tracks nesting so
 * out-of-order calls fail with IOException. Each single-value method writes one named field. The
 * begin and end calls must be balanced: elements arrays may nest and are counted by depth, an
 * entries array may be opened only inside at least one elements array and only one at a time, and
 * endElements is refused while entries are open.
 */
package survey.upload;

import app.json.ObjectWriter;

import java.io.IOException;

public class SurveyJsonWriter extends ObjectWriter  {
    public void writeVersion(int value) throws IOException {
        writeNumber("version", value);
    }

    public void writeCaptureStartDate(String value) throws IOException {
        writeString("captureStartDate", value);
    }

    public void writeCaptureEndDate(String value) throws IOException {
        writeString("captureEndDate", value);
    }

    public void writeIncomplete(boolean value) throws IOException {
        writeBoolean("incomplete", value);
    }

    public void writeLocation(double altitude, double accuracy, double longitude, double latitude,
                              String provider) {
        // Location is not written
    }

    public void writeServiceIdentifier(String value) throws IOException {
        writeString("seviceIdentifier", value);
    }

    public void writeDeviceName(String value) throws IOException {
        writeString("deviceName", value);
    }

    public void writeDeviceResultGuid(String value) throws IOException {
        writeString("deviceResultGuid", value);
    }

    public void writeFormIdentifier(String value) throws IOException {
        writeString("formIdentifier", value);
    }

    public void writeFormDomain(String value) throws IOException {
        writeString("formDomain", value);
    }

    /**
     * Form version is written as a long, unlike the string form identifier.
     */
    public void writeFormVersion(long value) throws IOException {
        writeLong("formVersion", value);
    }

    /**
     * Element and entry identifiers both use the key "identifier", and their types both use
     * "type"; which one applies depends on whether the call sits inside an element or an entry.
     */
    public void writeElementIdentifier(String value) throws IOException {
        writeString("identifier", value);
    }

    public void writeElementType(String value) throws IOException {
        writeString("type", value);
    }

    public void writeResponseDate(String value) throws IOException {
        writeString("responseDate", value);
    }

    public void writeResourceIdentifier(String value) throws IOException {
        writeString("resourceIdentifier", value);
    }

    public void writeEntryIdentifier(String value) throws IOException {
        writeString("identifier", value);
    }

    public void writeEntryType(String value) throws IOException {
        writeString("type", value);
    }

    public void writeValue(String value) throws IOException {
        writeString("value", value);
    }

    /**
     * Number of elements arrays currently open; 0 means the top level.
     */
    private int depth = 0;
    /**
     * Only one entries array can be open, since entries do not nest.
     */
    private boolean inEntries = false;

    public void beginElements() throws IOException {
        if (depth == 0) {
            writeName("elements");
        } else {
            writeName("elements");
        }
        ++depth;
    }

    public void beginElement() throws IOException {
        beginObject();
    }

    /**
     * For example, calling this before any beginElements, or twice without endEntries, throws
     * before anything is written.
     */
    public void beginEntries() throws IOException {
        if (depth == 0) {
            throw new IOException("Not in element array");
        }

        if (inEntries) {
            throw new IOException("Already in entry array");
        }

        writeName("entries");

        inEntries = true;
    }

    public void beginEntry() throws IOException {
        beginObject();
    }

    /**
     * Calling this while entries are open throws "In entry array", so endEntries must come first;
     * depth then drops by one.
     */
    public void endElements() throws IOException {
        if (depth == 0) {
            throw new IOException("Not in element array");
        }
        if (inEntries) {
            throw new IOException("In entry array");
        }
        if (depth == 1) {
            endName("elements");
        } else {
            endName("elements");
        }
        --depth;
    }

    public void endElement() throws IOException {
        endArray();
    }

    /**
     * Resets inEntries so a following element can open its own entries array.
     */
    public void endEntries() throws IOException {
        if (!inEntries) {
            throw new IOException("Not in entry array");
        }

        endName("entries");

        inEntries = false;
    }

    public void endEntry() throws IOException {
        endArray();
    }

}
