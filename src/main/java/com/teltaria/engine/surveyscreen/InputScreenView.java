/*
 * Adds one edit field under the element's text, chooses its input type from KeyboardType, and
 * treats every edit as a change that needs revalidation. Validation compares the typed length with
 * limits read once in the constructor, and the text is stored only when onLoadResultData runs,
 * unlike ChoiceScreenView, which stores on every tick.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.teltaria.engine.widget.SurveyEngineEditText;

import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.SurveyElement;

/**
 * A screen answered by typing (text, date and time, interval, barcode). The keyboard follows the
 * element's KeyboardType, and the answer's length must lie within MinCharacters and MaxCharacters.
 * The response holds the text as a text record.
 */
@SuppressLint("ViewConstructor")
public class InputScreenView extends InformationScreenView {

    private final SurveyEngineEditText input;
    private final int minCharacters;
    private final int maxCharacters;

    public InputScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        input = new SurveyEngineEditText(context);
        minCharacters = getAttributeInt(AttributeKey.MinCharacters, 0);
        // Without these attributes the range is 0 to Integer.MAX_VALUE, so any text, even empty,
        // is valid; e.g. with MinCharacters 3 and MaxCharacters 10, "abcd" (4) passes and "ab"
        // fails.
        maxCharacters = getAttributeInt(AttributeKey.MaxCharacters, Integer.MAX_VALUE);
        ElementAttribute keyboard = getAttribute(AttributeKey.KeyboardType);
        // A missing KeyboardType means plain text; Numeric and Email get their own input types,
        // and every other kind also falls back to plain text.
        ElementAttribute.TextInputType type = keyboard == null ? ElementAttribute.TextInputType.Text : keyboard.getTextInputType();
        if (type == ElementAttribute.TextInputType.Numeric) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == ElementAttribute.TextInputType.Email) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setResultChanged(true);
                validateAndNotify();
            }
        });
        getContentFrame().addView(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean validateInput() {
        int length = input.length();
        return length >= minCharacters && length <= maxCharacters;
    }

    @Override
    protected void onLoadResultData() {
        saveAnswers(AttachmentRecord.MimeType.TextPlain, input.getText().toString());
    }
}
