/*
 * Immutable key of two media tracks and a codec, usable in hash maps and sets. Any of the three
 * may be null, and null matches only null. The enabled flag is stored but plays no part in
 * equality, hashing or the string form.
 */
package app.track;

import app.media.Codec;
import app.media.MediaTrack;

final class TrackKey
{
    private final MediaTrack primary;
    private final MediaTrack secondary;
    private final Codec format;
    private final boolean enabled;

    TrackKey(MediaTrack primary, MediaTrack secondary, Codec format, boolean enabled) {
        this.primary = primary;
        this.secondary = secondary;
        this.format = format;
        this.enabled = enabled;
    }

    /**
     * Null-tolerant comparison used by equals: two nulls match, and a null never matches a
     * non-null.
     */
    private static boolean equalOrNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hashOrZero(Object a) {
        return a == null ? 0 : a.hashCode();
    }

    Codec getFormat() {
        return format;
    }

    MediaTrack getPrimary() {
        return primary;
    }

    MediaTrack getSecondary() {
        return secondary;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackKey)) {
            return false;
        }
        TrackKey other = (TrackKey) o;
        return equalOrNull(primary, other.primary)
            && equalOrNull(secondary, other.secondary)
            && equalOrNull(format, other.format);
    }

    public boolean hasNoSecondary() {
        return secondary == null;
    }

    @Override
    public int hashCode() {
        // XORs the three hashes, with 0 for null, so keys that are equal under equals share a
        // hash. Swapping primary and secondary gives the same hash, although equals tells the two
        // apart.
        return hashOrZero(primary) ^ hashOrZero(secondary) ^ hashOrZero(format);
    }

    @Override
    public String toString() {
        return "[ " + primary + " , " + secondary + " : " + (format == null ? "null" : format.getValue()) + " ]";
    }
}
