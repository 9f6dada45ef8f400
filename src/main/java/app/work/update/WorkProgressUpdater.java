package app.work.update;

import androidx.work.impl.WorkDatabase;

import executor.TaskRunner;
import work.Logger;
import work.ProgressUpdater;

/**
 * Implementation of {@link ProgressUpdater}
 *
 */
public class WorkProgressUpdater implements ProgressUpdater {

    static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    final WorkDatabase database;
    final TaskRunner taskExecutor;

    /**
     * Both arguments are stored as given. This class adds nothing beyond holding them.
     */
    public WorkProgressUpdater(WorkDatabase database,
                               TaskRunner taskExecutor) {
        this.database = database;
        this.taskExecutor = taskExecutor;
    }

}
