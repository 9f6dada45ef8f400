package app.json;

import java.util.List;
import java.util.Map;

/**
 * Documents form a tree through getChildren and getParentId; the parent id is boxed, so it can be
 * null.
 */
public interface Document
{
    long getId();

    String getTitle();

    String getType();

    String getSlug();

    String getBody();

    Map<String, String> getMeta();

    Long getVersion();

    List<Document> getChildren();

    String getAuthor();

    List<Badge> getAttachments();

    Long getParentId();

    String getUrl();

    long getCreated();

    String getOwner();

    String getState();

    long getUpdated();

    List<TrackedItem> getRevisions();

    Long getModified();

    boolean isPublished();

    String getLabel();
}
