package app.work.update;

import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Holds what an implementation of {@link ProgressUpdater} needs; updateProgress is left to a
 * subclass.
 *
 */
public abstract class WorkProgressUpdater implements ProgressUpdater {

    static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    final WorkDatabase database;
    final TaskExecutor taskExecutor;

    /**
     * Both arguments are stored as given. This class adds nothing beyond holding them.
     */
    public WorkProgressUpdater(WorkDatabase database,
                               TaskExecutor taskExecutor) {
        this.database = database;
        this.taskExecutor = taskExecutor;
    }

}
