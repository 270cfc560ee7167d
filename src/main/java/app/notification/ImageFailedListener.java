/*
 * Volley error callback for a notification's picture request. It still posts the notification,
 * using the title, message and content captured at construction, because the error carries none of
 * them. It goes through the same postNotification that ImageLoadedListener uses.
 */
package app.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Posts the push notification without a big picture when the picture could not be loaded.
 */
public final class ImageFailedListener implements Response.ErrorListener {
    public final Context context;
    public final Context service;
    public final String content;
    public final int notificationId;
    public final String title;
    public final String message;

    public ImageFailedListener(Context context, Context service, String content, int notificationId, String title, String message) {
        this.context = context;
        this.service = service;
        this.content = content;
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // BigTextStyle lets the whole message show when the notification is expanded.
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(message);
        // null posts the notification without a large icon, since this listener holds none.
        ImageLoadedListener.postNotification(context, service, content, notificationId, title, message, null, style);
    }
}
