/*
 * Rebuilds local survey data from the server. download authenticates if needed and reads the
 * device profile. For each listed survey it fetches the survey, writes it with store and fetches
 * its media against the session store returns. Only after all surveys succeed does it clear
 * SurveyUpdateRequired, which checkVersions sets when versions differ. Each entry point opens its
 * own SurveyApiClient and closes it in finally. Every request gets NEVER, so none can be cancelled
 * once started.
 */
package app.survey;

import android.content.Context;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;
import app.json.AuthRequest;
import app.json.Document;
import app.json.Group;
import app.json.Interval;
import app.json.ProfileRequest;
import app.json.Session;
import app.json.Tags;
import app.json.TrackedItem;
import app.model.Attachment;
import app.model.ElementAttribute;
import app.model.Option;
import app.model.Section;
import app.model.Setting;
import app.model.Setting.SettingKey;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;
import data.AttachmentRepository;
import data.Database;
import data.SessionInfo;
import data.SessionRepository;
import data.SurveyInfo;
import network.NetworkClient;
import network.NetworkClient.Canceller;

/**
 * Downloads the surveys that the device profile lists and stores each one: a SurveySession
 * (start time = survey id, end time = version, owner name = survey name, valid, last index and
 * pending index = idle timeout on, idle seconds and countdown seconds), the survey's own options
 * with SurveySetting keys as SurveySetting records with no screen id, one SurveyElement per
 * screen in flow order (index = screen id, type name, title = screen text, label = instruction,
 * description = information image, next id = default next screen, link id = the next screen when
 * it shares the page), one child SurveyElement per answer (previous id = its screen's id, index =
 * answer id, title = text, hint = image, next id = the screen the answer leads to), the screen
 * options as ElementAttribute or, for SurveySetting keys, SurveySetting records, and each select
 * list's items as Option records (session id = list id). Each media file the survey names (the
 * BackgroundImageUrl and ImageURL options, the information images, the answer images) is fetched
 * from the server address + "/" + its name and stored as an Attachment of that path; a file that
 * can't be fetched is left out. A survey stored before is replaced.
 * The device authenticates first with the stored company credentials when it has not yet; the
 * device name of the profile is stored as DeviceName.
 * Blocking: run it off the main thread.
 */
