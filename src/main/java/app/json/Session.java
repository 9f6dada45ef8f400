package app.json;

import java.util.List;
import java.util.Map;

/**
 * getScreens yields Document objects and getProfileList yields Profile objects, so check the
 * element type, not the name.
 */
public interface Session {
    long getId();

    long getVersion();

    String getUserId();

    boolean isTimeoutEnabled();

    String getName();

    Map<String, String> getOptions();

    Integer getPriority();

    List<Document> getScreens();

    String getLocale();

    String getRegion();

    boolean isVerified();

    List<Profile> getProfileList();

    List<Tags> getSelectLists();

    int getTimeoutSeconds();

    boolean isLocked();

    boolean isHidden();

    int getTimeoutCountdownSeconds();

    long getSeq();

    String getRoute();

    boolean isActive();

}
