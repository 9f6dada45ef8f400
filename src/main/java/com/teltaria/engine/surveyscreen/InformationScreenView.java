/*
 * Base for the answering screens: the constructor shows the element's title and label and, for
 * Information elements, an image loaded from the survey's media, while the helpers read
 * attributes, option titles and stored answer records and write answers back. Subclasses read
 * their settings through getAttribute or getAttributeInt, fill their choices with loadOptions and
 * store through saveAnswers from onLoadResultData. Checked AppExceptions from the store are
 * rethrown as SurveyErrors.AppException, SURVEYSCREENLOADERROR for reads and SURVEYTECHNICALERROR
 * for writes. The lifecycle hooks do nothing here except onLoadScreen, which makes sure a result
 * exists.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import app.error.dialog.ErrorDialogs;
import app.media.MediaFile;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.Option;
import app.model.SurveyElement;
import core.SurveyErrors;
import data.AttachmentRepository;
import data.Database;
import data.ResponseStore;
import media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows its element's text and takes no answer: information, section and loop
 * headings, and the types not yet implemented. The answering screens extend it. An information
 * screen also shows its information image (the element's description names its attachment).
 */
@SuppressLint("ViewConstructor")
public class InformationScreenView extends SurveyScreenView {

    public InformationScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        setScreenText(element.getTitle());
        setHeaderText(element.getLabel());
        if (element.getType() == SurveyElement.ElementType.Information && element.getDescription() != null) {
            try {
                MediaFile image = ImageLoader.loadMedia(context, getSurvey(), element.getDescription());
                // The screen still opens without the image when the loader returns nothing or a
                // status of 2 or less; only a thrown error stops it.
                if (image != null && image.getStatus() > 2) {
                    ImageView view = new ImageView(context);
                    view.setImageBitmap(image.getBitmap());
                    getContentFrame().addView(view);
                }
            } catch (ErrorDialogs.AppException e) {
                throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
            }
        }
    }

    /**
     * The element's attribute, or null when it has none.
     */
    protected ElementAttribute getAttribute(ElementAttribute.AttributeKey key) {
        try {
            return findAttribute(getContext(), key);
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
    }

    /**
     * The element's attribute as a number, or the fallback when the element has none.
     */
    protected int getAttributeInt(ElementAttribute.AttributeKey key, int fallback) {
        ElementAttribute attribute = getAttribute(key);
        // The fallback is used when the attribute is missing and is also passed to asInt; e.g. a
        // missing MaxAnswers with fallback 0 gives 0.
        return attribute == null ? fallback : attribute.asInt(fallback);
    }

    /**
     * The titles of the element's options: the items of its select list, or else its answers.
     */
    protected List<String> loadOptions() {
        ElementAttribute selectList = getAttribute(ElementAttribute.AttributeKey.SelectListId);
        List<String> options = new ArrayList<>();
        try {
            // A SelectListId attribute takes priority: its raw value picks the Option rows.
            // Without it, the element rows whose previousId matches this screen's parentId give
            // the titles.
            if (selectList != null) {
                for (Option item : Database.find(getContext(), Option.class, "sessionId = ?", "remoteId", null, selectList.getRawValue())) {
                    options.add(item.getTitle());
                }
            } else {
                for (SurveyElement answer : Database.find(getContext(), SurveyElement.class, "previousId = ?", "parentId", null, String.valueOf(getScreen().getParentId()))) {
                    options.add(answer.getTitle());
                }
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
        return options;
    }

    /**
     * The values of the response's stored records; none while the response is not stored.
     */
    protected List<String> loadAnswers() {
        ElementResponse result = getOrCreateResult(true);
        List<String> values = new ArrayList<>();
        // A result without a survey id has not been saved yet, so it can have no records to read.
        if (result.getSurveyId() == null)
            return values;
        try {
            for (AttachmentRecord record : AttachmentRepository.findForResponse(getContext(), result)) {
                values.add(record.getFilePath());
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
        return values;
    }

    /**
     * Saves the response and replaces its records by one record of the mime type per value.
     */
    protected void saveAnswers(AttachmentRecord.MimeType mimeType, String... values) {
        ElementResponse result = getOrCreateResult(true);
        try {
            // The response is saved first so it has its survey id before the old records keyed by
            // that id are deleted and new ones are written against it.
            ResponseStore.saveResponse(getContext(), result);
            Database.delete(getContext(), AttachmentRecord.class, "attachmentId = ?", String.valueOf(result.getSurveyId()));
            // With no values the old records are still deleted, so the response ends with none, as
            // when ChoiceScreenView has nothing ticked.
            for (String value : values) {
                AttachmentRecord record = new AttachmentRecord(result);
                record.setMimeType(mimeType);
                record.setFilePath(value);
                Database.save(getContext(), record);
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYTECHNICALERROR, e.getException());
        }
    }

    @Override
    protected void releaseScreenState() {
    }

    @Override
    protected boolean validateInput() {
        return true;
    }

    @Override
    protected void onPrepareScreen() {
    }

    @Override
    protected void onPrepareResult() {
    }

    @Override
    protected void onLoadScreen() {
        // Makes sure the screen has a response even when it takes no answer.
        getOrCreateResult(true);
    }

    @Override
    protected void onLoadResultData() {
    }

    @Override
    protected void onAttachScreen() {
    }

    @Override
    protected void onDetach() {
    }

    @Override
    protected void onFocusGained() {
    }
}
