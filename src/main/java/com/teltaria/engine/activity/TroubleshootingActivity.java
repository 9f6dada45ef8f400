/*
 * Troubleshooting screen with a close button, a report button and a log button, plus a hidden
 * button that sets the app locked when touched. The log button's press length chooses between two
 * LogTroubleshooter runs, and the longer press needs write-storage permission below Android Q.
 * Every troubleshooter run reports its results through the shared MenuNavigator. The lock monitor
 * is registered only while the activity is resumed, and foreground tracking lasts from onStart to
 * onStop. The window background is a vertical gradient rebuilt whenever the window size changes.
 */
package com.teltaria.engine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable.ShaderFactory;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.error.dialog.BoolResources;
import app.error.dialog.ColorResources;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;

import dialog.MenuNavigator;

import com.teltaria.engine.service.ForegroundTracker;
import com.teltaria.engine.service.LockMonitor;
import com.teltaria.engine.service.LockService;

import camera.CameraUtils;
import data.SessionInfo;

import troubleshoot.LogTroubleshooter;
import troubleshoot.ReportTroubleshooter;
import troubleshoot.Troubleshooter;

public class TroubleshootingActivity extends Activity
{
	private Button closeButton;
	private Button troubleshootButton;
	private Button logButton;
	private Button hiddenButton;
	private TextView versionText;
	private TextView messageText;

	private MenuNavigator messageHelper;
	private LockMonitor lockMonitor;
	/**
	 * Set when a long press had to stop for a permission request; onResume checks it once and
	 * retries the long-press run if permission was granted.
	 */
	private boolean pendingLongClick = false;

	/**
	 * Press state shared between ACTION_DOWN and ACTION_UP in handlePressTouch.
	 */
	private boolean touchDown = false;
	private long touchStartTime = 0;
	
	/**
	 * The gradient covers the top half of the height and mirrors below it. For a height of 800,
	 * the colors run from y 0 to 400, with the middle color at 320, then repeat in reverse from
	 * 400 to 800.
	 */
	ShaderFactory gradientFactory = new ShaderFactory()
	{		
		public Shader resize(int width, int height)
		{					
			int gradientHeight = height / 2;			
						
			float [] positions = new float [3];
			positions[0] = 0.0f;
			positions[1] = 0.8f;
			positions[2] = 1.0f;
			
			int [] colorlist = new int[3];
			colorlist[0] = getResources().getColor(ColorResources.gradientStart);
			colorlist[1] = getResources().getColor(ColorResources.gradientMiddle);
			colorlist[2] = getResources().getColor(ColorResources.gradientEnd);
			
			return new LinearGradient(0, 0, 0, gradientHeight,  colorlist, positions, TileMode.MIRROR);
		 }	
	  };
	  
	  
	  private OnClickListener closeListener = new OnClickListener()
	  {			
		public void onClick(View arg0)
		{
			TroubleshootingActivity.this.finish();
		}
	};

	/**
	 * The report run first checks that session info is available and shows an error message if
	 * not. If the check itself throws, the error is logged and the run goes ahead anyway.
	 */
	private OnClickListener troubleshootListener = new OnClickListener()
	{
		public void onClick(View arg0)
		{
			try
			{
				if (!SessionInfo.isAvailable(TroubleshootingActivity.this))
				{
					showTroubleshootMessage();
					return;
				}
			} catch (ErrorDialogs.AppException ex)
			{
				Log.e("Troubleshoot", "Troubleshoot failure", ex);
			}
			Troubleshooter obj = new ReportTroubleshooter(TroubleshootingActivity.this);
			// onSuccess and onResult show the message the same way under the result title;
			// failures go to the shared error dialog.
			obj.setListener(new Troubleshooter.Listener()
			{
				public void onSuccess(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}

				public void onFailure(Troubleshooter obj, ErrorDialogs.AppException ex)
				{
					ErrorDialogs.showError(TroubleshootingActivity.this, ex);
				}

				public void onResult(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}
			});
			obj.start();
		}
	};

