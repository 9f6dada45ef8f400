// Stand-in for androidx.work.impl.utils.taskexecutor.TaskExecutor; execute() is executeOnTaskThread().
package executor;

public interface TaskRunner {
    void execute(Runnable runnable);
}
