package app.work.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

import work.ForegroundInfo;
import workspec.WorkSpecEntry;
import workspec.WorkSpecStore;

@RunWith(RobolectricTestRunner.class)
public class ForegroundUpdaterTest {
    private final UUID id = UUID.randomUUID();
    private final WorkSpecEntry spec = new WorkSpecEntry(id.toString());
    private String processed;

    private ForegroundUpdater updater() {
        WorkDatabase db = new WorkDatabase() {
            @Override
            public WorkSpecStore H() {
                return specId -> specId.equals(spec.id) ? spec : null;
            }
        };
        return new ForegroundUpdater(db, (specId, info) -> processed = specId, Runnable::run);
    }

    @Test
    public void runningWorkStartsForegroundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        spec.state = WorkSpecEntry.State.RUNNING;
        updater().updateForegroundAsync(app, id, new ForegroundInfo(7, new Notification())).get();
        assertEquals(id.toString(), processed);
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(7, intent.getIntExtra("KEY_NOTIFICATION_ID", 0));
    }

    @Test
    public void finishedWorkFailsTheResult() throws Exception {
        spec.state = WorkSpecEntry.State.SUCCEEDED;
        try {
            updater().updateForegroundAsync(RuntimeEnvironment.getApplication(), id,
                    new ForegroundInfo(7, new Notification())).get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        assertEquals(null, processed);
    }
}
