/*
 * Turns one stored location result and its element responses into the survey JSON format through
 * SurveyJsonWriter, and writes single JPEG attachments through ImageJsonWriter. writeSurveyResult
 * writes the header fields, loads the responses from ResponseStore and groups them: responses with
 * a loop id join a repeating ScreenGroup keyed by parent id and split into IterationGroups by loop
 * id, while every other response becomes its own single group. Groups are then written in
 * first-seen order as nested elements, each response's attachments becoming entries. JPEG
 * attachments get only a resource identifier in the document and are appended to the caller's
 * unwrittenImages list, so each can be sent afterwards with writeImage.
 */
package survey.upload;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;

import app.model.AttachmentRecord;
import app.model.DataUtils;
import app.model.ElementResponse;
import app.model.LocationResult;

import images.ImageStore;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import data.AttachmentRepository;
import data.ResponseStore;

import sync.UploadTask;

public class SurveyExporter {
    /**
     * Orders null after every non-null value; for example upload ids [null, 5, 2] sort to [2, 5,
     * null], so attachments without an upload id form the last group.
     */
    private static int compareNullableLong(Long a, Long b) {
        if (a == null) {
            if (b == null) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (b == null) {
                return -1;
            } else {
                return a.compareTo(b);
            }
        }
    }

    /**
     * Two nulls are equal and null never equals a value; compareTo compares the boxed Longs by
     * value, whereas == on Long objects compares references.
     */
    private static boolean equalsNullableLong(Long a, Long b) {
        if (a == null) {
            if (b == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (b == null) {
                return false;
            } else {
                return a.compareTo(b) == 0;
            }
        }
    }

    /**
     * Writes a survey result with its screen results as JSON.
     */
    public static void writeSurveyResult(Context context, LocationResult locationResult,
                                         SurveyJsonWriter writer, String serviceIdentifier,
                                         String deviceName, String formDomain,
                                         List<AttachmentRecord> unwrittenImages) throws app.error.dialog.ErrorDialogs.AppException {
        // Opens the writer, writes the header fields in a fixed order, then the element tree;
        // finish is reached only if every step succeeds. unwrittenImages is only appended to,
        // never cleared. A result with no responses throws DATABASEERROR after the writer has been
        // opened and the header written.
        try {
            writer.open(context);

            Timestamp startTime = locationResult.getStartTime();
            Timestamp endTime = locationResult.getEndTime();

            writer.writeVersion(1);
            writer.writeCaptureStartDate(DataUtils.formatTimestamp(startTime));
            writer.writeCaptureEndDate(DataUtils.formatTimestamp(endTime));
            writer.writeIncomplete(!locationResult.isComplete());
            // SurveyJsonWriter.writeLocation ignores its arguments, so none of these location
            // values reach the output.
            writer.writeLocation(locationResult.getAltitude(), locationResult.getAccuracy(), locationResult.getLongitude(), locationResult.getLatitude(), "Empty");
            writer.writeServiceIdentifier(serviceIdentifier);
            writer.writeDeviceName(deviceName);
            writer.writeDeviceResultGuid(locationResult.getUuid());
            // The survey id is written as a string form identifier, and the screen id is written
            // as the numeric form version.
            writer.writeFormIdentifier(String.valueOf(locationResult.getSurveyId()));
            writer.writeFormVersion(locationResult.getScreenId());
            writer.writeFormDomain(formDomain);

            ElementResponse[] elementResponses = ResponseStore.findForResult(context, locationResult);

            if (elementResponses.length == 0) {
                throw new AppException(ErrorType.DATABASEERROR, new Exception(
                        "No screen results found for survey result"));
            }

            List<ScreenGroup> screenGroups = new ArrayList<ScreenGroup>();

            // Groups keep first-seen order, and later loop responses join an existing group even
            // if other responses came between. Example: A (no loop), B (parent 7, loop 1), C
            // (parent 7, loop 2), D (parent 7, loop 1) give groups [A, 7 {1: [B, D], 2: [C]}].
            for(ElementResponse screenResult: elementResponses) {
                if (screenResult.hasLoopId()) {
                    // findGroup matches only repeating groups, so a parent id equal to a single
                    // group's index does not merge into it.
                    ScreenGroup screenGroup = ScreenGroup.findGroup(screenGroups, screenResult.getParentId());
                    if (screenGroup == null) {
                        screenGroup = new ScreenGroup(screenResult.getParentId());
                        screenGroups.add(screenGroup);
                    }
                    IterationGroup iter = screenGroup.getOrCreateIteration(screenResult.getLoopId());
                    iter.addResult(screenResult);
                } else {
                    screenGroups.add(new ScreenGroup(screenResult));
                }
            }


            // Opens the top-level elements array; the writer tracks this nesting depth, and the
            // matching endElements comes after the loop.
            writer.beginElements();

            for (ScreenGroup group : screenGroups) {
                if (group.isRepeating()) {
                    // A repeating group is written as a ResponseSet named by its parent id,
                    // holding one Iteration element per loop id named "parent-loop", for example
                    // "7-2".
                    String screenElementName = String.valueOf(group.getGroupId());

                    writer.beginElement();
                    writer.writeElementIdentifier(screenElementName);
                    writer.writeElementType("ResponseSet");
                    // The set's date is its first iteration's first response time, and each
                    // iteration's date is its own first response time.
                    writer.writeResponseDate(DataUtils.formatTimestamp(group.getTimestamp()));

                    writer.beginElements();

                    for (IterationGroup iterationGroup : group.getIterations()) {
                        String iterationName = screenElementName + "-" + String.valueOf(iterationGroup.getIterationId());

                        writer.beginElement();
                        writer.writeElementIdentifier(iterationName);
                        writer.writeElementType("Iteration");
                        writer.writeResponseDate(DataUtils.formatTimestamp(iterationGroup.getTimestamp()));

                        writer.beginElements();

                        for (ElementResponse iterationScreenResult : iterationGroup.getResults()) {
                            writeScreenResult(context, writer, iterationScreenResult,
                                    unwrittenImages);
                        }

                        writer.endElements();
                        writer.endElement();
                    }

                    writer.endElements();

                    writer.endElement();
                } else {
                    ElementResponse screenResult = group.getScreenResult();

                    if (screenResult.hasLoopId()) {
                        throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "Screen result has loop iterations outside srholder");
                    }

                    writeScreenResult(context, writer, screenResult, unwrittenImages);
                }
            }

            // Closes the top-level elements array before finish completes the document.
            writer.endElements();
            writer.finish();
        } catch(IOException ex) {
            Logger.error(UploadTask.class, ex);
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }
    }

