// Stand-in for androidx.work.ForegroundUpdater; updateForegroundAsync() is setForegroundAsync().
package work;

import android.content.Context;

import java.util.UUID;

import async.AsyncResult;

public interface ForegroundInfoUpdater {
    AsyncResult<Void> updateForegroundAsync(Context context, UUID id, ForegroundInfo foregroundInfo);
}
