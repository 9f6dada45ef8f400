/*
 * Getter-only profile record whose getDetails returns a ProfileGroup. Groups nest through
 * getChildren and carry ProfileDetail entries.
 */
package app.json;

import java.util.List;

public interface Profile
{
    long getId();

    Long getCreated();

    Long getUpdated();

    Long getDeadline();

    ProfileGroup getDetails();

    long getVersion();

    String getEmail();

    Integer getAge();

    String getName();

    public interface ProfileDetail
    {
        long getStart();

        /**
         * Boxed getters here, such as getEnd, getPriority and isDefault, may return null;
         * primitive ones cannot.
         */
        Long getEnd();

        Long getCreated();

        long getDuration();

        Integer getPriority();

        boolean isEnabled();

        String getLabel();

        String getValue();

        Boolean isDefault();
    }

    public interface ProfileGroup
    {
        long getId();

        Integer getRank();

        List<ProfileGroup> getChildren();

        List<ProfileDetail> getDetails();
    }

}
