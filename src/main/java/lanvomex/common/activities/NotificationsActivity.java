/*
 * Shows the "content" intent extra as HTML in a WebView styled by the asset stylesheet. Back opens
 * the activity class from AppConfig.pluginClass and finishes this one.
 */
package lanvomex.common.activities;

import app.measurement.AppLogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.lanvomex.AppConfig;
import app.lanvomex.ui.BaseActivity;

import kannada.sanatan.panchang.R;

public class NotificationsActivity extends BaseActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        webView = (WebView) findViewById(R.id.webView1);
        String content = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Keys are matched without regard to case, so with several variants such as "content"
            // and "Content" the last one iterated wins. Every extra is also logged.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                AppLogger.log("NotificationsActivity", "Key: " + key + " Value: " + value);
                if ("content".equalsIgnoreCase(key)) {
                    content = value.trim();
                }
            }
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, "<html><head><link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> " + "</head><body>" + content + "</body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public final void onBackPressed() {
        Class<?> clazz = AppConfig.pluginClass;
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls the superclass back behaviour, bypassing the override above.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
