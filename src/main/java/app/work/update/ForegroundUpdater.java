package app.work.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.b_2;
import androidx.work.impl.utils.futures.d_2;

import async.AsyncResult;
import executor.TaskRunner;
import work.ForegroundInfo;
import work.ForegroundInfoUpdater;
import work.Logger;
import workspec.WorkSpecEntry;
import workspec.WorkSpecIds;
import workspec.WorkSpecStore;

import java.util.UUID;

/**
 * An implementation of {@link ForegroundInfoUpdater} backed by WorkManager's own database.
 *
 */

public class ForegroundUpdater implements ForegroundInfoUpdater {

    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    final WorkSpecStore progressDao;
    final androidx.work.impl.foreground.a_2 foregroundProcessor;
    private final TaskRunner taskExecutor;

    @SuppressLint("LambdaLast")
    public ForegroundUpdater(
            WorkDatabase database,
            androidx.work.impl.foreground.a_2 foregroundProcessor,
            TaskRunner taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.progressDao = database.H();
    }

    @Override
    public AsyncResult<Void> updateForegroundAsync(
            final Context context,
            final UUID id,
            final ForegroundInfo foregroundInfo) {

        // The result is returned right away. The lookup and service start run later on
        // taskExecutor, so callers must not expect the work spec to have been checked when this
        // method returns.
        final d_2<Void> future = d_2.t();
        taskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the result was cancelled before the task ran, nothing is looked
                            // up or started, but p(null) still runs below.
                            if (!future.isCancelled()) {
                                String workSpecId = id.toString();
                                WorkSpecEntry workSpec = progressDao.getWorkSpec(workSpecId);
                                // A missing or already finished work spec goes to q through the
                                // catch below. It is never thrown to the caller of
                                // updateForegroundAsync.
                                if (workSpec == null || workSpec.state.isFinished()) {
                                    throw new IllegalStateException(
                                            "Calls to setForegroundAsync() must complete before"
                                                    + " a ListenableWorker signals completion of work by"
                                                    + " returning an instance of Result.");
                                }
                                // The processor is given the info before the intent is built and
                                // the service is started.
                                foregroundProcessor.a(workSpecId, foregroundInfo);

                                Intent intent = b_2.e(
                                        context,
                                        WorkSpecIds.generationalIdOf(workSpec),
                                        foregroundInfo);
                                context.startService(intent);
                            }
                            future.p(null);
                        } catch (Throwable throwable) {
                            future.q(throwable);
                        }
                    }
                });
        return future;
    }
}
