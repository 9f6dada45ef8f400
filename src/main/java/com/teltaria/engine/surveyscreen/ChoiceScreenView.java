/*
 * Builds one check box per option title from loadOptions and reacts to every tick change by
 * keeping the answer limit, saving the ticked titles at once through saveAnswers, marking the
 * result changed and revalidating. Validation only counts ticks against MinAnswers; MaxAnswers is
 * kept by the listener instead.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.model.AttachmentRecord;
import app.model.ElementAttribute.AttributeKey;
import app.model.SurveyElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen answered by ticking the element's stored options (select, drop-down, scale, matrix).
 * At least MinAnswers and at most MaxAnswers of them are ticked (with 1, a new tick replaces the old
 * one). The response holds one text record per ticked option.
 */
@SuppressLint("ViewConstructor")
public class ChoiceScreenView extends InformationScreenView {

    private final List<CheckBox> choices = new ArrayList<>();
    private final int minAnswers;
    private final int maxAnswers;

    public ChoiceScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        // Both default to 0: no minimum, and with MaxAnswers 0 neither limit branch applies, so
        // any number of boxes may be ticked.
        minAnswers = getAttributeInt(AttributeKey.MinAnswers, 0);
        maxAnswers = getAttributeInt(AttributeKey.MaxAnswers, 0);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String option : loadOptions()) {
            CheckBox choice = new CheckBox(context);
            choice.setText(option);
            choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // With one allowed, setChecked clears the other boxes; each of those changes
                    // runs this listener again with checked false, which saves and revalidates.
                    if (checked && maxAnswers == 1) {
                        for (CheckBox other : choices) {
                            other.setChecked(other == button);
                        }
                    } else if (checked && maxAnswers > 1 && ticked().size() > maxAnswers) {
                        button.setChecked(false);
                        return;
                    }
                    // Stored at once, so that the survey's image follows the ticks.
                    onLoadResultData();
                    setResultChanged(true);
                    validateAndNotify();
                }
            });
            choices.add(choice);
            list.addView(choice);
        }
        getContentFrame().addView(list);
    }

    /** The titles of the ticked options. */
    private List<String> ticked() {
        List<String> ticked = new ArrayList<>();
        for (CheckBox choice : choices) {
            if (choice.isChecked()) {
                ticked.add(choice.getText().toString());
            }
        }
        return ticked;
    }

    @Override
    protected boolean validateInput() {
        return ticked().size() >= minAnswers;
    }

    @Override
    protected void onLoadResultData() {
        saveAnswers(AttachmentRecord.MimeType.TextPlain, ticked().toArray(new String[0]));
    }
}
