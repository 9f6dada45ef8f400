/*
 * Checks which TrackList fields take part in equality and hashing.
 */
package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.media.Codec;
import app.media.MediaTrack;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class TrackListTest {
    private static List<TrackKey> keys(boolean enabled) {
        return Collections.singletonList(
                new TrackKey(new MediaTrack("1"), null, new Codec("avc"), enabled));
    }

    @Test
    public void equalityUsesItemsAndActiveButNotIndex() {
        // The second list differs in index and in its key's enabled flag, yet it must equal the
        // first and share its hash. Only a different last constructor argument makes two lists
        // unequal.
        TrackList list = new TrackList(keys(true), 0, true);
        assertEquals(list, new TrackList(keys(false), 3, true));
        assertEquals(list.hashCode(), new TrackList(keys(false), 3, true).hashCode());
        assertNotEquals(list, new TrackList(keys(true), 0, false));
    }
}
