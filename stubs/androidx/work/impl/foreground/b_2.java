// Stand-in for androidx.work.impl.foreground.SystemForegroundDispatcher; e() is createNotifyIntent().
package androidx.work.impl.foreground;

import android.content.Context;
import android.content.Intent;

import work.ForegroundInfo;
import workspec.WorkSpecIds;

public class b_2 {
    public static Intent e(Context context, WorkSpecIds id, ForegroundInfo info) {
        return new Intent("ACTION_NOTIFY")
                .setClassName(context, "androidx.work.impl.foreground.SystemForegroundService")
                .putExtra("KEY_NOTIFICATION_ID", info.getNotificationId())
                .putExtra("KEY_NOTIFICATION", info.getNotification())
                .putExtra("KEY_WORKSPEC_ID", id.workSpecId)
                .putExtra("KEY_GENERATION", id.generation);
    }
}
