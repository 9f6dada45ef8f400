/*
 * Moves a running piece of work into the foreground on WorkManager's task thread and reports the
 * outcome through a future. The work spec is looked up by id in the database, and the
 * ForegroundProcessor is told to start the foreground for it. A notify intent carrying the
 * ForegroundInfo is then sent to the system foreground service. The returned future completes with
 * null on success or with whatever was thrown.
 */
package app.work.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * An implementation of {@link androidx.work.ForegroundUpdater} backed by WorkManager's own database.
 *
 */

public class ForegroundUpdater implements androidx.work.ForegroundUpdater {

    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    /**
     * Obtained once from the database in the constructor and read later on the task thread.
     */
    final WorkSpecDao workSpecDao;
    final ForegroundProcessor foregroundProcessor;
    private final TaskExecutor taskExecutor;

    @SuppressLint("LambdaLast")
    public ForegroundUpdater(
            WorkDatabase database,
            ForegroundProcessor foregroundProcessor,
            TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = database.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(
            final Context context,
            final UUID id,
            final ForegroundInfo foregroundInfo) {

        // Handed back at once; the lookup and service start run later on the task executor.
        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnTaskThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the result was cancelled before the task ran, nothing is looked
                            // up or started, but set(null) still runs below.
                            if (!future.isCancelled()) {
                                String workSpecId = id.toString();
                                WorkSpec workSpec = workSpecDao.getWorkSpec(workSpecId);
                                // A missing or already finished work spec goes to setException
                                // through the catch below. It is never thrown to the caller of
                                // setForegroundAsync.
                                if (workSpec == null || workSpec.state.isFinished()) {
                                    throw new IllegalStateException(
                                            "Calls to setForegroundAsync() must complete before"
                                                    + " a ListenableWorker signals completion of work by"
                                                    + " returning an instance of Result.");
                                }
                                foregroundProcessor.startForeground(workSpecId, foregroundInfo);

                                // The intent carries the work spec's generational id rather than
                                // the plain id string, plus the notification info, for
                                // SystemForegroundDispatcher to handle.
                                Intent intent = SystemForegroundDispatcher.createNotifyIntent(
                                        context,
                                        WorkSpecKt.generationalId(workSpec),
                                        foregroundInfo);
                                context.startService(intent);
                            }
                            future.set(null);
                        } catch (Throwable throwable) {
                            // Failures from startForeground, intent creation or startService also
                            // end up here, so the caller sees every error through the future.
                            future.setException(throwable);
                        }
                    }
                });
        return future;
    }
}
