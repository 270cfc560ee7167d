package animation;

import android.widget.ImageView;

/**
 * Start-up animation for the welcome image: it fades in while growing slightly to full size.
 */
public final class SplashImageAnimator {
    public final ImageView imageView;

    public SplashImageAnimator(ImageView imageView) {
        this.imageView = imageView;
        imageView.setAlpha(0.0F);
        imageView.setScaleX(0.9F);
        imageView.setScaleY(0.9F);
        imageView.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(800L).start();
    }
}
