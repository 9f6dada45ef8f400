/*
 * Admin sign-in form. A company id and password are saved as settings and then authenticated on a
 * worker thread, with the result posted back to the UI thread. Every redraw goes through
 * updateDisplay, which reads the stored login state, admin id, PIN mode and admin level. From
 * those values it decides which buttons, fields and layouts are shown. The secondary button clears
 * the device-authenticated setting and redraws the form.
 */
package com.teltaria.engine.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.Logger;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;
import app.model.Setting;
import app.model.Setting.SettingKey;
import app.survey.SurveyApiClient;
import app.survey.SurveyDownloader;

import com.teltaria.engine.activity.AdminActivity;
import com.teltaria.engine.widget.SurveyEngineButton;
import com.teltaria.engine.widget.SurveyEngineEditText;
import com.teltaria.engine.widget.SurveyEngineTextView;

import camera.CameraUtils;
import settings.PinDescriptor;
import data.SessionInfo;

public class AdminPasswordMenu extends AdminMenuView {
	
	private SurveyEngineEditText idField;
	private SurveyEngineEditText passwordField;
	
	private SurveyEngineButton primaryButton;
	private SurveyEngineButton secondaryButton;
	private SurveyEngineButton tertiaryButton;
	
	private LinearLayout panel;
	private LinearLayout pinLayout;
	
	private SurveyEngineTextView statusText;
	private SurveyEngineTextView titleText;

	public AdminPasswordMenu(AdminActivity activity) {
		super(activity);

		setContentView(LayoutResources.adminPasswordLayout);

		idField = findViewById(ResourceIds.adminIdField);
		passwordField = findViewById(ResourceIds.adminPasswordField);
		primaryButton = findViewById(ResourceIds.adminPrimaryButton);
		secondaryButton = findViewById(ResourceIds.adminSecondaryButton);
		tertiaryButton = findViewById(ResourceIds.adminTertiaryButton);
		panel = findViewById(ResourceIds.adminPanel);
		pinLayout = findViewById(ResourceIds.adminPinLayout);
		statusText = findViewById(ResourceIds.adminStatusText);
		titleText = findViewById(ResourceIds.adminTitleText);

		primaryButton.setOnClickListener(v -> logIn());
		secondaryButton.setOnClickListener(v -> {
			write(SettingKey.DeviceAuthenticated, "false");
			updateDisplay(true);
		});
	}

	/**
	 * The fields become the company credentials and the device authenticates with them off the
	 * main thread; once it has, the surveys are downloaded when the survey window next opens them.
	 */
	private void logIn() {
		// The application context is captured for the worker thread, which builds its own client
		// from it and from the stored server address.
		final Context context = getContext().getApplicationContext();
		write(SettingKey.CompanyIdentifier, idField.getText().toString());
		write(SettingKey.CompanyPassword, passwordField.getText().toString());
		// Disabled so a second tap can't start another attempt; only the failure path turns it
		// back on here, and on success updateDisplay sets its state.
		primaryButton.setEnabled(false);
		new Thread(() -> {
			SurveyApiClient client = new SurveyApiClient(context, SessionInfo.getServerAddress(context));
			try {
				SurveyDownloader.authenticate(context, client);
				write(SettingKey.SurveyUpdateRequired, "true");
				// Both outcomes go back through post so the views are only touched on the UI
				// thread.
				post(() -> updateDisplay(true));
			} catch (ErrorDialogs.AppException e) {
				post(() -> {
					primaryButton.setEnabled(true);
					ErrorDialogs.showError(getAdminActivity(), e);
				});
			} finally {
				// The client is closed in finally, so it is released whether authentication
				// returns or throws.
				client.close();
			}
		}).start();
	}

	/**
	 * Each setting is stored as a raw string, booleans included as "true" or "false".
	 */
	private void write(SettingKey key, String value) {
		Setting setting = new Setting(key);
		setting.setRawValue(value);
		SessionInfo.write(getContext(), setting);
	}
	
