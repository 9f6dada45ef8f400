/*
 * Builds a media screen in one of two modes, chosen once in the constructor. Video mode applies
 * when the ImageURL attribute resolves to a video attachment, and photo mode applies otherwise.
 * Only one of videoPlayer and photoCapture is set, and the lifecycle overrides check whether
 * videoPlayer is null to choose the matching attach, detach and release calls. In video mode an
 * empty placeholder view reserves the space, and the player is laid over it, or over the survey's
 * main layout when full screen. In photo mode each captured photo replaces the response's
 * attachments and is shown in an ImageView stacked over the camera view.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltaria.engine.widget.media2.PhotoCaptureView;

import app.error.dialog.DimenResources;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.SurveyScreen;
import app.media.CapturedPhoto;
import app.model.Attachment;
import app.model.Attachment2;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.SurveyElement;
import app.survey.controls.GpsController;
import app.video.VideoPlayer;
import core.SurveyErrors;
import data.AttachmentRepository;
import data.Database;
import data.ResponseStore;

import java.io.File;

/**
 * A media screen. When the element's ImageURL names a video attachment, the video plays over the
 * screen with playback controls. Otherwise the screen takes a photo, tagged with the GPS fix when
 * the screen captures GPS information, and stores it as the response's attachment.
 */
@SuppressLint("ViewConstructor")
public class MediaScreenView extends InformationScreenView implements PhotoCaptureView.PhotoCaptureListener {

    /**
     * Set only in video mode; a null value marks photo mode for every lifecycle method below.
     */
    private VideoPlayer videoPlayer;
    /**
     * Empty view whose bounds the player follows when not full screen.
     */
    private View videoFrame;
    private PhotoCaptureView photoCapture;
    /**
     * Shows the saved photo over the camera; validateInput checks whether it holds a drawable.
     */
    private ImageView photoView;

    public MediaScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        int height = getResources().getDimensionPixelSize(DimenResources.answerAreaHeight);
        Attachment media = null;
        // A missing ImageURL attribute leaves media null, so the screen falls through to photo
        // mode.
        ElementAttribute url = getAttribute(ElementAttribute.AttributeKey.ImageURL);
        try {
            if (url != null)
                media = AttachmentRepository.findAttachment(context, getSurvey(), url.getRawValue());
        } catch (ErrorDialogs.AppException e) {
            // Lookup failures are rethrown as a screen-load error, so construction fails rather
            // than building a screen without its media.
            throw new SurveyErrors.AppException(ErrorDialogs.ErrorType.SURVEYSCREENLOADERROR, e.getException());
        }
        if (media != null && media.getType() == Attachment.AttachmentType.Video) {
            videoFrame = new View(context);
            videoFrame.setMinimumHeight(height);
            // The player is placed by layoutToView from this frame's bounds, so every layout
            // change of the frame re-runs layoutVideo to keep them matched.
            videoFrame.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    layoutVideo();
                }
            });
            getContentFrame().addView(videoFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayer = new VideoPlayer(context, getSurveyMainLayout());
            videoPlayer.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap toggles full screen and lays the player out at once, moving it between
                    // the frame and the main layout.
                    videoPlayer.setFullScreen(!videoPlayer.isFullScreen());
                    layoutVideo();
                }
            });
            videoPlayer.setVideoFile(media.getFile(context));
            // Returning here skips the photo setup, which leaves photoCapture and photoView null.
            return;
        }
        photoCapture = new PhotoCaptureView(context, 0);
        photoCapture.setMinimumHeight(height);
        photoCapture.setPhotoCaptureListener(this);
        // Whether the photo is tagged with location follows the screen's GPS-capture setting.
        photoCapture.setStoreLocation(GpsController.isGpsCaptureEnabled(new SurveyScreen(context, getSurvey(), element)));
        photoCapture.setLandscapeMode(isLandscapeLayout());
        photoView = new ImageView(context);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setVisibility(GONE);
        // a tap on the photo goes back to the camera to take another
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                photoView.setVisibility(GONE);
            }
        });
        // photoView is added after photoCapture, so when visible it draws over the camera view in
        // the same frame.
        getContentFrame().addView(photoCapture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getContentFrame().addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called only in video mode, the only mode in which videoPlayer is set.
     */
    private void layoutVideo() {
        videoPlayer.layoutToView(videoPlayer.isFullScreen() ? getSurveyMainLayout() : videoFrame, 0);
    }

    @Override
    protected boolean validateInput() {
        // Video mode always passes because photoView is null. In photo mode an optional screen
        // always passes, and a required one passes once any photo has been set, even after a tap
        // has hidden it.
        return photoView == null || !getScreen().isRequired() || photoView.getDrawable() != null;
    }

    @Override
    protected void onAttachScreen() {
        if (videoPlayer != null)
            videoPlayer.attach();
    }

    @Override
    protected void onDetach() {
        // leaving the page pauses the video
        if (videoPlayer != null && videoPlayer.isPlaying())
            videoPlayer.pause();
        // Photo mode instead cancels any capture in progress on the camera view.
        if (videoPlayer != null)
            videoPlayer.detach();
        else
            photoCapture.cancelCapture();
    }

    @Override
    protected void releaseScreenState() {
        // Releases whichever of the two the constructor created.
        if (videoPlayer != null)
            videoPlayer.release();
        else
            photoCapture.release();
    }

    /** Replaces the response's photo by this one and shows it. */
    @Override
    public void onPhotoCaptured(CapturedPhoto photo) {
        Context context = getContext();
        ElementResponse result = getOrCreateResult(true);
        AttachmentRecord record;
        try {
            // The response is stored before any attachment record is built from it.
            ResponseStore.saveResponse(context, result);
            // Files of earlier attachments are removed from disk before their records are deleted,
            // so a retake does not leave old photo files behind.
            for (AttachmentRecord old : AttachmentRepository.findForResponse(context, result))
                new File(old.getFilePath()).delete();
            Database.delete(context, AttachmentRecord.class, "attachmentId = ?", String.valueOf(result.getSurveyId()));
            // The record is saved twice: first so Attachment2 can be built from it, then again
            // once its file path is known.
            record = new AttachmentRecord(result);
            record.setMimeType(AttachmentRecord.MimeType.ImageJPG);
            Database.save(context, record);
            Attachment2 file = new Attachment2(getSurveyResult(), record);
            file.checkWith(context, photo);
            record.setFilePath(file.getFile(context).getPath());
            Database.save(context, record);
        } catch (ErrorDialogs.AppException e) {
            // On any storage failure the error is shown and the method returns, leaving the shown
            // photo and the changed flag untouched.
            ErrorDialogs.showError(context, e);
            return;
        }
        // The bitmap is decoded from the stored file path, so the view shows what was saved.
        photoView.setImageBitmap(BitmapFactory.decodeFile(record.getFilePath()));
        photoView.setVisibility(VISIBLE);
        // Marking the result changed and then validating lets a required screen pass now that
        // photoView has a drawable.
        setResultChanged(true);
        validateAndNotify();
    }

    @Override
    public void onCaptureFailed() {
    }
}
