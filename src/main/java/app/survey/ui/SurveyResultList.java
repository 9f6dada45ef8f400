/*
 * Lists the location results of the current survey session as striped table rows, each showing the
 * result's end time and an icon. Tapping a row opens a SurveyResultView for that result, bound to
 * the host's activity, and only one such view exists at a time. When that view closes, this list
 * releases it and, if the result was accepted, asks the host to reload surveys. loadSurveys can be
 * called repeatedly and rebuilds the rows each time.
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
import app.error.dialog.ErrorDialogs;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.model.LocationResult;
import app.model.SurveySession;

import controls.SurveyListHost;

import com.teltaria.engine.widget.SurveyEngineTextView;

import data.LocationRepository;

import data.SurveyInfo;

/**
 * Built in code with a SurveyListHost, so there is no XML constructor.
 */
@SuppressLint("ViewConstructor")
public class SurveyResultList extends FrameLayout {
    /**
     * Marks that rows were added, so the next load clears them first.
     */
    private boolean rowsLoaded = false;
    private TableRow currentRow = null;
    private TableRow pressedRow = null;

    private SurveyListHost engine;

    /**
     * The single open result view, or null; it is replaced on each row tap and cleared when it
     * reports closing.
     */
    private SurveyResultView resultView = null;

    private Drawable evenRowBackground;
    private Drawable oddRowBackground;
    private Drawable pressedBackground;
    private Drawable iconDrawable;

    private android.widget.TableLayout rowTable;

    /**
     * Opens the result view for the tapped row and shows it.
     */
    private OnClickListener onRowClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any earlier view is released first, even if the new tap then finds no result, so two
            // views never hold the renderer or the activity at once.
            if (resultView != null) {
                resultView.release();
                resultView = null;
            }

            TableRow tableRow = (TableRow) view;
            if (tableRow != null) {
                LocationResult locationResult = (LocationResult) tableRow.getTag();
                if (locationResult == null) return;

                resultView = new SurveyResultView(getContext(), locationResult);
                resultView.setOnResultViewClosedListener(resultViewClosedListener);
                // The view is bound before showResult starts rendering, because its render
                // callbacks use the activity that bindActivity stores.
                resultView.bindActivity(engine.getActivity());
                engine.refreshView();

                resultView.showResult();
            }
        }
    };

    /**
     * Runs when the result view reports closing; accepted is true for accept or dismiss and false
     * for decline or a render error.
     */
    private SurveyResultView.ResultViewClosedListener resultViewClosedListener = new SurveyResultView.ResultViewClosedListener() {
        @Override
        public void onClosed(boolean accepted) {
            // The listener is detached before release, so this view can report only once.
            resultView.setOnResultViewClosedListener(null);
            resultView.release();
            resultView = null;

            // The reload argument is passed through to the host unexplained.
            if (accepted)
                engine.reloadSurveys(false);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener onRowTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TableRow row = (TableRow)view;

            if (row == currentRow)
                return false;

            // Pressed feedback matches the survey list: pressed background, details hidden, then
            // restored on release.
            if ( event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedRow = row;
                pressedRow.setBackgroundDrawable(pressedBackground);
                LinearLayout lowerPage = pressedRow.findViewById(ResourceIds.resultRowDetails);
                lowerPage.setVisibility(INVISIBLE);
                pressedRow.postInvalidate();
            } else
            if ( event.getAction() == MotionEvent.ACTION_UP
              || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (pressedRow != null) {
                    // Index-based parity: with child 0 kept, index 1 gets evenRowBackground and
                    // index 2 gets oddRowBackground, matching the order the loader stripes rows.
                    int pos = rowTable.indexOfChild(pressedRow);
                    pressedRow.setBackgroundDrawable(pos % 2 == 0 ? oddRowBackground : evenRowBackground);
                    LinearLayout lowerPage = pressedRow.findViewById(ResourceIds.resultRowDetails);
                    lowerPage.setVisibility(VISIBLE);
                    pressedRow.postInvalidate();
                    pressedRow = null;
                }
            }
            // Returning false keeps the row's own handling, so the click listener still runs.
            return false;
        }
    };

    public SurveyResultList(Context context, SurveyListHost engine) {
        super(context);

        this.engine = engine;

        // Attached to this view, so the result table below can be found.
        View.inflate(getContext(), LayoutResources.resultListLayout, this);

        evenRowBackground = context.getResources().getDrawable(DrawableResources.evenRowBackground);
        oddRowBackground  = context.getResources().getDrawable(DrawableResources.oddRowBackground);
        pressedBackground = context.getResources().getDrawable(DrawableResources.pressedRowBackground);
        iconDrawable      = context.getResources().getDrawable(DrawableResources.rowIcon);

        rowTable = this.findViewById(ResourceIds.resultTable);
    }

    /**
     * Rebuilds rows for the current session's results; a repository error is shown in a dialog and
     * the table is left with only child 0 if it was loaded before.
     */
    public void loadSurveys() {
        if (rowsLoaded) {
            int rows = rowTable.getChildCount();
            if (rows > 1) {
                for (int i=1; i<rows; i++)
                    rowTable.removeViewAt(1);
            }
        }

        LocationResult[] results = null;

        try {
            SurveySession currentSurvey = SurveyInfo.getCurrentSession(getContext());
            // The current session is resolved first and its results are fetched with fixed
            // arguments.
            results = LocationRepository.getLocations(getContext(), currentSurvey, 50, true);
        } catch (AppException e) {
            ErrorDialogs.showError(getContext(), e);
            return;
        }

        TableRow row;
        currentRow = null;

        boolean even = true;
        for (LocationResult result : results) {
            row = (TableRow) View.inflate(getContext(), LayoutResources.resultRowLayout, null);
            // The tag carries the result to the click listener, which ignores rows without one.
            row.setTag(result);

            final ImageView resultIcon = row.findViewById(ResourceIds.resultRowIcon);
            resultIcon.setImageResource(DrawableResources.resultIcon);
            row.setOnClickListener(onRowClickListener);
            row.setOnTouchListener(onRowTouchListener);

            final SurveyEngineTextView endTimeText = row.findViewById(ResourceIds.resultRowText);
            endTimeText.setText(result.getEndTime().toLocaleString());
            // The shared icon is drawn to the right of the end-time text, at its intrinsic size.
            endTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);

            if (even)
                row.setBackgroundDrawable(evenRowBackground);
            else
                row.setBackgroundDrawable(oddRowBackground);

            // Toggling after each row makes the stripe follow table index: first row even, second
            // odd.
            even = !even;

            rowTable.addView(row);
        }

        if (currentRow != null)
            currentRow.requestFocus();

        rowsLoaded = true;
    }
}
