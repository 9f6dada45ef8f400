/*
 * Value object around a track id. Equality and hash use only the id, null included, and toString
 * returns the bare id, which can be null.
 */
package app.media;

/**
 * One media track of a source, known by its track id.
 */
public final class MediaTrack {
    private final String id;

    public MediaTrack(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaTrack && java.util.Objects.equals(id, ((MediaTrack) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
