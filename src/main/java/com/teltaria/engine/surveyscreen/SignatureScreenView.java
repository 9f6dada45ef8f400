/*
 * Builds a signature screen: a BezierView pad fills the content frame, and a Clear button floats
 * at its bottom end. The pad's editor holds the strokes. A click on the pad and a clear both mark
 * the result changed and re-run validation, so the required check follows the stroke count. Saved
 * path strings are replayed into the editor on load, and getPathData is saved as SVG when the
 * result is gathered.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.error.dialog.ColorResources;
import app.error.dialog.DimenResources;
import app.error.dialog.StringIds;
import app.model.AttachmentRecord;
import app.model.SurveyElement;
import bezier.BezierEditor;
import bezier.BezierView;

/**
 * A screen answered by drawing a signature. The strokes are stored as the response's SVG path
 * string and drawn again from it when the screen loads. A required signature needs one stroke;
 * the Clear button empties the pad.
 */
@SuppressLint("ViewConstructor")
public class SignatureScreenView extends InformationScreenView {

    /**
     * The pad's editor, kept for validation, clearing, loading and saving.
     */
    private final BezierEditor editor;

    public SignatureScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        BezierView pad = new BezierView(context);
        pad.setBackgroundColor(getResources().getColor(ColorResources.signatureBackground));
        // Pad clicks are the only path by which drawing re-runs validation.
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
        Button clear = new Button(context);
        clear.setText(StringIds.signatureClear);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.clear();
                setResultChanged(true);
                validateAndNotify();
            }
        });
        // The gravity pins the button to the pad's lower trailing corner; being added later to the
        // same frame, it draws over the pad.
        getContentFrame().addView(clear, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected boolean validateInput() {
        return !getScreen().isRequired() || editor.getPathCount() > 0;
    }

    @Override
    protected void onLoadScreen() {
        // Each stored path string goes to the editor in the order loadAnswers returns them; an
        // empty list leaves the pad blank.
        for (String path : loadAnswers()) {
            editor.setPathData(path);
        }
    }

    @Override
    protected void onLoadResultData() {
        // The same strings that onLoadScreen replays are stored here with the SVG MIME type.
        saveAnswers(AttachmentRecord.MimeType.ImageSVG, editor.getPathData());
    }
}
