package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.error.dialog.ColorResources;
import app.error.dialog.DimenResources;
import app.error.dialog.ErrorDialogs;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.SurveyElement;
import bezier.BezierEditor;
import bezier.BezierView;
import core.SurveyErrors;
import data.AttachmentRepository;
import data.Database;
import data.ResponseStore;

/**
 * A screen answered by drawing a signature. The strokes are stored as the response's SVG path
 * string and drawn again from it when the screen loads. A required signature needs one stroke.
 */
@SuppressLint("ViewConstructor")
public class SignatureScreenView extends InformationScreenView {

    private final BezierEditor editor;

    public SignatureScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        BezierView pad = new BezierView(context);
        pad.setBackgroundColor(getResources().getColor(ColorResources.signatureBackground));
        pad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setResultChanged(true);
                validateAndNotify();
            }
        });
        pad.setMinimumHeight(getResources().getDimensionPixelSize(DimenResources.answerAreaHeight));
        editor = pad.getEditor();
        getContentFrame().addView(pad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean validateInput() {
        return !getScreen().isRequired() || editor.getPathCount() > 0;
    }

    @Override
    protected void onLoadScreen() {
        ElementResponse result = getOrCreateResult(true);
        if (result.getSurveyId() == null)
            return;
        try {
            for (AttachmentRecord record : AttachmentRepository.findForResponse(getContext(), result)) {
                editor.setPathData(record.getFilePath());
            }
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
    }

    @Override
    protected void onLoadResultData() {
        ElementResponse result = getOrCreateResult(true);
        try {
            ResponseStore.saveResponse(getContext(), result);
            Database.delete(getContext(), AttachmentRecord.class, "attachmentId = ?", String.valueOf(result.getSurveyId()));
            AttachmentRecord record = new AttachmentRecord(result);
            record.setMimeType(AttachmentRecord.MimeType.ImageSVG);
            record.setFilePath(editor.getPathData());
            Database.save(getContext(), record);
        } catch (ErrorDialogs.AppException e) {
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYTECHNICALERROR, e.getException());
        }
    }
}