public class SurveyDownloader {
    /**
     * Always answers false, so each request or file fetch runs until it ends or fails.
     */
    private static final Canceller NEVER = new Canceller() {
        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    public static void download(Context context) throws AppException {
        String deviceId = SessionInfo.getDeviceId(context);
        SurveyApiClient client = new SurveyApiClient(context, SessionInfo.getServerAddress(context));
        try {
            // Authenticates only when not yet authenticated; authenticate then stores
            // DeviceAuthenticated as true.
            if (!SessionInfo.isAuthenticated(context)) {
                authenticate(context, client);
            }
            String locale = SessionInfo.read(context, SettingKey.CurrentLocale).getRawValue();
            for (Interval survey : profile(context, client).getSurveys()) {
                Session data = client.getSurvey(survey.getId(), deviceId, locale, NEVER);
                // store must run first because it returns the session the attachments belong to. A
                // store failure aborts the whole download; a failed media file does not.
                downloadMedia(context, client.getConnection(), store(context, data), data);
                // An existing current session is kept; only when there is none does this survey's
                // id become the active start time.
                if (SurveyInfo.getCurrentSession(context) == null) {
                    SurveyInfo.setActiveStartTime(context, survey.getId());
                }
            }
            // Reached only if every survey stored without an AppException, so a failed run leaves
            // an update still required.
            Setting updateRequired = new Setting(SettingKey.SurveyUpdateRequired);
            updateRequired.setBoolean(false);
            SessionInfo.write(context, updateRequired);
        } finally {
            client.close();
        }
    }

    /**
     * Authenticates the device with the stored company credentials; a refusal is an AppException
     * and leaves the device unauthenticated. Blocking.
     */
    public static void authenticate(Context context, SurveyApiClient client) throws AppException {
        AuthRequest request = client.newAuthenticateRequest();
        request.setDeviceIdentifier(SessionInfo.getDeviceId(context));
        request.setCompanyIdentifier(SessionInfo.getCompanyIdentifier(context));
        request.setCompanyPassword(SessionInfo.getCompanyPin(context));
        // The company PIN goes as the password. DeviceAuthenticated is written only after a true
        // status, so a refused device is retried on the next download.
        if (!client.authenticateDevice(request, NEVER).isSuccess()) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "The survey server refused the company identifier or password");
        }
        Setting authenticated = new Setting(SettingKey.DeviceAuthenticated);
        authenticated.setBoolean(true);
        SessionInfo.write(context, authenticated);
    }

    /**
     * Sets SurveyUpdateRequired when the device profile lists a stored survey in another version.
     * When the server cannot be reached, nothing changes. Blocking: run it off the main thread.
     */
    public static void checkVersions(Context context) {
        SurveyApiClient client = new SurveyApiClient(context, SessionInfo.getServerAddress(context));
        try {
            for (Interval survey : profile(context, client).getSurveys()) {
                SurveySession session = SessionRepository.getSession(context, survey.getId());
                // The version lives in the session's end time, so stored 3 and listed 4 set the
                // flag. Surveys not stored yet are skipped. This method only ever sets the flag;
                // download clears it.
                if (session != null && session.getEndTime() != survey.getVersion()) {
                    Setting updateRequired = new Setting(SettingKey.SurveyUpdateRequired);
                    updateRequired.setBoolean(true);
                    SessionInfo.write(context, updateRequired);
                }
            }
        } catch (AppException e) {
            // Logged and swallowed, so a caller never sees a failure from this check.
            Logger.error(SurveyDownloader.class, e);
        } finally {
            client.close();
        }
    }

    /**
     * Every call also overwrites the stored DeviceName with the name the server returns.
     */
    private static Group profile(Context context, SurveyApiClient client) throws AppException {
        ProfileRequest request = client.newDeviceProfileRequest();
        request.setDeviceIdentifier(SessionInfo.getDeviceId(context));
        request.setDeviceName(SessionInfo.getDeviceName(context));
        Group profile = client.getDeviceProfile(request, NEVER);
        Setting deviceName = new Setting(SettingKey.DeviceName);
        deviceName.setRawValue(profile.getDeviceName());
        SessionInfo.write(context, deviceName);
        return profile;
    }

    /**
     * Reuses the stored record for a survey id already present, deletes its dependent rows, then
     * writes the session, settings, screens, answers, attributes and select-list items again.
     */
    private static SurveySession store(Context context, Session survey) throws AppException {
        SurveySession session = SessionRepository.getSession(context, survey.getId());
        if (session == null) {
            session = new SurveySession();
        } else {
            String sessionId = String.valueOf(session.getSessionId());
            // Attributes must go first: they are found through a subquery on SurveyElement, so
            // deleting the elements first would leave them behind.
            Database.delete(context, ElementAttribute.class,
                    "\"order\" IN (SELECT parentId FROM SurveyElement WHERE sortOrder = ?)", sessionId);
            Database.delete(context, SurveySetting.class, "sessionId = ?", sessionId);
            Database.delete(context, SurveyElement.class, "sortOrder = ?", sessionId);
            // With the attachment rows gone, downloadMedia fetches every file again, since it
            // skips only names already attached.
            Database.delete(context, Attachment.class, "parentId = ?", sessionId);
        }
        session.setStartTime(survey.getId());
        session.setEndTime(survey.getVersion());
        session.setOwnerName(survey.getName());
        session.setLocale(survey.getLocale());
        session.setState(SurveySession.SessionState.Available);
        session.setValid(survey.isTimeoutEnabled());
        session.setLastIndex(survey.getTimeoutSeconds());
        session.setPendingIndex(survey.getTimeoutCountdownSeconds());
        // Saved before any setting, element or item is built from it.
        Database.save(context, session);
        for (Map.Entry<String, String> option : survey.getOptions().entrySet()) {
            // At survey level, options whose code is not an exact SurveySetting key name are
            // dropped; screen options are kept as attributes instead.
            SurveySetting.SettingKey key = settingKey(option.getKey());
            if (key != null) {
                Database.save(context, new SurveySetting(session, null, key, option.getValue()));
            }
        }

        for (Document screen : survey.getScreens()) {
            SurveyElement element = new SurveyElement(session);
            element.setIndex(screen.getId());
            element.setTypeName(screen.getTypeName());
            element.setTitle(screen.getText());
            element.setLabel(screen.getInstruction());
            element.setDescription(screen.getInformationImage());
            element.setNextId(screen.getDefaultNextScreenId());
            // A linked screen with next screen 12 gets link id 12; an unlinked one gets null.
            element.setLinkId(screen.isNextScreenLinked() ? screen.getNextScreenId() : null);
            Database.save(context, element);
            for (TrackedItem answer : screen.getAnswers()) {
                // Each answer is a child element of its screen with its own next id, so an answer
                // can lead somewhere other than the screen's default.
                SurveyElement choice = new SurveyElement(session, element);
                choice.setIndex(answer.getId());
                choice.setTitle(answer.getLabel());
                choice.setHint(answer.getImageUrl());
                choice.setNextId(answer.getNextScreenId());
                Database.save(context, choice);
            }
            for (Map.Entry<String, String> option : screen.getOptions().entrySet()) {
                SurveySetting.SettingKey key = settingKey(option.getKey());
                // Codes matching a SurveySetting key become screen-level settings; any other code
                // is stored as an ElementAttribute, with the code as value and the text as raw
                // value.
                if (key != null) {
                    Database.save(context, new SurveySetting(session, element.getParentId(), key, option.getValue()));
                } else {
                    ElementAttribute attribute = new ElementAttribute(element);
                    attribute.setValue(option.getKey());
                    attribute.setRawValue(option.getValue());
                    Database.save(context, attribute);
                }
            }
        }

        for (Tags list : survey.getSelectLists()) {
            // Items are keyed by list id, not by survey, so the deletion above misses them;
            // clearing here keeps a re-download from duplicating a list's items.
            Database.delete(context, Option.class, "sessionId = ?", String.valueOf(list.getId()));
            Section section = new Section(session);
            section.setRemoteId(list.getId());
            for (String name : list.getValues()) {
                Option item = new Option(section);
                item.setTitle(name);
                Database.save(context, item);
            }
        }
        return session;
    }

    /**
     * Any of these four names may be null; the overload below skips those.
     */
    private static void downloadMedia(Context context, NetworkClient connection, SurveySession session, Session survey) {
        for (Document screen : survey.getScreens()) {
            downloadMedia(context, connection, session, screen.getOptions().get(SurveySetting.SettingKey.BackgroundImageUrl.name()));
            downloadMedia(context, connection, session, screen.getOptions().get(ElementAttribute.AttributeKey.ImageURL.name()));
            downloadMedia(context, connection, session, screen.getInformationImage());
            for (TrackedItem answer : screen.getAnswers()) {
                downloadMedia(context, connection, session, answer.getImageUrl());
            }
        }
    }

    /** Fetches the named file into its attachment's file and stores the attachment, once per name. */
    private static void downloadMedia(Context context, NetworkClient connection, SurveySession session, String name) {
        try {
            // Names already attached to this session return at once, so a file used on several
            // screens is fetched once.
            if (name == null || name.isEmpty() || AttachmentRepository.findAttachment(context, session, name) != null) {
                return;
            }
            Attachment attachment = new Attachment(session);
            attachment.setPath(name);
            // The type comes from the name alone. A guessed type starting with "video/" marks a
            // Video attachment; null or any other type keeps the default.
            String mimeType = URLConnection.guessContentTypeFromName(name);
            if (mimeType != null && mimeType.startsWith("video/")) {
                attachment.setType(Attachment.AttachmentType.Video);
            }
            File file = attachment.getFile(context);
            // The attachment decides where its file lives; missing folders are created so the
            // fetch can write there.
            file.getParentFile().mkdirs();
            // For server address A and name img/x.png the URL is A/img/x.png. The row is saved
            // only on success, so a failed file has no record and is retried next time.
            if (connection.downloadFile(SessionInfo.getServerAddress(context) + "/" + name, file, 0, NEVER)) {
                Database.save(context, attachment);
            }
        } catch (AppException e) {
            // Logged and swallowed so one bad file does not stop the other files or surveys.
            Logger.error(SurveyDownloader.class, e);
        }
    }

    /**
     * Case-sensitive scan of the enum names; an unknown or null name gives null instead of the
     * exception valueOf would throw.
     */
    private static SurveySetting.SettingKey settingKey(String name) {
        for (SurveySetting.SettingKey key : SurveySetting.SettingKey.values()) {
            if (key.name().equals(name)) {
                return key;
            }
        }
        return null;
    }
}
