package app.lanvomex.ui;

import lanvomex.common.activities.SplashScreen;

/**
 * Background thread that opens the main activity after the splash screen's delay.
 */
public final class SplashScreenTimer extends Thread {
    public final SplashScreen splashScreen;

    public SplashScreenTimer(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            synchronized (this) {
                // Timed wait on this thread object; a notify on it ends the wait early and the
                // activity opens at once.
                wait(this.splashScreen.delayMillis);
            }
            this.splashScreen.openMainActivity();
        } catch (InterruptedException e) {
            // interrupted before the delay ran out: the main activity is not opened
        }
    }
}
