/*
 * Tests setForegroundAsync against a real work database holding one work spec in a chosen state.
 * Its foreground processor only records the spec id it was asked to start. Running work must reach
 * the processor and start a service carrying the notification id, 7. Finished work must fail the
 * future with IllegalStateException and never reach the processor.
 */
package app.work.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class ForegroundUpdaterTest {
    /**
     * One random id is both the inserted spec's id and the id passed to setForegroundAsync, so the
     * updater finds that spec.
     */
    private final UUID id = UUID.randomUUID();
    /**
     * Set only by the processor's startForeground; still null means the processor was never
     * called.
     */
    private String processed;
    private WorkDatabase db;

    @After
    public void closeDatabase() {
        db.close();
    }

    private ForegroundUpdater updater(WorkInfo.State state) {
        // The Runnable::run executors run database work and updater tasks on the calling thread,
        // so get returns without waiting on other threads. Assigning db here lets the @After
        // method close it, so every test must call updater.
        db = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, true);
        WorkSpec spec = new WorkSpec(id.toString(), "Worker");
        spec.state = state;
        db.workSpecDao().insertWorkSpec(spec);
        return new ForegroundUpdater(db, new androidx.work.impl.foreground.ForegroundProcessor() {
            public void startForeground(String specId, ForegroundInfo info) { processed = specId; }
            public void stopForeground(String specId) { }
            public boolean isEnqueuedInForeground(String specId) { return false; }
        }, new WorkManagerTaskExecutor(Runnable::run));
    }

    @Test
    public void runningWorkStartsForegroundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        updater(WorkInfo.State.RUNNING).setForegroundAsync(app, id, new ForegroundInfo(7, new Notification())).get();
        assertEquals(id.toString(), processed);
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(7, intent.getIntExtra("KEY_NOTIFICATION_ID", 0));
    }

    @Test
    public void finishedWorkFailsTheResult() throws Exception {
        try {
            updater(WorkInfo.State.SUCCEEDED).setForegroundAsync(RuntimeEnvironment.getApplication(), id,
                    new ForegroundInfo(7, new Notification())).get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        assertEquals(null, processed);
    }
}
