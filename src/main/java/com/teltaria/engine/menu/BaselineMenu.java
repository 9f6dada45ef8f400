/*
 * Lists stored baseline responses in a vertical RecyclerView. Picking one looks up its survey
 * session and stores the session's start time and the baseline as the active survey state. It then
 * starts the activity chosen by ActivityRouter and finishes the admin activity. Refresh also
 * refreshes the admin activity before re-reading the list, while reload only re-reads it.
 */
package com.teltaria.engine.menu;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.Logger;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringResolver;
import app.error.dialog.StringIds;
import app.model.Response;
import app.model.SurveySession;

import com.teltaria.engine.activity.AdminActivity;

import ui.ActivityRouter;

import repository.BaselineRepository;
import data.SessionRepository;

import data.SurveyInfo;

import java.util.List;

public class BaselineMenu  extends AdminMenuView {

	private RecyclerView recyclerView;
	private BaselineAdapter adapter;
	
	private MenuNavigator navigator; 
	
	/**
	 * Set while a selection is being opened. It is cleared only on the failure paths, because
	 * success finishes the activity.
	 */
	private boolean loading = false;
	
	public BaselineMenu(AdminActivity activity, MenuNavigator navigator) {
		super(activity);

		setContentView(LayoutResources.baselineMenuLayout);
		
		this.navigator = navigator;
		
		//Set up the recycler view for displaying baselines
		recyclerView = (RecyclerView)findViewById(ResourceIds.baselineList);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);	
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		
		adapter = new BaselineAdapter();
		
		adapter.setSelectListener(selectionListener);

		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * A repository failure empties the list instead of leaving the previous rows in place.
	 */
	private void loadBaselines() {
		List<Response> baselines; 
		
		try {
			baselines = BaselineRepository.getBaselines(getContext());
		} catch (ErrorDialogs.AppException e) {
			adapter.clear();
			return;
		}
		
		adapter.setItems(baselines);
	}
	
	private BaselineAdapter.BaselineSelectListener selectionListener = new BaselineAdapter.BaselineSelectListener() {

		@Override
		public void onBaselineSelected(Response response) {
			// Null responses are ignored, as are any taps that arrive while an earlier selection
			// is still opening.
			if(loading || response == null) return;

			// Ignore further selections while this one is being opened
			loading = true;
			
			SurveySession session;
			try {
				session = SessionRepository.getSessionById(getContext(), response.getSessionId());
				
				// A baseline whose session no longer exists is logged and skipped, and loading is
				// cleared so another item can be picked.
				if(session == null) {
					Logger.warn(BaselineMenu.class, "Survey for baseline does not exist!");
					loading = false;
					return;
				}
				
				// The start time comes from the looked-up session, not from the response. Both
				// values are stored before the next activity is started.
				SurveyInfo.setActiveStartTime(getContext(), session.getStartTime());
				SurveyInfo.setActiveBaseline(getContext(), response);
			} catch (ErrorDialogs.AppException e) {
				loading = false;
				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(getContext(), ActivityRouter.getTargetClass(getContext()));
			
			getContext().startActivity(intent);
			// The admin activity is finished right after the routed activity is started.
			getAdminActivity().finish();
		}
		
	};
	
	@Override
	public String getHeaderString() {
		return StringResolver.resolve(getContext(), StringIds.baselinesTitle);
	}

	@Override
	public void onBack() {
		navigator.navigate(MenuNavigator.Screen.AdminMain, MenuNavigator.Direction.Backward);
	}
	
	@Override
	protected void release() {
		// Release must come last: loadBaselines and the selection listener use the adapter, which
		// is nulled here along with the recycler view.
		recyclerView.setAdapter(null);
		recyclerView.setLayoutManager(null);
		recyclerView = null;
		adapter.clear();
		adapter = null;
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
		loadBaselines();
	}

	@Override
	protected void onReload() {
		loadBaselines();
	}
}
