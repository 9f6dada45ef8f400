/*
 * Value object around a codec name. Two Codecs are equal when their strings are equal, null
 * included, and hashCode agrees, so they work as map and set keys.
 */
package app.media;

/**
 * A media format (codec) name.
 */
public final class Codec {
    private final String value;

    public Codec(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Codec && java.util.Objects.equals(value, ((Codec) o).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
