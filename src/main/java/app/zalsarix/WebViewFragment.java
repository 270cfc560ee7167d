package app.zalsarix;

import app.measurement.AppLogger;
import app.measurement.NetworkUtils;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ArticleItem;
import cache.FeedCache;
import kannada.sanatan.panchang.R;

/**
 * Displays an article.
 */
public class WebViewFragment extends Fragment {

    /**
     * Static and shared by all instances; it is set from the arguments, but loadFeed builds its
     * own URL instead.
     */
    public static String feedUrl = null;

    public FragmentActivity activity;
    public View rootView;

    /**
     * Rebuilt by parseArticles; renderHtml runs only when it holds exactly one item with non-null
     * content.
     */
    public ArrayList<ArticleItem> items;

    public String section;

    public View offlineView;
    public View noItemView;
    public WebView webView;
    public ProgressBar progressBar;


    public Context context;

    public LinearLayout noConnectionLayout;
    public ProgressDialog progressDialog;

    public JsonArrayRequest request;

    /**
     * Stays null for any section but muhurt_tab3, and then loadFeed neither reads, fetches nor
     * shows the offline views.
     */
    public FeedCache cache = null;
    /**
     * Set by loadFeed before the metadata request; CacheCheckCallback deletes this file when
     * serverDate is later than cacheDate.
     */
    public File cacheFile = null;
    public Calendar cacheDate;
    public Calendar serverDate;

    // Content
    public String content;

    /**
     * Month and year as two-digit month, a dash and the year, used as the location hash the page
     * jumps to.
     */
    public String dateLabel;

