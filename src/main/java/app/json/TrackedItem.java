package app.json;

/**
 * Boxed getters, unlike the primitive ones, can return null.
 */
public interface TrackedItem
     {
    long getTimestamp();

    public String getName();

    public  String getLabel();

    public  String getKind();

    public  String getStatus();

    Float getDuration();

    public  long getCount();

    public  Long getRatio();
}
