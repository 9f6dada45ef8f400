/*
 * Shows one location result as HTML in a WebView, with accept, decline and e-mail buttons, and
 * reports closing through a ResultViewClosedListener. A ResultHtmlRenderer created in the
 * constructor renders the result; showResult starts it, and onContent swaps the loading view for
 * the page. Accept or decline while rendering cancels the renderer and stores the choice, which
 * onFinished reports; otherwise the close is reported at once, and every close path first detaches
 * from the activity. The expected order is constructor, setOnResultViewClosedListener,
 * bindActivity, showResult, then release once.
 */
package app.survey.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.LocationResult;
import app.model.SurveySetting;
import app.model.SurveySession;
import ui.ViewListener;
import app.error.dialog.AlertDialogFactory;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.widget.SurveyEngineButton;

import data.SessionRepository;

import java.io.File;

import mail.EmailReportSender;
import mail.EmailResultSender;
import mail.EmailSender;

/**
 * Takes the result in its constructor, so it is created in code only.
 */
@SuppressLint("ViewConstructor")
public class SurveyResultView extends FrameLayout {
    /**
     * The result shown, e-mailed and used to look up its survey session.
     */
    private final LocationResult result;

    /**
     * accepted is true for accept or a host dismiss, and false for decline or a render error.
     */
    public interface ResultViewClosedListener {
        void onClosed(boolean accepted);
    }

    private SurveyEngineButton acceptButton;
    private SurveyEngineButton declineButton;
    private SurveyEngineButton emailButton;

    private View loadingView;
    private WebView webView;

    private ResultViewClosedListener resultViewClosedListener = null;

    /**
     * Null until bindActivity; the close and error paths dereference it, so bindActivity has to
     * come before any button press or render callback.
     */
    private SurveyActivityHost activity = null;
    /**
     * Registered with the activity in bindActivity; a dismiss from the host is reported as an
     * accept after detaching.
     */
    private ViewListener resultViewCallback = new ViewListener() {
        @Override
        public void onDismiss() {
            activity.attachListener(null, null);

            if (resultViewClosedListener != null) {
                resultViewClosedListener.onClosed(true);
            }
        }
    };

    private ResultHtmlRenderer engine;
    /**
     * Each of these three settings is read once in bindActivity and may be null; every use checks
     * for null first.
     */
    private SurveySetting triggerEmailSetting;
    private SurveySetting emailAddressesSetting;
    private SurveySetting allowDeviceEmailSetting;
    /**
     * These flags record a close requested while rendering; both false means onFinished leaves the
     * view open.
     */
    private boolean acceptOnClose = false;
    private boolean declineOnClose = false;

