/*
 * Shows an exit advertisement image and, when a usable redirect URL is known, opens that URL in a
 * viewer when the image is tapped. onCreate first resolves redirectUrl from a cache file named by
 * the MD5 of AppConfig.exitAdClickUrl, falling back to a string resource. It then loads the image
 * from a cache file named by the MD5 of AppConfig.exitAdImageUrl, or from a bundled default
 * drawable. The click listener reads redirectUrl at tap time and checks that it parses as both a
 * URL and a URI. The activity finishes when paused, and a back press also calls AppLogger.onExit.
 */
package lanvomex.common.activities;

import app.measurement.AppLogger;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import app.lanvomex.ui.BaseActivity;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import kannada.sanatan.panchang.R;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.GlideRequestBuilder;
import app.lanvomex.util.GlideRequestManager;
import app.lanvomex.util.PrefsUtil;

public class ExitActivity extends BaseActivity {

    public String redirectUrl;
    public View.OnClickListener clickListener;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);
        String imageUrl = AppConfig.exitAdImageUrl;
        String clickUrl = AppConfig.exitAdClickUrl;
        ImageView exitImage = (ImageView) findViewById(R.id.exit_image);

        File cacheDir = AppUtils.getFirebaseCacheDir(context);
        // Both cached files live in this directory, so it is created, if absent, before they are
        // looked up.
        if (!cacheDir.exists()) cacheDir.mkdirs();

        String hashedClickUrl = AppUtils.md5(clickUrl);
        File saveClickedUrl = new File(cacheDir, hashedClickUrl);
        if (saveClickedUrl.exists()) {
            AppLogger.debug("ExitActivity", "Exit Ad onClickURL File exists !!");
            // Each line is appended followed by the platform line separator, so the result ends
            // with one separator, which the else branch removes. For a one-line file holding a
            // URL, that leaves just the URL.
            try (BufferedReader br = new BufferedReader(new FileReader(saveClickedUrl))) {
                StringBuilder sb = new StringBuilder();
                String line;
                String s = System.getProperty("line.separator");
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append(s);
                }
                String tmp = sb.toString();
                // An empty file becomes the sentinel "EMPTY". A read error skips both branches and
                // leaves redirectUrl null.
                if (tmp == null || "".equalsIgnoreCase(tmp) || "EMPTY".equalsIgnoreCase(tmp)) {
                    redirectUrl = "EMPTY";
                } else {
                    sb.deleteCharAt(sb.length() - 1);
                    redirectUrl = sb.toString();
                }
                AppLogger.debug("ExitActivity", "Exit Advt onClickURL from text file is " + redirectUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            AppLogger.debug("ExitActivity", "Exit Ad onClickURL File does NOT exists !!");
            String advtUrl = getString(R.string.advt_redirect_url);
            AppLogger.debug("ExitActivity", "advt url is " + advtUrl);
            // Normalises any casing of the sentinel to "EMPTY", so the case-sensitive check at the
            // end of onCreate matches it.
            if ("EMPTY".equalsIgnoreCase(advtUrl)) {
                advtUrl = "EMPTY";
            }
            redirectUrl = advtUrl;
        }

        String hashedImageUrl = AppUtils.md5(imageUrl);
        File saveImageFile = new File(cacheDir, hashedImageUrl);
        if (saveImageFile.exists()) {
            Uri imageUri = Uri.fromFile(saveImageFile);
            // A cached image is loaded from its file URI, requested at 1000 pixels wide and
            // original height, without a fade-in.
            RequestBuilder<Drawable> request = ((GlideRequestManager) com.bumptech.glide.Glide.with(this)).asDrawable();
            request.load(imageUri);
            ((GlideRequestBuilder) request).
                    downsample(DownsampleStrategy.DEFAULT).
                    dontAnimate().
                    override(1000, Target.SIZE_ORIGINAL).
                    into(exitImage);
        } else {
            GlideRequestManager grm = (GlideRequestManager) com.bumptech.glide.Glide.with(this);
            ((GlideRequestBuilder) grm.
                    asDrawable().
                    load(R.drawable.exit_default_ad)).
                    downsample(DownsampleStrategy.DEFAULT).
                    dontAnimate().
                    override(1000, Target.SIZE_ORIGINAL).
                    into(exitImage);
            // With no cached image, the pref "md5_" plus the image hash is set to "000000".
            PrefsUtil.setStringPref(context, "md5_" + hashedImageUrl, "000000");

            // redirectUrl is still null here only when reading the cached click file failed; the
            // string resource then supplies it.
            if (redirectUrl == null) {
                redirectUrl = getString(R.string.advt_redirect_url);
            }
        }
        AppLogger.debug("ExitActivity", "Exit Advt onClickURL is " + redirectUrl);
        clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LanvomexApp.logEvent("ExitPage Advt Click");
                AppUtils.disableViewTemporarily(view);

                AppLogger.debug("ExitActivity", "Exit page advt clicked !!!");
                String redirectUrl = ExitActivity.this.redirectUrl;
                boolean isValidRedirectUrl = false;
                try {
                    // new URL rejects a missing or unknown protocol, and toURI rejects characters
                    // that are invalid in a URI. Either failure leaves the flag false and shows a
                    // toast instead of launching.
                    URL url = new URL(redirectUrl);
                    url.toURI();
                    isValidRedirectUrl = true;
                } catch (Exception e) {
                    // isValidRedirectUrl will be false
                }
                if (isValidRedirectUrl) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(redirectUrl));
                    ExitActivity.this.startActivity(i);
                } else {
                    AppLogger.showToast(context, "INVALID URL");
                }
            }
        };
        // The listener is attached only for a non-empty URL other than the sentinel. The sentinel
        // shows the plain exit text, and a null or empty value shows neither toast.
        if (redirectUrl != null && !redirectUrl.isEmpty() && !"EMPTY".equalsIgnoreCase(redirectUrl)) {
            exitImage.setOnClickListener(clickListener);
            AppLogger.showToast(this, R.string.exitImageClickText);
        } else if ("EMPTY".equals(redirectUrl)) {
            AppLogger.showToast(this, R.string.exitText);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        finish(); // do not keep this activity on the back stack
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AppLogger.onExit();
    }

}
