/*
 * Table of survey sessions for choosing the current one. Every session that is not Incomplete gets
 * a row. The rows are striped, and the row whose start time matches the stored active start time
 * is highlighted. A touch listener shows a pressed look on the other rows while a finger is down.
 * Clicking a row makes its session current through ActivityTracker and returns to the main admin
 * screen. populateRows rebuilds the rows on every refresh or reload, keeping the table's first
 * row.
 */
package com.teltaria.engine.menu;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.error.dialog.ActivityTracker;
import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringResolver;
import app.error.dialog.StringIds;
import app.model.SurveySession;

import com.teltaria.engine.activity.AdminActivity;
import com.teltaria.engine.widget.SurveyEngineTextView;

import data.SessionRepository;

import data.SurveyInfo;

@SuppressLint("ViewConstructor")
public class SurveyTableMenu  extends AdminMenuView {

	private MenuNavigator navigator;
	
	/**
	 * Stays false until a populateRows call finishes, so the first call removes nothing. A read
	 * failure returns before the flag is set.
	 */
	private boolean initialized = false;
	
	/**
	 * selectedRow is the highlighted session row and pressedRow the one under a finger; both are
	 * children of table.
	 */
	private TableRow selectedRow = null;
	private TableRow pressedRow = null;
	
	private TableLayout table;
	
	private Drawable oddRowBackground = null;
	private Drawable evenRowBackground = null;
	private Drawable selectedBackground = null;
	private Drawable pressedBackground = null;
	
	public SurveyTableMenu(AdminActivity activity, MenuNavigator navigator) {
		super(activity);
		
		setContentView(LayoutResources.surveyTableLayout); 

		this.navigator = navigator;
		
		table = (TableLayout)findViewById(ResourceIds.surveyTable);
		
		oddRowBackground = getResources().getDrawable(DrawableResources.oddRowDrawable);
		evenRowBackground = getResources().getDrawable(DrawableResources.evenRowDrawable);
		selectedBackground = getResources().getDrawable(DrawableResources.selectedDrawable);
		pressedBackground = getResources().getDrawable(DrawableResources.pressedDrawable);
		
	}

	/**
	 * A click on an unselected row moves the highlight to it and restores the old row's stripe
	 * from its table index. Index 1 gets the odd drawable and index 2 the even one, matching the
	 * order populateRows uses after the kept first row.
	 */
	private OnClickListener rowClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			TableRow newSelectedRow = (TableRow)view;
			
