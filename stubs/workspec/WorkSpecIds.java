// Stand-in for androidx.work.impl.model.WorkGenerationalId and WorkSpecKt.generationalId().
package workspec;

public final class WorkSpecIds {
    public final String workSpecId;
    public final int generation;

    private WorkSpecIds(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public static WorkSpecIds generationalIdOf(WorkSpecEntry spec) {
        return new WorkSpecIds(spec.id, spec.generation);
    }
}
