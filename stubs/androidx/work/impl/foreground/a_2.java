// Stand-in for androidx.work.impl.foreground.ForegroundProcessor; a() is startForeground().
package androidx.work.impl.foreground;

import work.ForegroundInfo;

public interface a_2 {
    void a(String workSpecId, ForegroundInfo foregroundInfo);
}
