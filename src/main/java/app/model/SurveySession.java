/*
 * Holds the state of one survey session: times, owner, progress counts, status flags, three
 * navigation indexes, a SessionState with a status text, and language, locale, a numeric code, a
 * url and a token. The indexes use -1 for "not set". The default constructor starts all three
 * there, the has methods test for -1, and the clear methods write it back. A static HashMap filled
 * at class load maps integer codes to SessionState for stateOf and statusOf. sessionId and most
 * other fields are filled through setters, but only the protected constructor sets token. equals
 * compares every instance field.
 */
package app.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SurveySession {
    /**
     * The lint suppression covers the Integer-keyed HashMap. The map is filled by the static block
     * at the end of the class, which runs at class initialisation before any static method can
     * read it.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, SessionState> statusByCode;
    /**
     * Not a constructor parameter; it stays null until setSessionId, and SurveyElement's
     * constructors unbox it.
     */
    private Long sessionId;
    private long startTime;
    private long endTime;
    private String ownerName;
    private long lastActivity;
    private boolean finished;
    private boolean uploaded;
    private boolean paused;
    private boolean hidden;
    /**
     * Nothing ties answeredCount to totalCount; the setters accept any values, including a count
     * above the total.
     */
    private int answeredCount;
    private int totalCount;
    private boolean valid;
    private boolean locked;
    private int currentIndex;
    private int lastIndex;
    private int pendingIndex;
    private SessionState state;
    private String statusText;
    private String language;
    private String locale;
    private Integer code;
    private String url;
    private String token;

    /**
     * Starts with no session id, zero times and counts, every flag false, all three indexes at -1,
     * state Incomplete, and ownerName and statusText as "". language, locale, code, url and token
     * stay null, so hasRequiredFields is false until the three required values are set.
     */
    public SurveySession() {
        this(0L, 0L, "", 0L, false, false, false, false, 0, 0, false, false, -1, -1, -1, SessionState.Incomplete, "", null, null, null, null, null);
    }

    /**
     * HashMap.get returns null for any code it does not hold, including null: stateOf(1) gives
     * Available, while stateOf(2) gives null.
     */
    public static SessionState stateOf(Integer code) {
        return SurveySession.statusByCode.get(code);
    }

    /**
     * Reverse lookup over the same two-entry table that stateOf reads.
     */
    public static Integer statusOf(SessionState status) {
        return DataUtils.keyForValue(SurveySession.statusByCode, status);
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * -1 marks an unset index, so setLastIndex(-1) has the same effect as clearLastIndex.
     */
    public boolean hasLastIndex() {
        return lastIndex != -1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean hasPendingIndex() {
        return pendingIndex != -1;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Accepts any int without checks, so a value such as -2 still counts as set for
     * hasCurrentIndex.
     */
    public void setCurrentIndex(int value) {
        currentIndex = value;
    }

    public void setLastIndex(int value) {
        lastIndex = value;
    }

    public void setPendingIndex(int value) {
        pendingIndex = value;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    public void setLocale(String value) {
        locale = value;
    }

    public void setCode(Integer value) {
        code = value;
    }

    public void setLanguage(String value) {
        language = value;
    }

    /**
     * Keeping statusText non-null lets hasStatusText call length() directly.
     */
    public void setStatusText(String value) {
        if (value == null) {
            statusText = "";
        }
        else {
            statusText = value;
        }
    }

    public void setValid(boolean value) {
        valid = value;
    }

    public void setAnsweredCount(int value) {
        answeredCount = value;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setTotalCount(int value) {
        totalCount = value;
    }

    public void setSessionId(Long value) {
        sessionId = value;
    }

    public void setUploaded(boolean value) {
        uploaded = value;
    }

    public void setLastActivity(long value) {
        lastActivity = value;
    }

    public void setUrl(String value) {
        url = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public void setOwnerName(String value) {
        if (value == null) {
            ownerName = "";
        }
        else {
            ownerName = value;
        }
    }

    public void setState(SessionState state) {
        this.state = state;
    }

    public void setEndTime(long value) {
        endTime = value;
    }

    /**
     * Writes the -1 sentinel that hasCurrentIndex checks.
     */
    public void clearCurrentIndex() {
        currentIndex = -1;
    }

    /**
     * finished, uploaded and state are set independently; no setter updates one from another.
     */
    public void setFinished(boolean value) {
        finished = value;
    }

    public void clearLastIndex() {
        lastIndex = -1;
    }

    public void clearPendingIndex() {
        pendingIndex = -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SurveySession)) {
            return false;
        }
        SurveySession that = (SurveySession) other;
        if (!DataUtils.equalLongs(sessionId, that.sessionId)) {
            return false;
        }
        if (!DataUtils.equalLongs(startTime, that.startTime)) {
            return false;
        }
        if (!DataUtils.equalLongs(endTime, that.endTime)) {
            return false;
        }
        if (!DataUtils.equalStrings(ownerName, that.ownerName)) {
            return false;
        }
        if (!DataUtils.equalLongs(lastActivity, that.lastActivity)) {
            return false;
        }
        if (!DataUtils.equalBooleans(finished, that.finished)) {
            return false;
        }
        if (!DataUtils.equalBooleans(uploaded, that.uploaded)) {
            return false;
        }
        if (!DataUtils.equalBooleans(paused, that.paused)) {
            return false;
        }
        if (!DataUtils.equalBooleans(hidden, that.hidden)) {
            return false;
        }
        if (!DataUtils.equalIntegers(answeredCount, that.answeredCount)) {
            return false;
        }
        if (!DataUtils.equalIntegers(totalCount, that.totalCount)) {
            return false;
        }
        if (!DataUtils.equalBooleans(valid, that.valid)) {
            return false;
        }
        if (!DataUtils.equalBooleans(locked, that.locked)) {
            return false;
        }
        if (!DataUtils.equalIntegers(currentIndex, that.currentIndex)) {
            return false;
        }
        if (!DataUtils.equalIntegers(lastIndex, that.lastIndex)) {
            return false;
        }
        if (!DataUtils.equalIntegers(pendingIndex, that.pendingIndex)) {
            return false;
        }
        // SessionState is an enum, so an identity comparison is exact and handles null on either
        // side.
        if (state != that.state) {
            return false;
        }
        if (!DataUtils.equalStrings(statusText, that.statusText)) {
            return false;
        }
        if (!DataUtils.equalStrings(language, that.language)) {
            return false;
        }
        if (!DataUtils.equalStrings(locale, that.locale)) {
            return false;
        }
        if (!DataUtils.equalIntegers(code, that.code)) {
            return false;
        }
        if (!DataUtils.equalStrings(url, that.url)) {
            return false;
        }
        if (!DataUtils.equalStrings(token, that.token)) {
            return false;
        }
        return true;
    }

    /**
     * sessionId, startTime, endTime and ownerName all change through setters, so a session must
     * not be changed while it is held as a hash-map key or set element.
     */
    @Override
    public int hashCode() {
        // Some of the fields that equals compares.
        return Objects.hash(sessionId, startTime, endTime, ownerName);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getPendingIndex() {
        return pendingIndex;
    }

    public String getLocale() {
        return locale;
    }

    public Integer getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public SessionState getState() {
        return state;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getToken() {
        return token;
    }

    /**
     * Empty text means no status; the default constructor and setStatusText never leave it null.
     */
    public boolean hasStatusText() {
        return statusText.length() != 0;
    }

    public boolean hasCurrentIndex() {
        return currentIndex != -1;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * All three values must be non-null, but empty strings still count as present, so language ""
     * together with a locale and a code gives true.
     */
    public boolean hasRequiredFields() {
        return language != null && locale != null && code != null;
    }

    /**
     * Unlike the setters, this constructor does not turn null into "". sessionId is not a
     * parameter.
     */
    protected SurveySession(long startTime, long endTime, String ownerName, long lastActivity, boolean finished, boolean uploaded, boolean paused, boolean hidden, int answeredCount, int totalCount, boolean valid, boolean locked, int currentIndex, int lastIndex, int pendingIndex, SessionState state, String statusText, String language, String locale, Integer code, String url, String token) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.ownerName = ownerName;
        this.lastActivity = lastActivity;
        this.finished = finished;
        this.uploaded = uploaded;
        this.paused = paused;
        this.hidden = hidden;
        this.answeredCount = answeredCount;
        this.totalCount = totalCount;
        this.valid = valid;
        this.locked = locked;
        this.currentIndex = currentIndex;
        this.lastIndex = lastIndex;
        this.pendingIndex = pendingIndex;
        this.state = state;
        this.statusText = statusText;
        this.language = language;
        this.locale = locale;
        this.code = code;
        this.url = url;
        this.token = token;
    }

    static {
        // Only codes 0 and 1 are mapped, so any other code has no SessionState.
        SurveySession.statusByCode = new HashMap<>();
        SurveySession.statusByCode.put(0, SessionState.Incomplete);
        SurveySession.statusByCode.put(1, SessionState.Available);
    }

    public enum SessionState {
        Incomplete,
        Available
    }
}
