/*
 * Robolectric tests that feed a data message to MyFirebaseMessagingService and inspect the one
 * notification it posts. A local HTTP server on a free port serves PNGs from the `served` map by
 * path and answers 404 for any other path, so a test decides which image URLs succeed. `receive`
 * waits for the notification while image requests finish off the main thread. The tests then check
 * its channel, texts, picture, large icon and tap intent. The first test also checks that the
 * request threads started for the message all end.
 */
package app.tests;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import lanvomex.common.activities.NotificationsActivity;
import lanvomex.common.services.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A pushed data message becomes a posted notification whose tap opens its content. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The server's handler threads read this map, so it is a concurrent map keyed by request path,
     * for example "/big.png".
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Port 0 lets the system choose a free port, and the base URL below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // The exact length is declared before the body is written, so the client reads one
                // complete PNG.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aDataMessageIsPostedWithItsPictureAndItsTapOpensTheContent() throws Exception {
        served.put("/big.png", png(64, 32));
        served.put("/icon.png", png(16, 16));
        // Counting threads whose class lives in the Volley package before and after shows whether
        // the message's request queue stops its workers; the loop allows up to about 5 s.
        long threads = volleyThreads();
        Notification posted = receive(message("/big.png", "/icon.png"));
        for (int i = 0; i < 200 && volleyThreads() > threads; i++) Thread.sleep(25);
        assertEquals("the message's request threads end", threads, volleyThreads());

        assertEquals("ANDROID_LANVOMEX_KANNADA", posted.getChannelId());
        assertEquals("Guru Purnima", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read today's article", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = posted.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertNotNull("the big picture is shown", picture);
        assertEquals(64, picture.getWidth());
        assertEquals(32, picture.getHeight());
        assertNotNull("the app icon from its url", posted.getLargeIcon());

        // Sending the content intent records the started activity, which should be the
        // notification page carrying the message's HTML.
        posted.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("<h2>Guru Purnima</h2>", opened.getStringExtra("content"));
    }

    @Test
    public void aMessageWhosePictureFailsIsPostedWithItsTextOnly() throws Exception {
        // The picture URL gets a 404 and no icon URL is given, so the notification carries big
        // text instead of a picture and has no large icon.
        Notification posted = receive(message("/missing.png", null));

        assertEquals("Guru Purnima", posted.extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Read today's article", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(posted.getLargeIcon());
        assertEquals(NotificationsActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    private Notification receive(RemoteMessage message) throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        // Image loading completes off the main thread, so this polls for up to 200 × 25 ms, idling
        // 20 ms of main-looper time each round. It then requires exactly one posted notification.
        for (int i = 0; i < 200 && notifications.size() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private RemoteMessage message(String picturePath, String iconPath) {
        Bundle data = new Bundle();
        data.putString("notification_title", "Guru Purnima");
        data.putString("notification_message", "Read today's article");
        // The leading slash is dropped because the base URL already ends with one.
        data.putString("big_picture_url", base + picturePath.substring(1));
        if (iconPath != null) data.putString("app_icon_url", base + iconPath.substring(1));
        data.putString("content", "<h2>Guru Purnima</h2>");
        data.putString("from", "/topics/all");
        return new RemoteMessage(data);
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