    /**
     * Accept closes with true at once unless rendering is still running, in which case the close
     * is left to onFinished.
     */
    private OnClickListener onAcceptClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (engine.isRunning()) {
                acceptOnClose = true;
                // Clearing the other flag makes the last press win: decline then accept before the
                // finish reports true.
                declineOnClose = false;
                engine.cancel();
            } else {
                activity.attachListener(null, null);

                if (resultViewClosedListener != null)
                    resultViewClosedListener.onClosed(true);
            }
        }
    };
    /**
     * Same deferral as accept, but declineOnClose is set so onFinished closes with false.
     */
    private OnClickListener onDeclineClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (engine.isRunning()) {
                // Clearing acceptOnClose makes a decline after an earlier accept report false.
                acceptOnClose = false;
                declineOnClose = true;
                engine.cancel();
            } else {
                activity.attachListener(null, null);

                if (resultViewClosedListener != null)
                    resultViewClosedListener.onClosed(false);
            }
        }
    };

    private ResultHtmlRenderer.RenderListener surveyEngineListener = new ResultHtmlRenderer.RenderListener() {
        @Override
        public void onFinished() {
            // A normal finish leaves the view open; only a pending accept or decline closes it.
            // Passing acceptOnClose makes a deferred decline report false.
            if (acceptOnClose || declineOnClose) {
                activity.attachListener(null, null);

                if (resultViewClosedListener != null)
                    resultViewClosedListener.onClosed(acceptOnClose);
            }
        }

        @Override
        public void onError(AppException ex) {
            // The error dialog's button detaches the view and reports a decline.
            ErrorDialogs.showErrorDialog(activity.getActivity(), ex, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.attachListener(null, null);

                    if (resultViewClosedListener != null)
                        resultViewClosedListener.onClosed(false);
                }
            });
        }

        @Override
        public void onContent(String content) {
            loadingView.setVisibility(GONE);

            // The HTML string is loaded with no base URL or history URL, as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    };

    private EmailResultSender emailSender;
    /**
     * The button stays disabled until a callback re-enables it, so a send can't be started twice;
     * the triggered report takes precedence over the device e-mail.
     */
    private OnClickListener onEmailClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            emailButton.setEnabled(false);

            if (triggerEmailSetting != null && triggerEmailSetting.asBoolean()) {
                // This sender isn't kept; its callback only needs the button.
                EmailSender sender = new EmailReportSender(getContext(), result);
                sender.setCallback(emailCallback);
                sender.send();
            } else
            if (allowDeviceEmailSetting != null && allowDeviceEmailSetting.asBoolean()) {
                // Kept in a field because the attachment callback reads the attachment file from
                // it.
                emailSender = new EmailResultSender(getContext(), result);
                emailSender.setCallback(emailAttachmentCallback);
                emailSender.send();
            }
        }
    };

    private EmailSender.Callback emailCallback = new EmailSender.Callback() {
        @Override
        public void onMessage(EmailSender sender, String message) {
            // A send that ends after release() finds the view gone, and its outcome is dropped.
            if (emailButton == null) return;
            AlertDialogFactory.showMessage(getContext(), StringIds.errorTitle, message);
            emailButton.setEnabled(true);
        }

        @Override
        public void onError(EmailSender sender, AppException ex) {
            if (emailButton == null) return;
            ErrorDialogs.showError(getContext(), ex);
            emailButton.setEnabled(true);
        }

        @Override
        public void onComplete(EmailSender sender, String message) {
            if (emailButton == null) return;
            AlertDialogFactory.showResMessage(getContext(), StringIds.emailSentTitle, StringIds.emailSentMessage);
            emailButton.setEnabled(true);
        }
    };

    /**
     * Every outcome clears emailSender and re-enables the button, so the next tap starts a fresh
     * send.
     */
    private EmailSender.Callback emailAttachmentCallback = new EmailSender.Callback() {
        @Override
        public void onMessage(EmailSender sender, String message) {
            if (emailButton == null) return;
            AlertDialogFactory.showMessage(getContext(), StringIds.errorTitle, message);
            emailSender = null;
            emailButton.setEnabled(true);
        }

        @Override
        public void onError(EmailSender sender, AppException ex) {
            if (emailButton == null) return;
            ErrorDialogs.showError(getContext(), ex);
            emailSender = null;
            emailButton.setEnabled(true);
        }

        @Override
        public void onComplete(EmailSender sender, String message) {
            if (emailButton == null) return;
            // The attachment file is read from the stored sender before the field is cleared.
            File f = emailSender.getAttachment();

            SurveySession surveySession = null;
            try {
                // The session supplies the owner name for the subject; a lookup failure goes
                // through onError, which shows it, clears the sender and re-enables the button.
                surveySession = SessionRepository.getSession(getContext(), result.getSurveyId());
            } catch (AppException e) {
                onError(sender, e);
                return;
            }

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // message/rfc822 makes the chooser offer apps that handle e-mail messages.
            emailIntent.setType("message/rfc822");

            // Recipients are added only when the setting exists; its raw value goes in as one
            // array element.
            if (emailAddressesSetting != null)
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL  , new String[]{emailAddressesSetting.getRawValue()});

            String authority = getResources().getString(StringIds.pdfFileAuthority);
            // FileProvider turns the file into a content URI; the authority string must match a
            // provider the app declares, or getUriForFile throws.
            Uri fileUri = FileProvider.getUriForFile(SurveyResultView.this.getContext(), authority, f);

            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FieldPoll survey result for " + surveySession.getOwnerName());
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT   , "See PDF attachments");
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            try {
                // Without an app that can take the intent, the chooser launch throws
                // ActivityNotFoundException, shown as a short toast.
                SurveyResultView.this.getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SurveyResultView.this.getContext(),
                        "There are no email clients installed.",
                        Toast.LENGTH_SHORT).show();
            }

            emailSender = null;
            emailButton.setEnabled(true);
        }
    };

    /**
     * Wires the buttons, sets up zoomable wide-viewport rendering in the WebView and creates the
     * renderer; nothing renders until showResult.
     */
    public SurveyResultView(Context context, LocationResult locationResult) {
        super(context);

        result = locationResult;

        View.inflate(getContext(), LayoutResources.resultViewLayout, this);

        acceptButton = this.findViewById(ResourceIds.acceptButton);
        acceptButton.setOnClickListener(onAcceptClickListener);

        declineButton = this.findViewById(ResourceIds.declineButton);
        declineButton.setOnClickListener(onDeclineClickListener);

        emailButton = this.findViewById(ResourceIds.emailButton);
        emailButton.setOnClickListener(onEmailClickListener);

        webView = this.findViewById(ResourceIds.resultWebView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        // Consuming long clicks and turning off long-clickable stops the WebView's long-press
        // behaviour.
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }

        });
        webView.setLongClickable(false);

        loadingView = this.findViewById(ResourceIds.loadingView);

        // Each view owns its renderer; release tears it down.
        engine = new ResultHtmlRenderer(context, locationResult);
        engine.setListener(surveyEngineListener);
    }

    /**
     * Drops views, listeners and the engine; an e-mail still being sent reports to no one. Call
     * it once: a second call dereferences the already-nulled emailButton, and no other method may
     * run afterwards.
     */
    public void release() {
        loadingView = null;
        webView     = null;
        declineButton = null;
        acceptButton  = null;
        emailButton.setOnClickListener(null);
        onEmailClickListener = null;
        emailButton = null;

        // The listener is removed before engine.release, so a late render callback can't reach
        // this half-released view.
        engine.setListener(null);
        surveyEngineListener = null;
        engine.release();
        engine = null;

        if (emailSender != null)
            emailSender = null;
    }

    /**
     * Replaces any earlier listener; every close path checks for null before calling it.
     */
    public void setOnResultViewClosedListener(ResultViewClosedListener onCloseListener) {
        resultViewClosedListener = onCloseListener;
    }

    /**
     * Shows the loading view and starts rendering; onContent hides the loading view again once
     * HTML arrives.
     */
    public void showResult() {
        loadingView.setVisibility(VISIBLE);
        engine.show();
    }

    /**
     * Reads the e-mail settings and shows the button if either boolean setting is true; otherwise
     * the button is INVISIBLE, keeping its space in the layout.
     */
    public void bindActivity(SurveyActivityHost activity) {
        this.activity  = activity;

        triggerEmailSetting     = activity.getSurveyController().getSetting(SurveySetting.SettingKey.AllowDeviceTriggerEmailResult);
        emailAddressesSetting   = activity.getSurveyController().getSetting(SurveySetting.SettingKey.EmailResultAddresses);
        allowDeviceEmailSetting = activity.getSurveyController().getSetting(SurveySetting.SettingKey.AllowDeviceEmailResult);

        if (triggerEmailSetting != null && triggerEmailSetting.asBoolean())
            emailButton.setVisibility(VISIBLE);
        else if (allowDeviceEmailSetting != null && allowDeviceEmailSetting.asBoolean())
            emailButton.setVisibility(VISIBLE);
        else
            emailButton.setVisibility(INVISIBLE);

        // Registration comes last; each close path undoes it with attachListener(null, null).
        activity.attachListener(this, resultViewCallback);
    }
}
