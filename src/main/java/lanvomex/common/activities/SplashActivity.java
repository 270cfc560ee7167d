/*
 * Shows the welcome image full screen without a title bar and hands the image view to a
 * SplashImageAnimator.
 */
package lanvomex.common.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.lanvomex.ui.BaseActivity;
import animation.SplashImageAnimator;

import kannada.sanatan.panchang.R;

public class SplashActivity extends BaseActivity {

    public ImageView splashImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        Drawable drawable = getResources().getDrawable(R.drawable.welcome_screen);
        splashImage.setImageDrawable(drawable);
        SplashImageAnimator splashAnimator = new SplashImageAnimator(splashImage);
    }
}
