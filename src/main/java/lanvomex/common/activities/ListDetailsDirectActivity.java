package lanvomex.common.activities;

import model.ArticleItem;
import app.measurement.AppLogger;
import app.measurement.NetworkUtils;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import ads.AdProvider;
import cache.FeedCache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.storage.FirebaseStorage;
import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.FeedFileCallback;
import app.lanvomex.ui.NoConnectionRetryListener;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import kannada.sanatan.panchang.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDetailsDirectActivity extends BaseActivity {

    public Context appContext;
    public ProgressDialog progressDialog;
    public WebView webView;
    public JsonArrayRequest request;
    /**
     * HTML body of the single article; parseArticles sets it, and loadContent strips it and wraps
     * it before display.
     */
    public String content;
    public ArrayList<ArticleItem> articles;

    //vars
    public String section;
    /**
     * True when the network was available in onCreate; besides hiding or sizing images it decides
     * whether the remote check and the network fetch run.
     */
    public boolean showImages;
    public ProgressBar progressBar;
    public LinearLayout noConnectionLayout, adPlaceholder;
    /**
     * Stays null when the section matches none of the names in loadFeed; then no feed URL is built
     * and nothing is loaded or shown.
     */
    public FeedCache cache = null;
    /**
     * Set only on the online path when the cache already holds data.
     */
    public File cacheFile = null;
    public View offlineView;
    public TextView titleView;

    public Calendar cacheTime, scratchCalendar;
    /**
     * Current month and year as "MM-YYYY", built by loadContent and used as the URL hash target in
     * the scrolling script.
     */
    public String monthYear;

    /**
     * Rebuilds articles from a WordPress-style JSON array (title.rendered, content.rendered) and
     * renders the page itself when the result is a single article, so both the cache and network
     * paths end in loadContent.
     */
    public final void parseArticles(JSONArray feed) {
        try {
            articles = new ArrayList<ArticleItem>();
            for (int i = 0; i < feed.length(); i++) {

                ArticleItem curARticle = new ArticleItem();

                try {
                    JSONObject feedObj = feed.getJSONObject(i);
                    JSONObject jsonTitle = feedObj.getJSONObject("title");
                    JSONObject jsonContent = feedObj.getJSONObject("content");

                    curARticle.id = feedObj.getString("id").trim();
                    curARticle.title = jsonTitle.getString("rendered").trim();
                    // optString yields an empty string for a missing key, so a missing image or
                    // link never aborts the item.
                    curARticle.imageUrl = feedObj.optString("featured_image_thumbnail_url").trim();
                    curARticle.link = feedObj.optString("link").trim();
                    curARticle.content = jsonContent.getString("rendered").trim();
                    // getString throws when acf_summary is absent; the catch below then leaves
                    // summary unset but keeps the fields already read.
                    if (feedObj.getString("acf_summary") != null && !feedObj.getString("acf_summary").isEmpty()) {
                        curARticle.summary = feedObj.getString("acf_summary").trim();
                    }

                } catch (JSONException e) {
                    // The item is added after this catch, so a malformed entry still enters the
                    // list with whatever fields were filled before the throw.
                    e.printStackTrace();
                }
                // add lanvomex item to main list lanvomex data
                articles.add(curARticle);
            }
        } catch (Exception e) {
            // Non-JSON failures end the loop early; articles keeps the items added so far.
            e.printStackTrace();
        }

        // set content when single article is found i.e. when calling show our webview
        if (articles != null && articles.size() == 1 && articles.get(0).content != null) {
            // Exactly one article is required; with zero or several entries nothing is rendered.
            content = articles.get(0).content;
            loadContent();
        }
    }

    public final void loadContent() {
        // Read from the remote config inherited from BaseActivity and passed to setTimeout as
        // milliseconds before the hash jump.
        int webtimeout = (int) remoteConfig.getLong("webview_javascript_timeout");
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        String currentMonthStr = currentMonth < 10 ? "0" + currentMonth : currentMonth + "";
        // Calendar.MONTH is zero-based, so index 2 becomes 3, is padded to "03", and gives "03-"
        // followed by the four-digit year.
        monthYear = currentMonthStr + "-" + calendar.get(Calendar.YEAR);
        String copyright = getString(R.string.lanvomex_copyright) + " " + calendar.get(Calendar.YEAR) + " " + getString(R.string.lanvomex_copyright_org);
        // check static image view and collapse in webview.
        String css = "<style>";
        // Offline (showImages false) hides every image so the page does not show broken pictures;
        // online images scale to the view width.
        if (!showImages) {
            css = css + "img {display: none !important;}</style>";
        } else {
            css = css + "img {max-width:" + "100" + "%; " + "margin:0 auto 10px; " + "width: auto; " + "height:auto; " + "display: block;}</style>";
        }
        // Zero-width joiner characters (U+200D) are removed from the body before it is embedded.
        content = content.replaceAll("\u200d", "");
        final StringBuilder builder = new StringBuilder();
        builder.append("<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> <meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
        builder.append(css);
        builder.append(" </head> <body> <div id='article_view'> ");
        builder.append(content);
        builder.append("<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">");
        builder.append(copyright);
        builder.append("<br/>Website: calendar-site.example</p></center></div><br/><br/>");
        // Only these five month-organised sections get the scripts; section must be non-null here
        // because equalsIgnoreCase is called on it.
        if (section.equalsIgnoreCase("sankashtichaturthi") || section.equalsIgnoreCase("shubhdin") || section.equalsIgnoreCase("vivahdin") || section.equalsIgnoreCase("bhadra") || section.equalsIgnoreCase("panchak")) {

            // After the configured delay the page jumps to the element whose anchor matches
            // monthYear, for example "#03-" plus the year.
            builder.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script><script> setTimeout(function() {window.location.hash = \"");
            builder.append(monthYear);
            builder.append("\";}, ");
            builder.append(webtimeout);
            // On document ready, scrolls to 10px above the last strong element whose text contains
            // the current month's entry from AppConfig.monthNames.
            builder.append(");</script><script>$(document).ready(function () {$(window).scrollTop($(\"strong:contains('");
            // getAdjustedMonth() must return an index inside AppConfig.monthNames.
            builder.append(AppConfig.monthNames[LanvomexFormatter.getAdjustedMonth()]);
            builder.append("'):last\").offset().top - 10); });</script>");
        }

        builder.append("</body></html>");

        // Loads the built string with an empty base URL, UTF-8 text/html, and no history URL.
        webView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Shows a spinner, downloads the feed as a JSON array, caches it, then parses and renders it;
     * failures only close the spinner.
     */
    public final void fetchFeed(String url) {

        // A dialog must not be shown for an activity that is finishing, or the window is no longer
        // valid.
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public final void onResponse(JSONArray feed) {

                // cache file
                try {
                    // Writing before parsing means the next launch can read this copy even if
                    // parsing fails.
                    if (cache != null) {
                        cache.write(feed.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                parseArticles(feed);
                dismissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                dismissProgress();
            }
        });

        // 5000 ms for the first attempt and one retry; with multiplier 1.0, Volley raises the
        // retry timeout by 5000 × 1.0 to 10000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1.0F);
        request.setRetryPolicy(retryPolicy);

        // A new request queue is created on every call rather than shared.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up the UI, then loads the feed named by the "section" extra; getExtras() must be
        // non-null or reading section throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appContext = LanvomexApp.getAppContext();
        // Connectivity is sampled once here; it is not refreshed if the network changes later.
        showImages = NetworkUtils.isNetworkAvailable(appContext);
        adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);

        // show ad
        interstitialCount += 1;
        // Both ad counters are bumped before shouldShowAd so that this screen counts toward the ad
        // rules in BaseActivity.
        bannerCount += 1;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(((AdProvider) AppConfig.adProvider).getBannerView());
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        AppUtils.setTransparentStatusBar(this);


        titleView = (TextView) findViewById(R.id.title);
        adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);
        offlineView = findViewById(R.id.offline_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        noConnectionLayout = (LinearLayout) findViewById(R.id.lyt_no_connection);
        webView = (WebView) findViewById(R.id.webview);
        progressDialog = new ProgressDialog(this);
        Bundle extras = getIntent().getExtras();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        // JavaScript is needed for the hash jump and jQuery scroll added in loadContent.
        settings.setJavaScriptEnabled(true);
        // Extract data included in the Intent
        section = extras.getString("section");
        String titleId = extras.getString("title_id");

        if (titleId != null) {
            // title_id carries a string resource id as text; a non-numeric value makes parseInt
            // throw.
            int title = Integer.parseInt(titleId);
            titleView.setText(title);
        }

        articles = new ArrayList<ArticleItem>();

        // On the cache path this parses and renders synchronously; on the network path it returns
        // before the response arrives.
        loadFeed();

        // set content when single article is found i.e. when calling show our webview
        if (articles != null && articles.size() == 1 && articles.get(0).content != null) {
            // Runs after loadFeed returns; if the feed is still loading, the list is empty here
            // and rendering waits for onResponse.
            content = articles.get(0).content;
            loadContent();
        }
    }


    /**
     * Maps the section name to a URL suffix resource and a FeedCache of the same name, then
     * chooses the cache, network or offline path.
     */
    public final void loadFeed() {
        String feedUrl = null;
        // The base URL comes from shared preferences, and each section appends its own resource
        // path.
        String base_feed_url = PrefsUtil.getStringPref(appContext, "base_feed_URL");
        if ("shubhdin".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.shubh_ashubh_muhurt_url);
            cache = new FeedCache(this, "shubhdin");
        } else if ("vivahdin".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.vivah_muhurt_url);
            cache = new FeedCache(this, "vivahdin");
        } else if ("sankashtichaturthi".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.sankashti_muhurt_url);
            cache = new FeedCache(this, "sankashtichaturthi");
        } else if ("aboutpanchang".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.abt_lanvomex_url);
            cache = new FeedCache(this, "aboutpanchang");
        } else if ("bhadra".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.bhadra_muhurt_url);
            cache = new FeedCache(this, "bhadra");
        } else if ("choghadiya".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.choghadiya_muhurt_url);
            cache = new FeedCache(this, "choghadiya");
        } else if ("panchak".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.panchak_url);
            cache = new FeedCache(this, "panchak");
        } else if ("anyamuhurt".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.anya_muhurt_url);
            cache = new FeedCache(this, "anyamuhurt");
        } else if ("sankraman".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.sankraman_muhurt_url);
            cache = new FeedCache(this, "sankraman");
        } else if ("rahukaal".equalsIgnoreCase(section)) {
            feedUrl = base_feed_url + getString(R.string.tab3_url);
            cache = new FeedCache(this, "rahukaal");
        }

        // feedUrl is logged as null when the section is not one of the ten names above.
        AppLogger.log("ListDetailsDirectActivity", "feed_URL is " + feedUrl);
        // fetch feed from server and cache to json locally. use local in next request
        if (showImages) { //only check for file when connected
            if (cache != null) {
                String cacheFilePath = cache.getPath();

                // fetch web copy only if internal version is present. Means cache exists.
                if (cache.getSize() > 0) {
                    cacheFile = new File(cacheFilePath);
                    cacheTime = Calendar.getInstance();
                    cacheTime.setTimeInMillis(cacheFile.lastModified());

                    // The storage object is AppConfig.feedsPath + section + ".json"; on successful
                    // metadata lookup FeedFileCallback receives this activity and feedUrl.
                    FirebaseStorage.getInstance().getReference().child(AppConfig.feedsPath + section + ".json")
                            .getMetadata().addOnSuccessListener(new FeedFileCallback(this, feedUrl));
                }
            }
        }

        if (cache != null && cache.isCached()) {
            if (!showImages) {
                // The toast is stored in AppLogger.currentToast even when AppLogger.toastsEnabled
                // keeps it from showing.
                Toast toast = AppLogger.currentToast = Toast.makeText(appContext, getString(R.string.offline_cache_msg), Toast.LENGTH_LONG);
                if (AppLogger.toastsEnabled) {
                    toast.show();
                }
            }

            // we read cache content and load
            try {
                // FeedCache.read returns an Object that is cast to the stored JSON text; IO or
                // parse errors leave the view unrendered.
                String result = (String) cache.read();
                JSONArray feed = new JSONArray(result);
                parseArticles(feed);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No dialog was opened on this path; dismissProgress checks isShowing, so the call is
            // harmless.
            dismissProgress();
        } else if (cache != null && !cache.isCached()) {
            if (showImages) {
                webView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                // progressBar is null-checked here, but the offline branch below uses it directly.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }

                fetchFeed(feedUrl);
            } else {
                // INVISIBLE keeps the WebView's layout space, while the ad area is removed with
                // GONE.
                webView.setVisibility(View.INVISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                // Tapping the no-connection view hands control to NoConnectionRetryListener with
                // this activity.
                noConnectionLayout.setOnClickListener(new NoConnectionRetryListener(this));
            }
        }

    }

    /**
     * Closes the spinner only while the activity is alive and the dialog is up, so it can be
     * called from any path.
     */
    public final void dismissProgress() {
        if (!isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as the back button and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
