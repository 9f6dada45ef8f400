// Stand-in for androidx.work.impl.WorkDatabase (WorkManager's Room database); H() is workSpecDao().
package androidx.work.impl;

import workspec.WorkSpecStore;

public abstract class WorkDatabase {
    public abstract WorkSpecStore H();
}