    public boolean online;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_webview, container, false);
        rootView = view;
        this.context = LanvomexApp.getAppContext();
        activity = getActivity();

        Bundle bundle = this.getArguments();
        int selectedMonth = bundle.getInt("selected_month");
        int selectedYear = bundle.getInt("selected_year");
        feedUrl = bundle.getString("url");
        AppLogger.log("WebViewFragment", "feed_URL is " + feedUrl);
        section = bundle.getString("section");
        String packageName = requireActivity().getPackageName();
        Resources resources = requireActivity().getResources();

        online = NetworkUtils.isNetworkAvailable(context);

        final TextView title = (TextView) view.findViewById(R.id.title);
        offlineView = view.findViewById(R.id.offline_view);
        noItemView = view.findViewById(R.id.no_item_view);
        progressBar = view.findViewById(R.id.progress_bar);
        noConnectionLayout = view.findViewById(R.id.lyt_no_connection);
        webView = view.findViewById(R.id.webview);
        progressDialog = new ProgressDialog(activity);

        Bundle extras = activity.getIntent().getExtras();

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is needed for the hash and scroll scripts that renderHtml adds for
        // muhurt_tab3.
        webSettings.setJavaScriptEnabled(true);

        items = new ArrayList<>();
        // Cached content is parsed synchronously here, so items may already hold the article by
        // the check below; a network fetch finishes later and renders from its own callback.
        loadFeed();

        // Only a feed of exactly one article with content is displayed. With zero or several items
        // the WebView stays blank.
        if (items != null && items.size() == 1 && items.get(0).content != null) {
            ArticleItem item = items.get(0);
            this.content = item.content;
            renderHtml();
        }

        return view;
    }

    public final void loadFeed() {

        // base_feed_URL comes from the preferences, and for muhurt_tab3 the tab3_url string
        // resource is appended to it.
        String feedBaseURL = PrefsUtil.getStringPref(context, "base_feed_URL");

        String feedURL = null;
        // Only this section gets a URL and a cache; feedURL stays null for any other section.
        if ("muhurt_tab3".equalsIgnoreCase(section)) {
            String append = getString(R.string.tab3_url);
            feedURL = feedBaseURL + append;
            cache = new FeedCache(context, "muhurt_tab3");
        }
        AppLogger.log("WebViewFragment", "feed_URL is " + feedURL);

        if (online && cache != null) {
            String cachePath = cache.getPath();
            long cacheSize = cache.getSize();
            // Only a non-empty cache is checked against the server, using the cache file's
            // last-modified time as cacheDate.
            if (cacheSize > 0) {
                cacheFile = new File(cachePath);
                cacheDate = Calendar.getInstance();
                cacheDate.setTimeInMillis(cacheFile.lastModified());
                // Check the server copy's metadata to see whether the cache is stale
                FirebaseStorage.getInstance().getReference().child(AppConfig.feedsPath + section + ".json").getMetadata()
                        .addOnCompleteListener(new CacheCheckCallback(this, feedURL));
            }
        }

        if (cache != null && cache.isCached()) {
            if (!online) {
                // The toast is stored in AppLogger.currentToast even when toasts are disabled and
                // it is never shown.
                Toast toast = AppLogger.currentToast = Toast.makeText(context, getString(R.string.offline_cache_msg), Toast.LENGTH_LONG);
                if (AppLogger.toastsEnabled) {
                    toast.show();
                }
            }
            // A read or parse failure is logged and, when online, the feed is fetched again.
            try {
                String str = (String) cache.read();
                parseArticles(new JSONArray(str));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                if (online) {
                    fetchFeed(feedURL);
                }
            }
            // Dismisses any dialog still showing once the cached article has been parsed.
            dismissProgress();
        } else if (cache != null && !cache.isCached()) {
            if (online) {
                webView.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }

                fetchFeed(feedURL);
            } else {
                // Offline with no cache, tapping the no-connection layout waits a second, rechecks
                // the network and calls loadFeed again.
                progressBar.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.VISIBLE);

                // on button click
                noConnectionLayout.setOnClickListener(new WebRetryClickListener(this));
                return;
            }
        }
    }

    /**
     * Builds one ArticleItem per array entry. The per-entry catch comes before items.add, so an
     * entry that throws is still added with whatever fields were set before the failure. A missing
     * title object leaves every field unset. A missing acf_summary leaves only summary unset. It
     * then renders when exactly one item has content.
     */
    public final void parseArticles(JSONArray response) {
        try {
            items = new ArrayList<>();
            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                ArticleItem item = new ArticleItem();

                try {
                    JSONObject obj = response.getJSONObject(i);

                    JSONObject titleObj = obj.getJSONObject("title");
                    JSONObject contentObj = obj.getJSONObject("content");

                    item.id = obj.getString("id").trim();
                    item.title = titleObj.getString("rendered").trim();
                    // optString returns an empty string for a missing key, so the image and link
                    // lookups never throw.
                    item.imageUrl = obj.optString("featured_image_thumbnail_url").trim();
                    item.link = obj.optString("link").trim();
                    item.content = contentObj.getString("rendered").trim();
                    if (obj.getString("acf_summary") != null && !obj.getString("acf_summary").isEmpty()) {
                        item.summary = obj.getString("acf_summary").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                items.add(item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: a two-element array gives two items and nothing is rendered; a one-element
        // array whose content parsed is rendered.
        if (items != null && items.size() == 1 && items.get(0).content != null) {
            ArticleItem item = items.get(0);
            this.content = item.content;
            renderHtml();
        }
    }

    public final void renderHtml() {
        // A Remote Config long, narrowed to int, used as the setTimeout delay in milliseconds
        // before the hash jump.
        int latency = (int) FirebaseRemoteConfig.getInstance().getLong("webview_javascript_timeout");

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so index 2 becomes 3 and is padded to "03", while months
        // 10 to 12 are used as they are.
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = "";
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }
        dateLabel = monthStr + "-" + cal.get(Calendar.YEAR);

        String copyright = getString(R.string.lanvomex_copyright) + " " + cal.get(Calendar.YEAR) + " " + getString(R.string.lanvomex_copyright_org);

        // Ends with the closing style tag, which completes the style element opened while the head
        // is built.
        String imgResize = "img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>";

        // Offline, images are hidden rather than resized.
        if (!online) {
            imgResize = "img {display: none !important;}</style>";
        }

        content = content.replaceAll("\u200D", ""); // Remove all zero width joiner character

        // 800 is only the initial capacity; the builder grows to fit the content.
        StringBuilder str = new StringBuilder(800);
        str.append("<html>");
        str.append(" <head> ");
        // The stylesheet and the scripts are referenced by absolute asset URLs.
        str.append("<link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> ");
        str.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
        str.append("<style>" + imgResize);
        str.append(" </head> <body> ");
        str.append("<div id='article_view'> ");
        str.append(content);
        str.append("<br/>");
        str.append("<center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">"
                + copyright + "<br/>" + "Website: almanac.example" + "</p></center>");
        str.append("</div>");

        str.append("<br/>");
        str.append("<br/>");

        // equalsIgnoreCase is called on section, so the section argument must be non-null here.
        if (section.equalsIgnoreCase("muhurt_tab3")) {
            str.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>");

            // After latency milliseconds, the location hash is set to dateLabel, so the page jumps
            // to the element whose id or anchor name matches.
            str.append("<script> setTimeout(" + "function() {" + "window.location.hash = " + "\"" + dateLabel + "\"" + ";" + "}, " + latency + ");</script>");

            // On document ready, jQuery scrolls to 10 px above the last strong element whose text
            // contains the month name AppConfig.monthNames holds at getAdjustedMonth's index.
            String monthNext = AppConfig.monthNames[LanvomexFormatter.getAdjustedMonth()];
            str.append("<script>$(document).ready(function () {$(window).scrollTop($("
                    + "\"strong:contains('" + monthNext + "'):last\"" + ").offset().top - 10); });</script>");
        }
        str.append("</body></html>");

        // Loaded as UTF-8 HTML with an empty base URL and no history URL.
        webView.loadDataWithBaseURL("", str.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Unlike the list variant, the dialog is shown whenever the activity is not finishing, without
     * an isAdded check.
     */
    public final void fetchFeed(String url) {
        // Showing progress dialog before making request
        if (!activity.isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        this.request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public final void onResponse(JSONArray response) {

                try {
                    if (cache != null) {
                        // The response is cached before the abort check, so it is stored even when
                        // the fragment has gone.
                        cache.write(response.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean abort = false;
                Activity activity = WebViewFragment.this.activity;
                // A null or finishing activity or a detached fragment skips parsing and dismissal,
                // since renderHtml calls getString and touches the WebView.
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    abort = true;
                }

                if (!abort) {
                    parseArticles(response);
                    dismissProgress();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // An error only dismisses the dialog; the WebView keeps its previous content.
                dismissProgress();
            }
        });

        // A 5000 ms timeout with one retry and multiplier 1.0 allows up to two attempts of 5000 ms
        // each.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1, 1.0f));

        // Adding request to request queue
        Volley.newRequestQueue(context).add(request);

    }

    /**
     * Shared by the cached path and both Volley callbacks; a dialog that is not showing is left
     * alone.
     */
    public final void dismissProgress() {
        if (!activity.isFinishing()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
