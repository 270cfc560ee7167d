/*
 * Turns a push message's data payload into a notification request. It reads the title, body, two
 * image URLs and a link from the payload and fetches the large icon with a blocking HTTP call. It
 * then fetches the featured image through a one-request Volley queue. ImageLoadedListener receives
 * the fields plus the large icon, and ImageFailedListener receives the same fields without it.
 * Messages with an empty data map are only logged.
 */
package lanvomex.common.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import app.notification.ImageFailedListener;
import app.notification.ImageLoadedListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("MyFirebaseMessagingService", "Message data payload: " + message.getData());
        if (message.getData().size() > 0) {
            String title = message.getData().getOrDefault("notification_title", null);
            String bodyText = message.getData().getOrDefault("notification_message", null);
            String featuredImageUrl = message.getData().getOrDefault("big_picture_url", null);
            String largeIconUrl = message.getData().getOrDefault("app_icon_url", null);
            String urlToOpen = message.getData().getOrDefault("content", null);
            // Casting the millisecond clock to int keeps its low 32 bits, so the id can be
            // negative, and two messages in the same millisecond share an id.
            int notificationId = (int) System.currentTimeMillis();
            Bitmap largeBitmap = null;
            // A null or malformed app_icon_url throws inside this try, and so does any network or
            // decode failure; all are caught, leaving largeBitmap null, and the image request
            // still goes ahead.
            try {
                URL url = new URL(largeIconUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    largeBitmap = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // The queue serves this one request, so its threads stop once the request is done.
            requestQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        requestQueue.stop();
                    }
                }
            });
            // maxWidth and maxHeight of 0 turn off resizing; RGB_565 stores 2 bytes per pixel
            // instead of 4.
            ImageRequest imageRequest = new ImageRequest(featuredImageUrl,new ImageLoadedListener(this, this,urlToOpen,notificationId,title,bodyText,largeBitmap),0,0,ImageView.ScaleType.CENTER_CROP,Bitmap.Config.RGB_565,new ImageFailedListener(this,this,urlToOpen,notificationId,title, bodyText));
            // Starts with a 5000 ms timeout and allows up to 5 retries, each with its timeout
            // grown by the 2.0 backoff factor.
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000,5,2.0F));
            requestQueue.add(imageRequest);
        }
    }
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMessagingService", "Refreshed token " + token);
    }
}
