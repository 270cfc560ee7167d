/*
 * Shows an article in a WebView as a page of HTML assembled from intent extras: the title,
 * content, sharing URL, a user_choice that selects behaviour, and an optional numeric title
 * resource id for the toolbar text. For the "holidays" and "anyamuhurt" choices, the page also
 * scrolls to the current month, using an MM-YYYY anchor after a remotely configured delay and a
 * jQuery scroll to the month's name; these choices get no share menu. Other choices get a share
 * action that sends the title, URL and an app link as plain text and logs the share.
 */
package lanvomex.common.activities;

import app.measurement.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdProvider;

import app.lanvomex.ui.BaseActivity;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;

import java.util.Calendar;

import kannada.sanatan.panchang.R;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;

public class ListDetailsActivity extends BaseActivity {

    public String title, content, url, userChoice, monthYear;
    public TextView titleView;
    public WebView webView;
    public LinearLayout adContainer;
    public FirebaseAnalytics analytics;


    @Override
    public final void onCreate(Bundle savedBundle) {

        super.onCreate(savedBundle);

        setContentView(R.layout.activity_webview);

        // keep the screen on while reading
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // analytics is used later by the share action, so it must be set before the menu can be
        // used.
        analytics = LanvomexApp.initAnalytics();

        adContainer = (LinearLayout) this.findViewById(R.id.ad_placeholder);
        // The inherited counters rise on every creation; the banner is added only when
        // shouldShowAd allows it.
        interstitialCount++;
        bannerCount++;
        if (shouldShowAd("banner")) {
            adContainer.addView(((AdProvider) AppConfig.adProvider).getBannerView());
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.details_toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        AppUtils.setTransparentStatusBar(this);

        titleView = (TextView) findViewById(R.id.title);
        adContainer = (LinearLayout) this.findViewById(R.id.ad_placeholder);
        webView = (WebView) this.findViewById(R.id.webview);

        String textTitle = null, textDate, textImageUrl, textTitleId = null;
        Bundle extras = getIntent().getExtras();
        // Without extras all these fields stay null. content is used unconditionally when the HTML
        // is built, so callers must supply it.
        if (extras != null) {
            userChoice = extras.getString("user_choice");
            title = extras.getString("title");
            content = extras.getString("content");
            textDate = extras.getString("date");
            url = extras.getString("url");
            textImageUrl = extras.getString("image_url");
            textTitleId = extras.getString("title_id");

        }

        if (textTitleId != null) {
            // title_id must be the decimal form of a string resource id; a non-numeric value
            // throws NumberFormatException.
            int titleId = Integer.parseInt(textTitleId);
            titleView.setText(titleId);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is needed for the month-scroll scripts added to holidays and anyamuhurt
        // pages.
        webSettings.setJavaScriptEnabled(true);

        // The delay before the anchor jump, narrowed from a long to an int.
        int scrollTimeout = (int) remoteConfig.getLong("webview_javascript_timeout");//in milis

        textTitle = title;
        boolean isDataConnected = NetworkUtils.isNetworkAvailable(LanvomexApp.getAppContext());

        Calendar calendarNow = Calendar.getInstance();
        if ("holidays".equalsIgnoreCase(userChoice) || "anyamuhurt".equalsIgnoreCase(userChoice)) {

            // Calendar.MONTH is zero-based
            int month = calendarNow.get(Calendar.MONTH);

            // format as MM-YYYY
            if ((month + 1) < 10) {
                // For MONTH 2 (March) the value becomes 3 and is padded to "03-YYYY". For MONTH
                // 10, the else branch gives "11-YYYY" without padding.
                month++;
                monthYear = new StringBuilder().append("0").append(month).append("-").append(calendarNow.get(Calendar.YEAR)).toString();
            } else {
                monthYear = new StringBuilder().append(++month).append("-").append(calendarNow.get(Calendar.YEAR)).toString();
            }

        }

        String replaceThis = this.getString(R.string.lanvomex_copyright);
        String copyright = replaceThis + " " + calendarNow.get(Calendar.YEAR) + " " + this.getString(R.string.lanvomex_copyright_org);

        // Offline, every img is hidden; online, images are scaled to the view width and centred.
        // Both variants end the style element that is opened below.
        String webViewImgCss = (!isDataConnected) ? "img {display: none !important;}</style>"
                : "img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>";

        // removes the ZERO WIDTH JOINER ( UTF-8 )
        content = content.replaceAll("\u200d", "");

        StringBuilder finalHtml = new StringBuilder();
        finalHtml.append("<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> ");
        finalHtml.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" /> ");
        finalHtml.append("<style>".concat(webViewImgCss));
        finalHtml.append("</head> <body><div id='article_view'> <h1 style=\"border-bottom:1px solid #cccccc; padding-bottom:5px;\">");


        // The title is HTML-escaped, while content is inserted as raw markup.
        finalHtml.append(textTitle != null ? TextUtils.htmlEncode(textTitle) : null);
        finalHtml.append("</h1> ");
        finalHtml.append(content);

        finalHtml.append("<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">");
        finalHtml.append(copyright);
        finalHtml.append("<br/>Website: almanac.example</p></center></div><br/><br/>");

        if ("holidays".equalsIgnoreCase(userChoice) || "anyamuhurt".equalsIgnoreCase(userChoice)) {
            // Sets the URL hash to monthYear after scrollTimeout milliseconds, so the page jumps
            // to the element whose id or name is that MM-YYYY string. jQuery from the assets then
            // scrolls to 10 pixels above the first paragraph containing the current month's name.
            finalHtml.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>")
                    .append("<script> setTimeout(function() {window.location.hash = \"")
                    .append(monthYear)
                    .append("\";}, ")
                    .append(scrollTimeout)
                    .append(");</script>");
            finalHtml.append("<script>$(document).ready(function () {$(window).scrollTop($(\"p:contains('").append(AppConfig.monthNames[LanvomexFormatter.getAdjustedMonth()]).append("'):first\").offset().top - 10); });</script>");
        }
        finalHtml.append("</body></html>");
        webView.loadDataWithBaseURL("", finalHtml.toString(), "text/html", "UTF-8", null);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu_param) {
        // Holidays and anyamuhurt pages get no share button
        if (!"holidays".equalsIgnoreCase(userChoice) && !"anyamuhurt".equalsIgnoreCase(userChoice)) {
            getMenuInflater().inflate(R.menu.share_menu, menu_param);
        }
        // Always returns true, so the menu shows even when no share item was inflated.
        super.onCreateOptionsMenu(menu_param);
        return true;
    }


    //handle action bar
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like Back.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.ivShare) {
            // The share text is the title and URL, then a dashed separator, the SHAREAPPMSG pref
            // and a Play Store link built from this package name. The share is first logged to
            // both analytics sinks.
            String shareText = title + " \n " + url;

            Bundle bundle = new Bundle();
            bundle.putString("share_article_title", title);
            analytics.logEvent("share_article", bundle);
            LanvomexApp.logEvent("Share Article");

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            String shareBody = new StringBuilder().append(shareText).append("\n--------------------------------------------------------\n").append(PrefsUtil.getStringPref(context, "SHAREAPPMSG")).
                    append("\n\n").append("http://play.google.com/store/apps/details?id=").
                    append(this.getPackageName()).toString();
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

}
