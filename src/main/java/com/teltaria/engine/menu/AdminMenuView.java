/*
 * Abstract base for admin screens: a FrameLayout that keeps the AdminActivity it was built with.
 * Its public show, refresh and reload calls each delegate to a hook that a subclass implements.
 * dispose runs the subclass's release before the view is removed from ViewTracker.
 */
package com.teltaria.engine.menu;

import android.view.View;
import android.widget.FrameLayout;

import tracking.ViewTracker;

import com.teltaria.engine.activity.AdminActivity;

public abstract class AdminMenuView extends FrameLayout {

	private AdminActivity activity;
	
	public AdminMenuView(AdminActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	public abstract String getHeaderString();
	
	public void dispose() {
		release();
		
		try {
			// Any exception from ViewTracker is printed and swallowed, so dispose still returns
			// normally once release has run.
			ViewTracker.remove(this);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onBack() {}
	
	public void show() {
		onShow();
	}
	
	protected abstract void release(); 
	
	public boolean onBackPressed() {
		return false;
	}

	protected abstract void onShow();
	
	protected AdminActivity getAdminActivity() {
		return activity;
	}
	
	protected void updateAdminHeader() {
		activity.updateHeader();
	}
	
	protected abstract void onRefresh();
	
	public void refresh() {
		onRefresh();
	}
	
	protected abstract void onReload();
	
	public void reload() {
		onReload();
	}
	
	protected void refreshAdmin() {
		activity.refresh();
	}
	
	protected void setContentView(int layout) {
		// The layout is inflated with this frame as its parent, so its views become children of
		// this frame.
		View.inflate(getContext(), layout, this);
	}
}
