/*
 * Nothing is asserted: start draws the splash, sleeps past the splash's own delayMillis, then
 * builds whatever activity the splash started from that same intent and draws it too. show renders
 * the window's root view into a bitmap, writes it as a PNG and passes the view tree to printTexts,
 * which walks it depth first. If the splash started nothing, the run ends after the first screen.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import lanvomex.common.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, with Robolectric as the host: it builds the application from the
 * manifest, launches the launcher activity, lets the splash run out and follows to the dashboard. For
 * each screen it saves a PNG (a 360x640 dp phone screen) under target/screens and prints the screen's visible texts.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Runs posted work so the splash is laid out and filled before it is drawn.
        ShadowLooper.idleMainLooper();
        show(splash.get(), "1-splash");
        // Half a second past delayMillis gives the splash timer room to fire before the check.
        Thread.sleep(splash.get().delayMillis + 500);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash opened: " + (next == null ? null : next.getComponent().getClassName()));
        if (next == null) return;
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the splash's own intent, so any extras it set reach the dashboard.
        Activity dashboard = Robolectric.buildActivity(cls, next).setup().get();
        // Advances the main looper by one second, so delayed work can fill the dashboard before
        // the capture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(dashboard, "2-dashboard");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap is sized from the laid-out root; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png.getPath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