			if(newSelectedRow != selectedRow) {
				newSelectedRow.setBackgroundDrawable(selectedBackground);
				
				if(selectedRow != null) {
					
					int rowIndex = table.indexOfChild(selectedRow);
					
					selectedRow.setBackgroundDrawable((rowIndex % 2) == 0 ? evenRowBackground : oddRowBackground);
				}
				
				newSelectedRow.postInvalidate();
				if(selectedRow != null) selectedRow.postInvalidate();
				selectedRow = newSelectedRow;
				
				// The tag is the session set in populateRows. If making it current fails, the
				// error shows and the rows are read again, so the highlight stays on the current session.
				SurveySession session = (SurveySession)newSelectedRow.getTag();
				
				if(session != null) {
					try {
						ActivityTracker.getInstance(getContext()).setCurrentSession(session, false);
					} catch(ErrorDialogs.AppException e) {
						ErrorDialogs.showError(getAdminActivity(), e);
						populateRows();
						return;
					}
					// The menu returns to the main admin screen only after the session has been
					// made current.
					navigator.navigate(MenuNavigator.Screen.AdminMain, MenuNavigator.Direction.Backward);
				}
			}
			
		}
	};
	
	private OnTouchListener rowTouchListener = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TableRow newPressedRow = (TableRow)v;
			
			// The selected row never shows the pressed look. Returning false here and below leaves
			// the event unconsumed, so the click listener still receives the tap.
			if(newPressedRow == selectedRow) return false;  
			
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				pressedRow = newPressedRow;
				
				pressedRow.setBackgroundDrawable(pressedBackground);
				
				LinearLayout markerLayout = (LinearLayout)pressedRow.findViewById(ResourceIds.rowMarkerLayout);
				// The row's marker is hidden while pressed and shown again on release or cancel.
				markerLayout.setVisibility(View.INVISIBLE);
				
				pressedRow.postInvalidate();
				
			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// pressedRow is null when the down event landed on the selected row, so there is
				// nothing to restore.
				if(pressedRow != null) {
					int rowIndex = table.indexOfChild(pressedRow);
					
					pressedRow.setBackgroundDrawable((rowIndex % 2) == 0 ? evenRowBackground : oddRowBackground);
					
					LinearLayout markerLayout = (LinearLayout)pressedRow.findViewById(ResourceIds.rowMarkerLayout);
					markerLayout.setVisibility(View.VISIBLE);
					
					pressedRow.postInvalidate();	
					pressedRow = null;
				}	
			}
			
			return false;
		}
	};

	/**
	 * Rebuilds the session rows. If reading the sessions or the active start time fails, it
	 * returns early. After the first call, the table then holds only its first row.
	 */
	public void populateRows() {
        if(initialized) {
        	int existingChildren;
        	
        	existingChildren = table.getChildCount();
        	
        	// The row at index 0 is kept, only the session rows are removed
        	if(existingChildren > 1) {
            	// Index 1 is removed once per extra child. For example, 4 children means three
            	// removals, leaving row 0.
            	for(int i = 1; i < existingChildren; i++) {
            		table.removeViewAt(1);
            	}
        	}
        }
        
		SurveySession[] sessions;
		long activeStartTime;
		try {
			sessions = SessionRepository.getSessions(getContext());
			activeStartTime = SurveyInfo.getActiveStartTime(getContext());
		} catch(ErrorDialogs.AppException e) {
			return;
		}
		
		boolean useOddRow = true;
		
		selectedRow = null;
		
		for(SurveySession session: sessions) {
			// Incomplete sessions get no row and don't advance the stripe.
			if(session.getState() != SurveySession.SessionState.Incomplete) {
				TableRow newRow = (TableRow)View.inflate(getContext(), LayoutResources.tableRowLayout, null);
				
				newRow.setTag(session);
				
                ImageView icon = (ImageView)newRow.findViewById(ResourceIds.rowIcon); 
                
                if(session.isUploaded()) {
                	icon.setImageResource(DrawableResources.completeIcon);
                } else {
                	icon.setImageResource(DrawableResources.incompleteIcon);
                }
				
				newRow.setOnClickListener(rowClickListener);
				newRow.setOnTouchListener(rowTouchListener);
				
                LinearLayout markerLayout = (LinearLayout)newRow.findViewById(ResourceIds.rowMarkerLayout);
                
				SurveyEngineTextView textView = (SurveyEngineTextView)newRow.findViewById(ResourceIds.rowText);
				textView.setText(session.getOwnerName());
				
				long sessionStartTime = session.getStartTime();
				
				// Rows are matched by start time alone. If several sessions share the active start
				// time, each one is highlighted, but selectedRow ends on the last of them.
				if(sessionStartTime == activeStartTime) {
					newRow.setBackgroundDrawable(selectedBackground);
					
					selectedRow = newRow;
					
					markerLayout.setVisibility(View.INVISIBLE);
					
				} else if (useOddRow) {
					newRow.setBackgroundDrawable(oddRowBackground);
				} else {
					newRow.setBackgroundDrawable(evenRowBackground);
				}
				
				// The flag flips for every added row, the highlighted one included, so each stripe
				// stays in step with the row's index for the later restores.
				useOddRow = !useOddRow;
				
				table.addView(newRow);
				
			}
		}
		
		// Focus goes to the highlighted row, if there is one.
		if(selectedRow != null) selectedRow.requestFocus();
		
		initialized = true;
	}
	
	@Override
	public String getHeaderString() {
		return StringResolver.resolve(getContext(), StringIds.surveyTableTitle);
	}

	@Override
	public void onBack() {
		navigator.navigate(MenuNavigator.Screen.AdminMain, MenuNavigator.Direction.Backward);
	}

	@Override
	protected void release() {
		pressedBackground = null;
		selectedBackground = null;
		evenRowBackground = null;
		oddRowBackground = null;
		// This also removes the kept first row, and table is nulled, so populateRows and the row
		// listeners must not run after release.
		table.removeAllViews();
		table = null;
	}

	@Override
	public boolean onBackPressed() {
		navigator.navigate(MenuNavigator.Screen.AdminMain, MenuNavigator.Direction.Backward);
		return true;
	}

	@Override
	protected void onShow() {
		updateAdminHeader();
	}

	@Override
	protected void onRefresh() {
		refreshAdmin();
		populateRows();
	}

	@Override
	protected void onReload() {
		populateRows();
	}

	

}