	private OnClickListener logClickListener = new OnClickListener()
	{
		public void onClick(View arg0)
		{
			try
			{
				if (!SessionInfo.isAvailable(TroubleshootingActivity.this))
				{
					showTroubleshootMessage();
					return;
				}
			} catch (ErrorDialogs.AppException ex)
			{
				Log.e("Troubleshoot", "Troubleshoot failure", ex);
			}
			// Same availability check as the report button, then a log run constructed with false,
			// the short-press variant.
			Troubleshooter obj = new LogTroubleshooter(TroubleshootingActivity.this, false);
			
			obj.setListener(new Troubleshooter.Listener()
			{
				public void onSuccess(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}

				public void onFailure(Troubleshooter obj, ErrorDialogs.AppException ex)
				{
					ErrorDialogs.showError(TroubleshootingActivity.this, ex);
				}

				public void onResult(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}
			});
			obj.start();
		}
	};

	private OnLongClickListener logLongClickListener = new OnLongClickListener()
	{
		public boolean onLongClick(View arg0)
		{
			// Below Android Q, writing to external storage needs a runtime grant. The long press
			// is therefore remembered and the permission is requested with code 99856 instead of
			// running now.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
					&& ContextCompat.checkSelfPermission(TroubleshootingActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
			)
			{
				pendingLongClick = true;
				ActivityCompat.requestPermissions(TroubleshootingActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 99856);
				// The permission dialog pauses this activity, so onResume runs once the user
				// answers and performs the retry there.
				return false;
			}

			// The long-press variant is constructed with true.
			Troubleshooter obj = new LogTroubleshooter(TroubleshootingActivity.this, true);

			obj.setListener(new Troubleshooter.Listener()
			{
				public void onSuccess(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}

				public void onFailure(Troubleshooter obj, ErrorDialogs.AppException ex)
				{
					ErrorDialogs.showError(TroubleshootingActivity.this, ex);
				}

				public void onResult(Troubleshooter obj, String msg)
				{
					messageHelper.show(TroubleshootingActivity.this, StringIds.resultTitle, msg);
				}
			});
			obj.start();

			return true;
		}
	};

	// A press held longer than five seconds acts as a long click; a shorter one as a click.
	private boolean handlePressTouch(View v, MotionEvent motion)
	{
		// The press start time is taken on ACTION_DOWN and compared on ACTION_UP; other actions,
		// such as moves, are ignored.
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
			touchStartTime = System.currentTimeMillis();
		} else if (motion.getAction() == MotionEvent.ACTION_UP) {
			if (touchDown) {
				long currentTime = System.currentTimeMillis();
				// A press from t 1000 to t 6500 lasts 5500 ms and runs the long-press path; a
				// press of exactly 5000 ms still counts as a click.
				if (currentTime - touchStartTime > 5000) {
					logLongClickListener.onLongClick(v);
				} else {
					logClickListener.onClick(v);
				}
			}
		}

		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
	
	/**
	 * Any touch action, not only a release, sets the lock; returning true consumes the event. The
	 * button is hidden and disabled in onCreate.
	 */
	private boolean handleHiddenTouch(View v, MotionEvent motion)
	{
		LockService.getInstance().setLocked(TroubleshootingActivity.this, true);
		return true;
	}
	 
	 
		private void applyGradientBackground()
		{
			// The shader factory is called with the drawable's size whenever its bounds change, so
			// the gradient follows the window's dimensions.
			PaintDrawable bgRect = new PaintDrawable();
			RectShape rectangle = new RectShape();
			bgRect.setShape(rectangle);
			bgRect.setShaderFactory(gradientFactory);
			getWindow().setBackgroundDrawable(bgRect);
		}


	 
		private void showTroubleshootMessage()
		{
			// Shown when no session info is available, in place of a troubleshooter run.
			messageHelper.show(this, StringIds.troubleshootError, StringResolver.getString(this, StringIds.troubleshootFailed));
		}
	 

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			messageHelper = new MenuNavigator();
			// Both callbacks are left empty, so lock state changes cause no visible update on this
			// screen.
			lockMonitor = new LockMonitor(this, messageHelper, true, new LockMonitor.Callback()
			{
				public void onReady()
				{
				}

				public void onStateChanged(LockService.LockState status)
				{
				}
			});