    /**
     * Holds either a repeating group (groupId is the parent id, iterations filled, screenResult
     * null) or a single response (groupId is the response index, iterations null); repeating tells
     * which, and the accessor for the other kind returns null.
     */
    private static class ScreenGroup {
        public ScreenGroup(long groupId) {
            this.groupId = groupId;
            this.repeating = true;
            this.iterations = new ArrayList<IterationGroup>();
        }

        public ScreenGroup(ElementResponse screenResult) {
            this.groupId = screenResult.getIndex();
            this.screenResult = screenResult;
            this.repeating = false;
        }

        private long groupId;
        private ElementResponse screenResult;
        private List<IterationGroup> iterations;
        private boolean repeating;

        /**
         * A repeating group always has at least one iteration with one result, because
         * writeSurveyResult creates it and adds a response straight away, so get(0) has an element
         * to return.
         */
        public Timestamp getTimestamp() {
            if (repeating) {
                // First iteration
                return iterations.get(0).getTimestamp();
            } else {
                return screenResult.getStartedAt();
            }
        }

        public boolean isRepeating() {
            return repeating;
        }

        public static ScreenGroup findGroup(List<ScreenGroup> groups, long id) {
            for (ScreenGroup group : groups) {
                if (group.isRepeating() && group.getGroupId() == id) {
                    return group;
                }
            }

            return null;
        }

        /**
         * Iterations stay in the order their loop ids were first seen, not sorted by id.
         */
        public IterationGroup getOrCreateIteration(long id) {
            for (IterationGroup iterationGroup : iterations) {
                if (iterationGroup.getIterationId() == id) {
                    return iterationGroup;
                }
            }

            IterationGroup iterationGroup = new IterationGroup(id);
            iterations.add(iterationGroup);
            return iterationGroup;
        }

        public long getGroupId() {
            return groupId;
        }

        public List<IterationGroup> getIterations() {
            return iterations;
        }

        public ElementResponse getScreenResult() {
            return screenResult;
        }
    }

    /**
     * Collects the responses that share one parent id and one loop id, in the order ResponseStore
     * returned them.
     */
    private static class IterationGroup {
        private long iterationId;
        private List<ElementResponse> results;

        public IterationGroup(long id) {
            iterationId = id;
            results = new ArrayList<ElementResponse>();
        }

        public void addResult(ElementResponse result) {
            results.add(result);
        }

        public Timestamp getTimestamp() {
            // First result in the iteration
            return results.get(0).getStartedAt();
        }

        public long getIterationId() {
            return iterationId;
        }

