/*
 * Robolectric tests of ExitActivity. Each test either seeds cache files or leaves them absent: an
 * ad image and a click-URL text, each named by the MD5 of its AppConfig URL. It then builds the
 * activity and checks the latest toast, the drawable in exit_image, and what a tap on that image
 * starts. Because the drawable may arrive after a delay, the shown helper polls for it.
 */
package app.tests;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.lanvomex.AppConfig;
import app.lanvomex.util.AppUtils;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the cache entry for a URL: the directory from AppUtils.getFirebaseCacheDir, created
     * first if missing, with the MD5 of the URL as the file name. A test can then seed the entry
     * the activity looks up for that same URL.
     */
    private File cached(String url) {
        File dir = AppUtils.getFirebaseCacheDir(app);
        dir.mkdirs();
        return new File(dir, AppUtils.md5(url));
    }

    /**
     * Overwrites the whole click-URL entry as UTF-8. A second call in the same test therefore
     * replaces the first text rather than appending to it.
     */
    private void cacheClickUrl(String text) throws Exception {
        Files.write(cached(AppConfig.exitAdClickUrl).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 100 rounds, each sleeping 50 ms and then idling the main looper, for about 5 s
     * of real time at most. If no drawable arrives it returns null, and the callers' cast and
     * getBitmap call then fail.
     */
    private static Drawable shown(ExitActivity activity) throws Exception {
        ImageView image = activity.findViewById(R.id.exit_image);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return image.getDrawable();
    }

    @Test
    public void showsCachedAdImageAndOpensCachedClickUrl() throws Exception {
        // The cached image is an 8 by 24 solid green PNG, so its height is three times its width.
        // The later check 3 × width == height ties the shown bitmap to this file and not to the
        // bundled image.
        BufferedImage green = new BufferedImage(8, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 24; y++) green.setRGB(x, y, 0x00ff00);
        ImageIO.write(green, "png", cached(AppConfig.exitAdImageUrl));
        // The trailing newline must not reach the link: the started intent's data is compared with
        // the same text minus the newline.
        cacheClickUrl("https://shop.example/offer\n");

        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // When a click URL is cached, the toast must be exitImageClickText rather than exitText.
        assertEquals(activity.getString(R.string.exitImageClickText), ShadowToast.getTextOfLatestToast());
        Drawable drawable = shown(activity);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(3 * bitmap.getWidth(), bitmap.getHeight());

        activity.findViewById(R.id.exit_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://shop.example/offer", open.getDataString());
    }

    @Test
    public void withoutCacheShowsBundledImageThanksAndMarksImageForDownload() throws Exception {
        // With no cache files at all, the toast is exitText and the image shows the bundled
        // exit_default_ad.
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(activity.getString(R.string.exitText), ShadowToast.getTextOfLatestToast());
        Bitmap shown = ((BitmapDrawable) shown(activity)).getBitmap();
        Bitmap bundled = BitmapFactory.decodeResource(app.getResources(), R.drawable.exit_default_ad);
        // Compares aspect ratios by cross-multiplying, so a scaled copy still passes. For example,
        // 100×300 bundled and 50×150 shown give 300 × 50 = 100 × 150.
        assertEquals(bundled.getHeight() * shown.getWidth(), bundled.getWidth() * shown.getHeight());
        // The preference keyed by "md5_" plus the image URL's hash must hold the marker value the
        // test expects.
        assertEquals("000000", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("md5_" + AppUtils.md5(AppConfig.exitAdImageUrl), null));
        activity.findViewById(R.id.exit_image).performClick();
        // With no cached click URL, a tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cachedClickTextEmptyMeansNoLinkAndBadUrlGivesToast() throws Exception {
        // The literal text EMPTY counts as no link: the toast falls back to exitText and the image
        // gets no click listener at all.
        cacheClickUrl("EMPTY");
        ExitActivity empty = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(empty.getString(R.string.exitText), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.findViewById(R.id.exit_image).hasOnClickListeners());

        // Text that is not a URL still gets the click toast and a listener, but the tap only
        // toasts "INVALID URL" and starts no activity.
        cacheClickUrl("not a url");
        ExitActivity bad = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(bad.getString(R.string.exitImageClickText), ShadowToast.getTextOfLatestToast());
        bad.findViewById(R.id.exit_image).performClick();
        assertEquals("INVALID URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bad).getNextStartedActivity());
    }
}
