/*
 * Compares a Firebase Storage file's last-update time with a reference Calendar and, when the file
 * is newer, switches one dashboard icon to its new variant. The swap writes the static
 * LibDashboardActivity.dashboardIcons array at index, taking the id from the activity's
 * newIconIds, then refreshes the grid adapter. A failed metadata task changes nothing.
 */
package app.lanvomex.ui;

import java.util.Calendar;

import com.google.firebase.storage.StorageMetadata;
import lanvomex.common.activities.LibDashboardActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FeedIconUpdateListener implements OnCompleteListener<StorageMetadata> {
    public final LibDashboardActivity dashboardActivity;
    public final Calendar calendar;
    public final int index;

    public FeedIconUpdateListener(LibDashboardActivity dashboardActivity, Calendar calendar, int index) {
        this.dashboardActivity = dashboardActivity;
        this.calendar = calendar;
        this.index = index;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata result = task.getResult();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(result.getUpdatedTimeMillis());
            // after is strict, so an update time equal to the reference keeps the old icon.
            if (calendar.after(this.calendar)) {
                LibDashboardActivity.dashboardIcons[this.index] = dashboardActivity.newIconIds[this.index];
                dashboardActivity.gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
