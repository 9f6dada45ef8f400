/*
 * Holds a list of track keys with an index and an active flag. The constructor copies the given
 * list, so later changes to the caller's list do not reach it. Equality and hash use the items and
 * the flag but not the index.
 */
package app.track;

import java.util.ArrayList;
import java.util.List;

final class TrackList
{
    private final List<TrackKey> items;
    private final int index;
    private final boolean active;

    TrackList(List<TrackKey> items, int index, boolean active) {
        this.items = new ArrayList<>(items);
        this.index = index;
        this.active = active;
    }

    List<TrackKey> getItems() {
        return items;
    }

    int getIndex() {
        return index;
    }

    boolean hasItems(List<TrackKey> keys) {
        return items.equals(keys);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackList)) {
            return false;
        }
        TrackList other = (TrackList) o;
        return items.equals(other.getItems()) && active == other.active;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(active).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
