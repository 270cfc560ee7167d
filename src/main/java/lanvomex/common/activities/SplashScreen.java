/*
 * Shows a splash image while a SplashScreenTimer thread runs, with a toast telling the user they
 * can skip. A touch cancels the toast and wakes the timer thread through notifyAll on it. If the
 * thread is already gone, the touch opens the configured main class directly. onPause interrupts
 * the timer, drops it and finishes this activity.
 */
package lanvomex.common.activities;

import app.measurement.AppLogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import app.lanvomex.AppConfig;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.SplashScreenClickListener;
import app.lanvomex.ui.SplashScreenTimer;

import kannada.sanatan.panchang.R;

public class SplashScreen extends BaseActivity implements View.OnTouchListener {
    public SplashScreenTimer splashThread;
    public final int delayMillis = 3000;
    public ImageView splashImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        // The timer is started before the image and listeners are set up.
        splashThread = new SplashScreenTimer(this);
        splashThread.start();
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashImage.setImageDrawable(getDrawable(R.drawable.welcome_screen));
        SplashScreenClickListener splashClickListener = new SplashScreenClickListener(this);
        splashImage.setOnClickListener(splashClickListener);
        // The shared static toast is cancelled first so that only one toast is visible. The new
        // toast is stored there so the touch handlers can cancel it.
        AppLogger.cancelToast();
        AppLogger.currentToast = Toast.makeText(this, R.string.toast_skip, Toast.LENGTH_SHORT);
        View toaster = getLayoutInflater().inflate(R.layout.toast_custom_view, null);
        AppLogger.currentToast.setView(toaster);
        AppLogger.currentToast.show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (splashThread != null && splashThread.isAlive()) {
            splashThread.interrupt();
            splashThread = null;
        }
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        AppLogger.log("SplashScreen", "T1");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogger.log("SplashScreen", "T2");
            AppLogger.cancelToast();
            if (splashThread == null) {
                openMainActivity();
                return true;
            }
            synchronized (splashThread) {

                splashThread.notifyAll();
            }
        }
        AppLogger.log("SplashScreen", "T3");
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AppLogger.log("SplashScreen", "T1");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogger.log("SplashScreen", "T2");
            AppLogger.cancelToast();
            if (splashThread == null) {
                openMainActivity();
                return true;
            }
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        AppLogger.log("SplashScreen", "T3");
        return true;
    }

    public final void openMainActivity() {
        // Opens the configured class with no animation. This activity is not finished here; its
        // onPause finishes it once it is covered.
        Class<?> clazz = AppConfig.pluginClass;
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
