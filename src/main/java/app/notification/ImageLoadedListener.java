/*
 * Volley success callback for a notification's picture. It wraps the loaded bitmap in a
 * big-picture style and passes it, with the fields captured at construction, to postNotification.
 * That shared method creates the channel where the platform needs one, builds the tap intent and
 * the notification, and posts it under notificationId. largeIcon is fixed when the listener is
 * made and is separate from the picture that arrives in the response.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.lanvomex.AppConfig;

import com.android.volley.Response;

import kannada.sanatan.panchang.R;

import lanvomex.common.activities.NotificationsActivity;

/**
 * Posts the push notification once its big picture has loaded. A tap opens NotificationsActivity
 * with the message's HTML content.
 */
public final class ImageLoadedListener implements Response.Listener<Bitmap> {
    public final Context context;
    public final Context service;
    public final String content;
    public final int notificationId;
    public final String title;
    public final String message;
    public final Bitmap largeIcon;

    public ImageLoadedListener(Context context, Context service, String content, int notificationId, String title, String message, Bitmap largeIcon) {
        this.context = context;
        this.service = service;
        this.content = content;
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
        this.largeIcon = largeIcon;
    }

    @Override
    public void onResponse(Bitmap bigPicture) {
        // The message becomes the summary line shown under the expanded picture.
        NotificationCompat.Style style = new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(message);
        postNotification(context, service, content, notificationId, title, message, largeIcon, style);
    }

    /** Shared with ImageFailedListener, which posts the same notification without the picture. */
    static void postNotification(Context context, Context service, String content, int notificationId, String title, String message, Bitmap largeIcon, NotificationCompat.Style style) {
        // The manager comes from service, while the intent, the PendingIntent and the builder use
        // context.
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one whose id already exists does not reset it,
        // so repeating this on every post keeps the existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(AppConfig.notificationChannel, AppConfig.notificationChannel, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("content", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is notificationId, so each id has its own PendingIntent and
        // FLAG_UPDATE_CURRENT swaps in the newest content extra. FLAG_IMMUTABLE supplies the
        // mutability flag that targeting API 31 and up requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppConfig.notificationChannel)
                .setSmallIcon(R.drawable.ic_action_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(largeIcon)
                .setStyle(style)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // Posting again under the same notificationId replaces the earlier notification.
        manager.notify(notificationId, builder.build());
    }
}
