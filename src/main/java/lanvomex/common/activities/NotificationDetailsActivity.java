/*
 * Shows one notification article as styled HTML in a WebView, with an optional banner ad, and
 * offers a share action. onCreate reads the title, content and share link from the intent extras
 * into fields, and onOptionsItemSelected later reuses those same fields to build plain text for an
 * ACTION_SEND intent. Images in the article are shown or hidden by injected CSS depending on
 * connection speed.
 */
package lanvomex.common.activities;

import app.measurement.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdProvider;

import java.util.Calendar;

import kannada.sanatan.panchang.R;

public class NotificationDetailsActivity extends BaseActivity {

    /**
     * title, content and shareLink are set in onCreate and rewritten by the share action.
     */
    public String title;
    public String content;
    public String shareLink;
    public TextView titleView;
    public FirebaseAnalytics analytics;

    public LinearLayout adPlaceholder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        analytics = FirebaseAnalytics.getInstance(this);
        adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
        // Both shared ad counters go up on every open, before shouldShowAd decides whether a
        // banner is added here.
        BaseActivity.interstitialCount++;
        BaseActivity.bannerCount++;
        if (BaseActivity.shouldShowAd("banner")) {
            AdProvider adProvider = (AdProvider) AppConfig.adProvider;
            View view = adProvider.getBannerView();
            adPlaceholder.addView(view);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        // Unlike the info activities, there is no null check on the action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        AppUtils.setTransparentStatusBar(this);
        titleView = (TextView) findViewById(R.id.title);
        Bundle bundle = getIntent().getExtras();
        // The extras are required: a missing bundle fails at this first read.
        title = bundle.getString("title");
        content = bundle.getString("content");
        shareLink = bundle.getString("share_link");
        String shareText = bundle.getString("share_text");
        String titleId = bundle.getString("title_id");
        if (titleId != null) {
            // title_id must be a numeric string holding a string resource id; setText(int)
            // resolves it as a resource. A non-numeric value throws NumberFormatException.
            int titleIdIntVal = Integer.parseInt(titleId);
            titleView.setText(titleIdIntVal);
        }
        WebView webView1 = (WebView) findViewById(R.id.webView1);
        WebSettings settings = webView1.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String copyright = getString(R.string.lanvomex_copyright) + " " + year + " " + getString(R.string.lanvomex_copyright_org);
        String showImages = "";
        boolean showHighRes = NetworkUtils.isHighSpeedConnection(LanvomexApp.getAppContext());
        // On a high-speed connection, images are scaled to fit the width. Otherwise every img is
        // hidden with !important, overriding the linked stylesheet.
        if (showHighRes) {
            showImages = "img {max-width:100%; margin:0 auto 10px; " + "width: auto; height:auto; display: block;}";
        } else {
            showImages = "img {display: none !important;}";
        }
        webView1.loadDataWithBaseURL("", "<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> <meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />" + "<style>" + showImages
                + "</style>" + " </head> <body> <div id='article_view'> " + content + "<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">" + copyright + "<br/>Website: daily-almanac.example</p></center></div><br/><br/></body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.ivShare) {
            // The pattern removes tags and entities. For example, "<b>Hi</b> &amp; bye" becomes
            // "Hi  bye", keeping both spaces. "<br />" is turned into a newline first so that line
            // breaks survive the stripping.
            final String ANCHOR_REPLACER = "(\\<.*?\\>)|(\\&.*?\\;)";
            // The fields are overwritten, so a second share starts from text that is already
            // stripped.
            title = title.replaceAll(ANCHOR_REPLACER, "").trim();
            content = content.replace("<br />", "\n");
            content = content.replaceAll(ANCHOR_REPLACER, "").trim();
            String shareText = title + "\n\n" + content + " " + shareLink;
            LanvomexApp.logEvent("Share Notification");
            Bundle bundle = new Bundle();
            bundle.putString("share_article_title", title);
            analytics.logEvent("share_article", bundle);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String msg = LanvomexFormatter.htmlToString(shareText) + "\n--------------------------------------------------------\n" + PrefsUtil.getStringPref(context, "SHAREAPPMSG") + "\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            this.startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the ivShare item handled above.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }
}