        public List<ElementResponse> getResults() {
            return results;
        }
    }

    private static void writeScreenResult(Context context, SurveyJsonWriter writer,
                                          ElementResponse screenResult, List<AttachmentRecord> unwrittenImages) throws app.error.dialog.ErrorDialogs.AppException {
        // Writes one response as one or more Response elements sharing its start time. With no
        // attachments a single element without entries is written. Otherwise one element is
        // written per distinct upload id, named "index-uploadId", or just "index" when the id is
        // null; for index 4 and upload ids [9, null, 3] the elements are "4-3", "4-9", "4".
        Timestamp stamp = screenResult.getStartedAt();

        AttachmentRecord[] attachmentRecords = AttachmentRepository.findForResponse(context, screenResult);

        try {
            if (attachmentRecords.length == 0) {
                writer.beginElement();
                writer.writeElementIdentifier(String.valueOf(screenResult.getIndex()));
                writer.writeElementType("Response");
                writer.writeResponseDate(DataUtils.formatTimestamp(stamp));
                // No Entries
                writer.endElement();
            } else {
                // Sort by upload group
                Arrays.sort(attachmentRecords, new Comparator<AttachmentRecord>() {
                    @Override
                    public int compare(AttachmentRecord left, AttachmentRecord right) {
                        return compareNullableLong(left.getUploadId(), right.getUploadId());
                    }
                });

                // Arrays.sort on objects is stable, so records sharing an upload id keep their
                // stored order within an element.
                Long currentUploadId = attachmentRecords[0].getUploadId();
                writer.beginElement();
                if (currentUploadId == null) {
                    writer.writeElementIdentifier(String.valueOf(screenResult.getIndex()));
                } else {
                    writer.writeElementIdentifier(String.valueOf(screenResult.getIndex()) + "-" + String.valueOf(currentUploadId));
                }
                writer.writeElementType("Response");
                writer.writeResponseDate(DataUtils.formatTimestamp(stamp));

                writer.beginEntries();

                for (AttachmentRecord attachment : attachmentRecords) {
                    // The first record always matches currentUploadId, so the element opened above
                    // is never left empty; each later change of id closes the current element and
                    // opens the next.
                    if (!equalsNullableLong(currentUploadId, attachment.getUploadId())) {
                        writer.endEntries();
                        writer.endElement();

                        currentUploadId = attachment.getUploadId();

                        writer.beginElement();
                        if (currentUploadId == null) {
                            writer.writeElementIdentifier(String.valueOf(screenResult.getIndex()));
                        } else {
                            writer.writeElementIdentifier(String.valueOf(screenResult.getIndex()) + "-" + String.valueOf(currentUploadId));
                        }
                        writer.writeElementType("Response");
                        writer.writeResponseDate(DataUtils.formatTimestamp(stamp));

                        writer.beginEntries();
                    }

                    writer.beginEntry();

                    // A null or zero type id is written as the entry identifier "default".
                    if(attachment.getTypeId() == null || attachment.getTypeId() == 0) {
                        writer.writeEntryIdentifier("default");
                    } else {
                        writer.writeEntryIdentifier(attachment.getTypeId().toString());
                    }

                    // JPEG entries carry the local id as resource identifier, and the image itself
                    // is sent separately; every other type writes its file path as a Text value.
                    if (attachment.getMimeType() == AttachmentRecord.MimeType.ImageJPG) {
                        writer.writeEntryType("Image");
                        writer.writeResourceIdentifier(String.valueOf(attachment.getLocalId()));
                        unwrittenImages.add(attachment);
                    } else {
                        writer.writeEntryType("Text");
                        writer.writeValue(attachment.getFilePath());
                    }

                    writer.endEntry();
                }

                // Closes the entries and element of the last upload group.
                writer.endEntries();
                writer.endElement();
            }
        } catch (IOException ex) {
            Logger.error(UploadTask.class, ex);
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }
    }

    /**
     * Writes one image as its own document: the identifier is the local id, matching the
     * resourceIdentifier written for its entry, the MIME type is always image/jpeg, and the data
     * comes from ImageStore.
     */
    public static void writeImage(Context context, AttachmentRecord record,
                                  ImageJsonWriter jsonWriter) throws app.error.dialog.ErrorDialogs.AppException {
        try {
            jsonWriter.open(context);
            jsonWriter.writeIdentifier(String.valueOf(record.getLocalId()));
            jsonWriter.writeMimeType("image/jpeg");
            jsonWriter.writeImageData(ImageStore.loadImage(context, record));
            jsonWriter.finish();
        } catch (IOException ex) {
            Logger.error(UploadTask.class, ex);
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }
    }
}
