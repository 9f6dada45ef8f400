package app.json;

import java.util.List;
import java.util.Map;

/**
 * getProfiles yields Document objects and getProfileList yields Profile objects, so check the
 * element type, not the name.
 */
public interface Session {
    long getStartTime();

    long getEndTime();

    String getUserId();

    boolean isEnabled();

    String getToken();

    Map<String, String> getHeaders();

    Integer getPriority();

    List<Document> getProfiles();

    String getLocale();

    String getRegion();

    boolean isVerified();

    List<Profile> getProfileList();

    List<Tags> getDocs();

    int getRetries();

    boolean isLocked();

    boolean isHidden();

    int getLimit();

    long getSeq();

    String getRoute();

    boolean isActive();

}
