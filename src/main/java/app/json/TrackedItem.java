/*
 * Getter-only item record; getDuration is a boxed Float and getNextScreenId a boxed Long, both
 * nullable.
 */
package app.json;

public interface TrackedItem
     {
    long getId();

    public String getName();

    public  String getLabel();

    public  String getKind();

    public  String getImageUrl();

    Float getDuration();

    public  long getOrder();

    public  Long getNextScreenId();
}