			setContentView(LayoutResources.troubleshooting);
			closeButton = (Button) findViewById(ResourceIds.troubleshootCloseButton);
			closeButton.setOnClickListener(closeListener);

			messageText = (TextView) findViewById(ResourceIds.troubleshootMessageText);

			versionText = (TextView) findViewById(ResourceIds.troubleshootVersionText);

			troubleshootButton = (Button) findViewById(ResourceIds.troubleshootButton);
			troubleshootButton.setOnClickListener(troubleshootListener);

			logButton = (Button) findViewById(ResourceIds.troubleshootLogButton);
			// The log button uses a touch listener rather than click listeners, so that
			// handlePressTouch can measure how long the press lasts.
			logButton.setOnTouchListener((v, motion) -> handlePressTouch(v, motion));

			hiddenButton = (Button) findViewById(ResourceIds.troubleshootHiddenButton);
			hiddenButton.setOnTouchListener((v, motion) -> handleHiddenTouch(v, motion));

			// The hidden button starts gone and disabled, so its touch handler cannot fire until
			// other code changes this.
			hiddenButton.setVisibility(View.GONE);
			hiddenButton.setEnabled(false);
		}

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			// Listeners and button references are cleared in onDestroy; the log and hidden touch
			// listeners are not cleared here.
			closeButton.setOnClickListener(null);
			closeListener = null;
			closeButton = null;

			troubleshootButton.setOnClickListener(null);
			troubleshootListener = null;
			troubleshootButton = null;
		}

		@Override
		protected void onPause()
		{
			try
			{
				// Any failure to unregister is swallowed so the pause always completes; the same
				// is done when registering in onResume.
				LockService.getInstance().unregister(lockMonitor);
			}
			catch (Exception e) {}

			messageHelper.setActive(false);
			super.onPause();
		}

		@Override
		protected void onResume() {
			// The message helper is marked active only between onResume and onPause.
			messageHelper.setActive(true);

			try
			{
				LockService.getInstance().register(lockMonitor);
			}
			catch (Exception e) {}
			
			super.onResume();

			if (pendingLongClick) {
				pendingLongClick = false;
				// Retry long click after permission grant.
				if (ContextCompat.checkSelfPermission(TroubleshootingActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					logLongClickListener.onLongClick(logButton);
				}
			}
		}
	 
		@Override
		protected void onStart()
		{
			super.onStart();
			// Tracking is paired with untrack in onStop.
			ForegroundTracker.getInstance().track(this);	
			applyGradientBackground();
			
			// A resource flag chooses between the full version string with a localized label and
			// the short version with a fixed prefix.
			if (this.getResources().getBoolean(BoolResources.showFullVersion) == true)
			{
				String version = CameraUtils.getFullVersion(this);
				String versionLabel = this.getResources().getString(StringIds.versionLabel);			
				
				versionText.setText(versionLabel + " Version " + version);
			}
			else
			{
				String version = CameraUtils.getVersion(this);
				versionText.setText("teltaRia Version " + version);
			}
			
			this.messageText.setText(StringResolver.getString(this, StringIds.troubleshootMessage));
			// A scrolling movement method with non-fading scrollbars lets long troubleshooting
			// text scroll inside the view.
			this.messageText.setMovementMethod(new ScrollingMovementMethod());
			this.messageText.setScrollbarFadingEnabled(false);
		}
	 
		@Override
		protected void onStop()
		{
			ForegroundTracker.getInstance().untrack();	
			super.onStop();
		}
	 
}