	/**
	 * Redraws the form from stored state. A refresh argument of true also empties the password
	 * field when the admin is logged out. When logged in, the field always shows a fixed masked
	 * filler instead.
	 */
	private void updateDisplay(boolean refresh) {
		boolean adminLoggedIn = false;
		
		// Each lookup below logs its failure and falls back to a default, so the form is still
		// drawn. The defaults are: not logged in, empty id, PIN mode 0 and admin level 1.
		try {
			adminLoggedIn = SessionInfo.isAdminLoggedIn(getContext());
		} catch(ErrorDialogs.AppException e) {
			Logger.error(AdminPasswordMenu.class, e);
		}
		
		String userId;
		
		try {
			userId = SessionInfo.getAdminId(getContext());
		} catch(ErrorDialogs.AppException e) {
			Logger.error(AdminPasswordMenu.class, e);
			userId = "";
		}
		
		idField.setText(userId);
		
		int pinMode;
		
		try {
			pinMode = CameraUtils.getPinMode(getContext());
		} catch(ErrorDialogs.AppException e) {
			Logger.error(AdminPasswordMenu.class, e);
			pinMode = 0;
		}
		
		int adminLevel; 
		
		try {
			adminLevel = CameraUtils.getAdminLevel(getContext());
		} catch(ErrorDialogs.AppException e) {
			Logger.error(AdminPasswordMenu.class, e);
			adminLevel = 1;
		}
		
		// Mode 0 uses the password hint and mode 1 the PIN hint, both with the none status. Any
		// other mode looks up a descriptor: a descriptor named X shows "X" followed by the suffix
		// word. A failed lookup shows the none text.
		if(pinMode == 0) {
			titleText.setText(StringIds.passwordRequiredHint);
			statusText.setText(StringIds.noneText);
		} else if(pinMode == 1) {
			titleText.setText(StringIds.pinHint);
			statusText.setText(StringIds.noneText);
		} else {
			titleText.setText(StringIds.pinHint);
			
			PinDescriptor descriptor;
			
			try {
				descriptor = CameraUtils.getPinDescriptor(getContext(), pinMode);  
				statusText.setText(descriptor.getDisplayName() + " " + getResources().getString(StringIds.suffixWord));
			} catch (ErrorDialogs.AppException e) {
				statusText.setText(StringIds.noneText);
			}
		}
		
		// Logged in: only the secondary and tertiary buttons show, the password field is masked
		// and locked, and the PIN layout and panel are hidden. The status line is hidden only in
		// mode 1.
		if(adminLoggedIn) {
			
			primaryButton.setEnabled(false);
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setEnabled(true);
			secondaryButton.setVisibility(View.VISIBLE);
			tertiaryButton.setEnabled(true);
			tertiaryButton.setVisibility(View.VISIBLE);
			
			String fillString = "******";
			passwordField.setText(fillString);
			
			passwordField.setEnabled(false);
			
			pinLayout.setVisibility(View.GONE);
			
			if(pinMode == 0) {
				statusText.setVisibility(View.VISIBLE);
			} else if(pinMode == 1) {
				statusText.setVisibility(View.INVISIBLE);
			} else {
				statusText.setVisibility(View.VISIBLE);
			}
			
			panel.setVisibility(View.GONE);

		} else {
			primaryButton.setEnabled(true);
			primaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setEnabled(false);
			secondaryButton.setVisibility(View.GONE);
			tertiaryButton.setEnabled(false);
			tertiaryButton.setVisibility(View.GONE);
			
			if(refresh) passwordField.setText("");
			passwordField.setEnabled(true);
			
			// The PIN layout appears only from admin level 2 up and only in modes 0 and 1. For
			// example, level 1 in mode 0 hides it, while level 2 in mode 3 hides it but keeps the
			// status line visible.
			if(adminLevel < 2) {
				
				pinLayout.setVisibility(View.GONE);
				
			} else {
				if(pinMode == 0) {
					pinLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
				} else if(pinMode == 1) {
					pinLayout.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.INVISIBLE);
				} else {
					pinLayout.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
				}
				
			}
			
			panel.setVisibility(View.VISIBLE);
			
		}
		
		
	} 
	
	@Override
	public String getHeaderString() {
		return StringResolver.resolve(getContext(), StringIds.adminPasswordTitle);
	}

	@Override
	protected void release() {
		primaryButton.setOnClickListener(null);
	}

	@Override
	public boolean onBackPressed() {
		// Back always leads to the main admin screen, and returning true marks the press as
		// handled.
		getAdminActivity().navigate(MenuNavigator.Screen.AdminMain, MenuNavigator.Direction.Backward);
		return true;
	}

	@Override
	protected void onShow() {
	}

	@Override
	protected void onRefresh() {
		updateDisplay(true);
	}

	@Override
	protected void onReload() {
	}

}
