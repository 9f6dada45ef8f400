// Stand-in for androidx.work.impl.model.WorkSpecDao.
package workspec;

public interface WorkSpecStore {
    WorkSpecEntry getWorkSpec(String id);
}
