/*
 * Lets a tap on the splash screen skip the wait: it logs the click, flushes the logger, then opens
 * the main activity right away.
 */
package app.lanvomex.ui;

import android.view.View;

import app.measurement.AppLogger;
import lanvomex.common.activities.SplashScreen;

public final class SplashScreenClickListener implements View.OnClickListener {
    public final SplashScreen splashScreen;

    public SplashScreenClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppLogger.log("SplashScreen", "Clicked");
        AppLogger.flush();
        splashScreen.openMainActivity();
    }
}
