// Stand-in for androidx.work.impl.model.WorkSpec, with WorkInfo.State as State.
package workspec;

public class WorkSpecEntry {
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }

    public final String id;
    public int generation;
    public State state = State.ENQUEUED;

    public WorkSpecEntry(String id) {
        this.id = id;
    }
}
