/*
 * Handles an alarm intent for a survey. It reads the survey, alarm and notification ids from the
 * intent, clears the matching notification and checks that the alarm exists. It then either
 * relaunches the app in a fresh task or, when another survey is loaded, shows a blocking dialog.
 * The checks run in onStart, so they repeat each time the activity becomes visible unless a dialog
 * is already held, in which case that dialog is shown again.
 */
package com.teltaria.engine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.error.dialog.ErrorDialogs;
import core.ErrorPolicy;
import app.error.dialog.LayoutResources;
import app.error.dialog.Logger;
import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;

import app.error.dialog.AlertDialogFactory;

import ui.ActivityRouter;

import com.teltaria.engine.service.AlarmProvider;
import com.teltaria.engine.service.NotificationHelper;

import data.SurveyInfo;

/**
 * Shows or reopens a survey when an alarm fires. Only the "com.teltaria.alarm.start" action is
 * accepted; any other intent just closes the activity.
 */
public class SurveyAlarmActivity extends Activity
{
	/**
	 * Keeps the different-survey dialog so onStart can show it again instead of repeating the
	 * intent checks; onStop only dismisses it and keeps the reference.
	 */
	private AlertDialog alarmDialog = null;


	
	/**
	 * Shows a long toast and then finishes; callers return right after, so nothing else runs in
	 * onStart.
	 */
	private void exitWithMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * The target activity comes from ActivityRouter. The NEW_TASK and CLEAR_TASK flags start it in
	 * a fresh task that replaces the task's existing activities, and the "from-alarm" extra marks
	 * where the start came from.
	 */
	private void launchSurvey()
	{
		Intent intent = new Intent();
		intent.setClass(this, ActivityRouter.getTargetClass(this));
		intent.putExtra("from-alarm", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// finish only requests closing, so the startActivity call below still runs.
		finish();
		startActivity(intent);
	}
	
	/**
	 * The dialog cannot be cancelled, so its single button is the only way out; that button just
	 * finishes this activity and switches nothing itself.
	 */
	private void showDifferentSurveyDialog()
	{
		alarmDialog = AlertDialogFactory.builder(this).create();
		alarmDialog.setTitle("Survey Alarm");
		alarmDialog.setMessage("You are currently running a different survey. Please switch to the required survey");
		alarmDialog.setCancelable(false);
		alarmDialog.setButton(StringResolver.getString(this, StringIds.switchSurvey), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alarmDialog.show();	
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.surveyAlarm);
		Logger.d(SurveyAlarmActivity.class, "OnCreate");
        ErrorPolicy.register(this);
	}

	
	@Override
	protected void onDestroy()
	{
		Logger.d(SurveyAlarmActivity.class, "onDestroy");
		if (alarmDialog != null)
		{
			alarmDialog = null;
		}
        ErrorPolicy.unregister(this);
		super.onDestroy();
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Logger.d(SurveyAlarmActivity.class, "onStart");
		// A dialog left from an earlier pass means the checks already ran, so it is shown again
		// and the intent is not processed a second time.
		if (alarmDialog != null)
		{
			Logger.d(SurveyAlarmActivity.class, "Alert dialog exists. Showing Dialog");
			alarmDialog.show();
			return;
		}
		
		
		Intent it = this.getIntent();
		// An intent without an action cannot be matched, so the activity shows a message and
		// closes.
		if (it.getAction() == null)
		{
			Logger.w(SurveyAlarmActivity.class, "Invalid survey alarm activity call");
			exitWithMessage("Invalid survey alarm activity call.");
			return;
		}

		
		if (it.getAction().equals("com.teltaria.alarm.start") == true)
		{
			// Missing extras read as 0 for all three ids.
			long surveyId = it.getLongExtra("survey-id", 0L);
			int alarmId = it.getIntExtra("alarm-id", 0);
			int alarmCode = it.getIntExtra("alarm-code", 0);

			
			Logger.d(SurveyAlarmActivity.class, "Received action start for alarm " + surveyId + "-" + alarmId + "-" + alarmCode);
			Logger.d(SurveyAlarmActivity.class, "Closing Notification");
			// The notification is cancelled before the alarm lookup, so it is removed even when
			// the lookup below fails.
			NotificationHelper.cancelNotification(this, alarmCode);
			
			Logger.d(SurveyAlarmActivity.class, "Getting Survey alarm");			
			// An alarm that the provider cannot find for this survey and alarm id pair ends the
			// activity with an error message.
			if (AlarmProvider.getSurveyAlarm(this, surveyId, alarmId) == null)
			{
				Logger.w(SurveyAlarmActivity.class, "Invalid survey alarm activity call. Cannot get survey alarm from provider");
				exitWithMessage("Error in survey alarm activity call.");
				return;
			}
			
			try
			{
				// If the alarm names survey 12 while the loaded survey has id 7, the ids differ
				// and the dialog appears; if both are 12, the app relaunches.
				if (SurveyInfo.load(this).getId() != surveyId)
				{
					showDifferentSurveyDialog();
				}
				else
				{
					Logger.d(SurveyAlarmActivity.class, "Lunching to survey");
					launchSurvey();
				}
			}
			catch (ErrorDialogs.AppException e)
			{			
				Logger.e(SurveyAlarmActivity.class, "Error in survey alarm activity call.", e);
				exitWithMessage("Error in survey alarm activity call.");
				return;				
			}
		}
		else
		{
			String action = it.getAction();
			Logger.w(SurveyAlarmActivity.class, "Invalid survey alarm activity call action: " + action);
			exitWithMessage("Invalid survey alarm activity call.");
		}
	}
	
	@Override
	protected void onStop()
	{
		Logger.d(SurveyAlarmActivity.class, "onStop");
		// Dismissing here stops the dialog window from outliving the visible activity, while
		// onStart can still show it again.
		if (alarmDialog != null) alarmDialog.dismiss();
		super.onStop();
	}

}
