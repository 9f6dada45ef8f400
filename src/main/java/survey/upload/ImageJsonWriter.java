/*
 * Adds three named string fields to an ObjectWriter document, one per call, through its
 * writeString.
 */
package survey.upload;

import app.json.ObjectWriter;

import java.io.IOException;

/**
 * Writes one image document: its identifier (the resourceIdentifier of the survey JSON), its MIME
 * type and its data, Base64 encoded.
 */
public class ImageJsonWriter extends ObjectWriter {
    public void writeIdentifier(String value) throws IOException {
        writeString("identifier", value);
    }

    public void writeMimeType(String value) throws IOException {
        writeString("mimeType", value);
    }

    public void writeImageData(String value) throws IOException {
        writeString("imageData", value);
    }
}
