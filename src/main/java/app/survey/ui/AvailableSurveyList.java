/*
 * Lists the survey sessions that are in the Available state, one inflated table row per session,
 * and lets the user pick one. loadAvailableSurveys fills the table, stripes the rows and
 * highlights the row whose start time matches the current session. The touch listener gives
 * pressed feedback and the click listener passes the tapped session to the registered
 * SurveySelectListener. Both listeners share currentRow and pressedRow with the loader, so their
 * behaviour depends on the latest load.
 */
package app.survey.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.model.SurveySession;

import controls.SurveyListHost;

import com.teltaria.engine.widget.SurveyEngineTextView;

import data.SessionRepository;

import data.SurveyInfo;

/**
 * The only constructor needs a SurveyListHost, so this view is built in code and never inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
public class AvailableSurveyList extends FrameLayout {
    /**
     * Set after the first load; later loads first strip the rows the previous load added.
     */
    private boolean rowsLoaded = false;
    /**
     * Row of the session whose start time equals the current session start, or null; it gets no
     * pressed feedback, and tapping it only refreshes the host.
     */
    private TableRow currentRow = null;
    /**
     * Row held between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so the release can restore the
     * right row; null otherwise.
     */
    private TableRow pressedRow = null;

    private SurveyListHost engine;

    private Drawable evenRowBackground;
    private Drawable oddRowBackground;
    private Drawable selectedBackground;
    private Drawable pressedBackground;

    private android.widget.TableLayout rowTable;

    /**
     * Receives the session attached as tag to a tapped row other than currentRow.
     */
    public interface SurveySelectListener {
        void onSurveySelected(SurveySession survey);
    }

    private SurveySelectListener surveySelectListener = null;
    /**
     * Tapping the current row asks the host to refresh; tapping any other row marks it selected
     * and reports its session.
     */
    private OnClickListener onRowClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TableRow tableRow = (TableRow)view;
            if (tableRow == currentRow)
                engine.refreshView();
            else {
                // This runs after the touch listener has already restored the stripe on ACTION_UP,
                // so the selected background is what stays on the row.
                tableRow.setBackgroundDrawable(selectedBackground);
                SurveySession session = (SurveySession) tableRow.getTag();
                if (session != null) {
                    if (surveySelectListener != null)
                        surveySelectListener.onSurveySelected(session);
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener onRowTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TableRow row = (TableRow)view;

            // The current row keeps its selected look, so touches on it skip the pressed feedback.
            if (row == currentRow)
                return false;

            if ( event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedRow = row;
                pressedRow.setBackgroundDrawable(pressedBackground);
                // The details block is hidden while pressed and shown again on release.
                LinearLayout lowerPage = pressedRow.findViewById(ResourceIds.surveyRowDetails);
                lowerPage.setVisibility(INVISIBLE);
                pressedRow.postInvalidate();
            } else
            if ( event.getAction() == MotionEvent.ACTION_UP
              || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (pressedRow != null) {
                    // The stripe comes from the row's table index: with child 0 kept by the
                    // loader, index 1 is the first loaded row and 1 % 2 == 1 gives
                    // evenRowBackground, which matches the loader.
                    int pos = rowTable.indexOfChild(pressedRow);
                    pressedRow.setBackgroundDrawable(pos % 2 == 0 ? oddRowBackground : evenRowBackground);
                    LinearLayout lowerPage = pressedRow.findViewById(ResourceIds.surveyRowDetails);
                    lowerPage.setVisibility(VISIBLE);
                    pressedRow.postInvalidate();
                    pressedRow = null;
                }
            }
            // Returning false lets the row's own touch handling run, so the click listener still
            // fires.
            return false;
        }
    };

    public AvailableSurveyList(Context context, SurveyListHost engine) {
        super(context);

        this.engine = engine;

        // Inflating with this as root attaches the layout, so the lookup of the table below finds
        // it.
        View.inflate(getContext(), LayoutResources.availableListLayout, this);

        evenRowBackground  = context.getResources().getDrawable(DrawableResources.evenRowBackground);
        oddRowBackground   = context.getResources().getDrawable(DrawableResources.oddRowBackground);
        selectedBackground = context.getResources().getDrawable(DrawableResources.selectedRowBackground);
        pressedBackground  = context.getResources().getDrawable(DrawableResources.pressedRowBackground);

        rowTable = this.findViewById(ResourceIds.surveyTable);
    }

    /**
     * Can be called repeatedly; each call rebuilds the rows from the repository and resets
     * currentRow.
     */
    public void loadAvailableSurveys() {
        if (rowsLoaded) {
            int rows = rowTable.getChildCount();
            if (rows > 1) {
                // Removing index 1 over and over keeps child 0; with 4 children the loop runs 3
                // times and leaves only child 0.
                for (int i=1; i<rows; i++)
                    rowTable.removeViewAt(1);
            }
        }

        SurveySession[] surveys = null;
        long currentStartTime = 0;

        try {
            surveys = SessionRepository.getSessions(getContext());
            currentStartTime = SurveyInfo.getCurrentSessionStart(getContext());
        } catch (AppException e) {
            // Errors are swallowed here and no dialog is shown; rows removed above stay removed.
            return;
        }

        TableRow row;
        currentRow = null;

        boolean even = true;
        for (SurveySession session : surveys) {
            if (session.getState() != SurveySession.SessionState.Available)
                continue;

            row = (TableRow) View.inflate(getContext(), LayoutResources.availableRowLayout, null);
            row.setTag(session);

            final ImageView uploadIcon = row.findViewById(ResourceIds.surveyRowIcon);
            if (session.isUploaded())
                uploadIcon.setImageResource(DrawableResources.availableIcon);
            else
                uploadIcon.setImageResource(DrawableResources.unavailableIcon);
            row.setOnClickListener(onRowClickListener);
            row.setOnTouchListener(onRowTouchListener);

            LinearLayout lowerPage = row.findViewById(ResourceIds.surveyRowDetails);

            SurveyEngineTextView surveyName = row.findViewById(ResourceIds.surveyRowName);
            surveyName.setText(session.getOwnerName());
            // The match is exact long equality; a session with start time 1000 is highlighted only
            // when the current session start is also 1000.
            if (session.getStartTime() == currentStartTime) {
                row.setBackgroundDrawable(selectedBackground);
                currentRow = row;

                // The current row hides its details block, which the touch listener never restores
                // because it ignores that row.
                lowerPage.setVisibility(INVISIBLE);
            } else
            if (even)
                row.setBackgroundDrawable(evenRowBackground);
            else
                row.setBackgroundDrawable(oddRowBackground);

            // The flag toggles for the highlighted row too, so stripe parity always follows the
            // table index that the touch listener relies on.
            even = !even;

            rowTable.addView(row);
        }

        if (currentRow != null)
            currentRow.requestFocus();

        // Set only after a full load; an early return leaves it unchanged.
        rowsLoaded = true;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because the click handler
     * checks for null.
     */
    public void setOnSurveySelectRequestListener(SurveySelectListener listener) {
        surveySelectListener = listener;
    }
}
