package app.survey.controls;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.error.dialog.BoolResources;
import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.Logger;
import app.error.dialog.SurveyScreen;

import com.teltaria.engine.widget.fab.FabView;

import data.SurveyInfo;

/**
 * Controls the Floating Action Button (FAB) of the survey screen.
 * The FAB can be toggled between expanded, collapsed, and hidden states.
 */
public class FloatingButtonController {
    
    public interface FabClickListener {
        void onFabClick();
    }
    
    private Context context;
    private RelativeLayout parentLayout = null;
    private FabView fab = null;
    private FabClickListener listener = null;
    private boolean enabled = false;
    /**
     * Kept across setEnabled changes, so re-enabling restores the earlier expanded or collapsed
     * state.
     */
    private boolean expanded = false;
    
    /**
     * Internal click listener that forwards to the registered FabClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are ignored.
            if (listener != null) {
                listener.onFabClick();
            }
        }
    };
    
    public FloatingButtonController(Context context) {
        this.context = context;
    }
    
    /**
     * Check if the FAB should be shown for this survey/context.
     */
    public static boolean shouldShowFab(Context context, SurveyScreen screen) {
        try {
            // The resource flag hides the FAB before the app setting is read.
            if (context.getResources().getBoolean(BoolResources.hide_fab)) {
                return false;
            }
            
            if (SurveyInfo.isFabAllowed(context)) {
                return true;
            }
        } catch (AppException e) {
            Logger.error(FloatingButtonController.class, e);
            return false;
        }
        
        return false;
    }
    
    /**
     * Set the listener that will be called when the FAB is clicked.
     */
    public void setListener(FabClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Enable or disable the FAB.
     * When disabled, the FAB is hidden regardless of expanded/collapsed state.
     */
    public void setEnabled(boolean enabled) {
        // Repeat calls with the same value skip the visibility refresh.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            refreshVisibility();
        }
    }
    
    /**
     * Expand the FAB (make it visible with icon).
     */
    public void expand() {
        // expand() and collapse() are ignored while the FAB is disabled, so expanded keeps its old
        // value until the FAB is enabled again.
        if (enabled && !expanded) {
            expanded = true;
            refreshVisibility();
        }
    }
    
    /**
     * Collapse the FAB (make it invisible while keeping its space).
     */
    public void collapse() {
        if (enabled && expanded) {
            expanded = false;
            refreshVisibility();
        }
    }
    
    /**
     * Attach the FAB to a parent layout.
     * If already attached to a layout, removes from previous layout first.
     */
    public void attachTo(RelativeLayout layout) {
        // Remove from previous parent if attached
        if (parentLayout != null) {
            if (fab != null) {
                // The same FabView moves between layouts. It must leave its old parent first,
                // because addView rejects a view that already has a parent.
                parentLayout.removeView(fab);
            }
            parentLayout = null;
        }
        
        this.parentLayout = layout;
        
        // A null layout only detaches the view. The view is kept for a later attach.
        if (layout != null) {
            // Create the FAB view if not already created
            if (fab == null) {
                fab = new FabView(context);
            }
            
            // Set layout parameters for bottom-right positioning
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            
            fab.setLayoutParams(params);
            // Layout params, icon and click listener are set again on every attach.
            fab.setIcon(DrawableResources.fab_icon);
            fab.setOnClickListener(clickListener);
            
            parentLayout.addView(fab);
            // Applies the current state to the attached view, which may be hidden immediately.
            refreshVisibility();
        }
    }
    
    /**
     * Refresh the FAB visibility based on enabled and expanded states.
     * - Not enabled: gone
     * - Enabled but not expanded: invisible
     * - Enabled and expanded: visible
     */
    private void refreshVisibility() {
        // Before the first attach there is no view, and state changes are only stored.
        if (fab != null) {
            if (enabled) {
                if (expanded) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }
            } else {
                fab.setVisibility(View.GONE);
            }
        }
    }
}
