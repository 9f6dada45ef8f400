package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;

import app.error.dialog.ErrorDialogs;
import app.model.ElementAttribute;
import app.model.SurveyElement;
import core.SurveyErrors;

/**
 * A screen that shows its element's text and takes no answer: information, section and loop
 * headings, and the types not yet implemented. The answering screens extend it.
 */
@SuppressLint("ViewConstructor")
public class InformationScreenView extends SurveyScreenView {

    public InformationScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        setScreenText(element.getTitle());
        setHeaderText(element.getLabel());
    }

    /**
     * The element's attribute, or null when it has none.
     */
    protected ElementAttribute getAttribute(ElementAttribute.AttributeKey key) {
        try {
            return createResultView(getContext(), key);
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
    }

    /**
     * The element's attribute as a number, or the fallback when the element has none.
     */
    protected int getAttributeInt(ElementAttribute.AttributeKey key, int fallback) {
        ElementAttribute attribute = getAttribute(key);
        return attribute == null ? fallback : attribute.asInt(fallback);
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
