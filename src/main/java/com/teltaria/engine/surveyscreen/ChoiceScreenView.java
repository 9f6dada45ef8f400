package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.error.dialog.ErrorDialogs;
import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.Option;
import app.model.SurveyElement;
import core.SurveyErrors;
import data.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen answered by ticking the element's stored options (select, drop-down, scale, matrix).
 * At least MinAnswers of them must be ticked.
 */
@SuppressLint("ViewConstructor")
public class ChoiceScreenView extends InformationScreenView {

    private final List<CheckBox> choices = new ArrayList<>();
    private final int minAnswers;

    public ChoiceScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        minAnswers = getAttributeInt(AttributeKey.MinAnswers, 0);
        // The options are the items of the element's select list, or else its answers.
        ElementAttribute selectList = getAttribute(AttributeKey.SelectListId);
        List<String> options = new ArrayList<>();
        try {
            if (selectList != null) {
                for (Option item : Database.find(context, Option.class, "sessionId = ?", "remoteId", null, selectList.getRawValue())) {
                    options.add(item.getTitle());
                }
            } else {
                for (SurveyElement answer : Database.find(context, SurveyElement.class, "previousId = ?", "parentId", null, String.valueOf(element.getParentId()))) {
                    options.add(answer.getTitle());
                }
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String option : options) {
            CheckBox choice = new CheckBox(context);
            choice.setText(option);
            choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    setResultChanged(true);
                    validateAndNotify();
                }
            });
            choices.add(choice);
            list.addView(choice);
        }
        getContentFrame().addView(list);
    }

    @Override
    protected boolean validateInput() {
        int ticked = 0;
        for (CheckBox choice : choices) {
            if (choice.isChecked()) {
                ticked++;
            }
        }
        return ticked >= minAnswers;
    }
}
