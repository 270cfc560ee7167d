/*
 * Shows a feed section as a scrollable list in a RecyclerView. onCreate reads the feed URL,
 * section and title from the intent, installs a placeholder adapter and calls loadFeed. loadFeed
 * reads the section's FeedCache when present, fetches from the network when online and nothing is
 * cached, or shows an offline view. parseArticles turns the JSON array into ArticleItems and swaps
 * in a FeedAdapter. Notification-history entries use their own field names. For festivals it also
 * scrolls to the first entry in the current month or later of this year.
 */
package lanvomex.common.activities;

import model.ArticleItem;
import app.dashboard.FeedAdapter;
import dashboard.PlaceholderAdapter;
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
import app.lanvomex.ui.FeedDownloadCallback;
import app.zalsarix.NoOpScrollListener;
import app.lanvomex.ui.OfflineRetryListener;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kannada.sanatan.panchang.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; each onCreate overwrites it with the "url" extra, and
     * the last screen opened wins.
     */
    public static String feedUrl;

    public Context appContext;
    public ProgressDialog progressDialog;
    public JsonArrayRequest request;
    public String section;
    public RecyclerView recyclerView;
    public ArrayList<ArticleItem> articles;
    public ProgressBar progressBar;
    public LinearLayout noConnectionLayout, adPlaceholder;
    public FeedCache cache = null;
    public View offlineView;
    public TextView titleView;
    /**
     * String resource id taken from the "title_id" extra; zero if the extra is absent.
     */
    public int titleId;
    /**
     * Connectivity sampled once in onCreate; it gates the remote check, the fetch and the offline
     * UI.
     */
    public boolean connected;

    /**
     * Rebuilds articles from the JSON array and installs a FeedAdapter over them; a feed that
     * fails outright leaves the placeholder adapter in place.
     */
    public final void parseArticles(JSONArray feed) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12 to match acf_festival_month.
        int currentMonth = cal.get(Calendar.MONTH) + 1;

        try {
            articles = new ArrayList<ArticleItem>();
            // -1 means not found; a found index is the item's position in the list.
            int currentYearIndex = -1;
            for (int i = 0; i < feed.length(); i++) {

                ArticleItem curARticle = new ArticleItem();

                try {
                    JSONObject feedObj = feed.getJSONObject(i);
                    curARticle.id = feedObj.getString("id").trim();

                    // Notification entries use flat fields: share_link becomes link and share_text
                    // becomes shareLink; any missing key throws and drops the entry.
                    boolean isNotificationHistory = "notification_history".equalsIgnoreCase(section);
                    if (isNotificationHistory) {
                        curARticle.title = feedObj.getString("title");
                        curARticle.summary = feedObj.getString("message");
                        curARticle.content = feedObj.getString("content");
                        curARticle.link = feedObj.getString("share_link").trim();
                        curARticle.shareLink = feedObj.getString("share_text").trim();
                        curARticle.imageUrl = feedObj.getString("big_picture_url").trim();
                        curARticle.date = feedObj.getString("date_sent").trim();

                    } else {
                        JSONObject jsonTitle = feedObj.getJSONObject("title");
                        JSONObject jsonContent = feedObj.getJSONObject("content");

                        // The rendered title is converted from HTML to plain text, while content
                        // keeps its HTML.
                        curARticle.title = LanvomexFormatter.htmlToString(jsonTitle.getString("rendered"));
                        curARticle.content = jsonContent.getString("rendered").trim();

                        // getString throws on a missing thumbnail or link, so such an entry is
                        // dropped rather than added with blanks.
                        curARticle.imageUrl = feedObj.getString("featured_image_thumbnail_url").trim();
                        curARticle.link = feedObj.getString("link").trim();
                        // A missing acf_link is tolerated here and in the festivals block below.
                        try {
                            if (feedObj.getString("acf_link") != null && !feedObj.getString("acf_link").isEmpty()) {
                                curARticle.shareLink = feedObj.getString("acf_link").trim();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    // For festivals, getString throws when either date field is missing. The item is
                    // then dropped, because add() sits inside the same try.
                    if ("festivals".equalsIgnoreCase(section)) {
                        // optString with a null default returns null only when the key is absent,
                        // so the getString calls that follow do not throw for that reason.
                        if (feedObj.optString("acf_summary", null) != null && !feedObj.getString("acf_summary").isEmpty()) {
                            curARticle.summary = feedObj.getString("acf_summary").trim();
                        }

                        if (feedObj.optString("acf_link", null) != null && !feedObj.getString("acf_link").isEmpty()) {
                            String json = feedObj.getString("acf_link").trim();
                            // Takes the text between the last "%2F" and ".json": "a%2Fname.json"
                            // gives "name"; if ".json" is missing or lies before the cut point,
                            // substring throws and the entry is dropped.
                            String slug = json.substring(json.lastIndexOf("%2F") + 3, json.indexOf(".json"));
                            curARticle.slug = slug;
                            curARticle.shareLink = json;
                        }

                        if (feedObj.getString("acf_festival_month") != null && !feedObj.getString("acf_festival_month").isEmpty() && feedObj.getString("acf_festival_year") != null && !feedObj.getString("acf_festival_year").isEmpty()) {
                            int festivalMonth = Integer.parseInt(feedObj.getString("acf_festival_month").trim());
                            int festivalYear = Integer.parseInt(feedObj.getString("acf_festival_year").trim());
                            // Only the first qualifying entry in feed order counts: with current
                            // month 5 and entries for months 4, 5, 7 of this year, the index lands
                            // on the month-5 entry.
                            if (currentYearIndex == -1 && festivalMonth >= currentMonth && festivalYear == currentYear) {
                                // articles.size() before add is the position the entry is about to
                                // take, and dropped entries never advance it.
                                currentYearIndex = articles.size();
                            }
                        }
                    }
                    // add lanvomex item to main list lanvomex data
                    articles.add(curARticle);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Replaces the placeholder adapter; titleId is passed as text, so an absent title
            // becomes "0".
            FeedAdapter adapter = new FeedAdapter(articles, section, titleId + "", appContext);
            recyclerView.setAdapter(adapter);

            if ("festivals".equalsIgnoreCase(section)) {
                //move the position to current year festival list position
                if (currentYearIndex != -1) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The cast holds because onCreate installs a LinearLayoutManager.
                    manager.scrollToPosition(currentYearIndex);
                }
            }
        } catch (Exception e) {
            // Failures here, such as in adapter creation, are only logged and leave the previous
            // adapter showing.
            e.printStackTrace();
        }
    }


    /**
     * Downloads the feed as a JSON array behind a spinner, writes it to the cache, then parses it;
     * errors only close the spinner.
     */
    public final void fetchFeed(String url) {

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
                    // The cache is written first so that the next launch can load this copy even
                    // if parsing fails.
                    if (cache != null) {
                        cache.write(feed.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                parseArticles(feed);
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // 5000 ms for the first attempt and one retry; with multiplier 1.0, Volley raises the
        // retry timeout by 5000 × 1.0 to 10000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1.0F);
        request.setRetryPolicy(retryPolicy);

        // A new request queue is created on every call.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        appContext = LanvomexApp.getAppContext();
        connected = NetworkUtils.isNetworkAvailable(appContext);

        adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);

        // show ad
        interstitialCount += 1;
        // The counters are raised before shouldShowAd so this screen counts toward the ad rules in
        // BaseActivity.
        bannerCount += 1;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(((AdProvider) AppConfig.adProvider).getBannerView());
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        AppUtils.setTransparentStatusBar(this);

        titleView = (TextView) findViewById(R.id.title);
        offlineView = findViewById(R.id.offline_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        noConnectionLayout = (LinearLayout) findViewById(R.id.lyt_no_connection);

        progressDialog = new ProgressDialog(this);

        // initialize RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A placeholder adapter is shown until parseArticles installs the real one.
        recyclerView.setAdapter(new PlaceholderAdapter());
        recyclerView.setOnScrollListener(new NoOpScrollListener());

        Bundle extras = getIntent().getExtras();
        // getExtras() must be non-null here, or reading the url throws.
        feedUrl = extras.getString("url");
        AppLogger.log("ListViewActivity", "feed_URL is " + feedUrl);

        section = extras.getString("section");
        // Trimming keeps the cache name and the equalsIgnoreCase checks free of stray spaces.
        section = section != null ? section.trim() : section;

        String titleIdStr = extras.getString("title_id");
        if (titleIdStr != null) {
            // A non-numeric title_id makes parseInt throw and ends onCreate.
            this.titleId = Integer.parseInt(titleIdStr);
            titleView.setText(this.titleId);
        }

        articles = new ArrayList<ArticleItem>();

        // load feed from cache or network
        if (section != null) {
            loadFeed();
        } else {
            // Without a section no cache can be named, so only a centred toast is shown.
            Toast toast = Toast.makeText(ListViewActivity.this, R.string.toast_no_articles, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }

    }

    public final void loadFeed() {
        // One cache per section name, so each section's JSON is stored separately.
        cache = new FeedCache(appContext, section);
        if (connected) {
            String cacheFilePath = cache.getPath();

            // fetch web copy only if internal version is present. Means cache exists.
            if (cache.getSize() > 0) {

                // Reached only online and when the cache already holds data; the file's
                // modification time is passed to the callback for comparison.
                File cacheFile = new File(cacheFilePath);
                Calendar cacheTime = Calendar.getInstance();
                cacheTime.setTimeInMillis(cacheFile.lastModified());
                System.out.println("## " + feedUrl + " - " + cacheFile + " : " + new SimpleDateFormat("MMMM dd, yyyy hh:mm").format(new Date(cacheTime.getTimeInMillis())));
                // FeedDownloadCallback receives the object's metadata with this activity, the
                // cache time, the cache file and feedUrl.
                FirebaseStorage.getInstance().getReference().child(AppConfig.feedsPath + section + ".json")
                        .getMetadata().addOnSuccessListener(new FeedDownloadCallback(this, cacheTime, cacheFile, feedUrl));
            }
        }

        if (cache != null && cache.isCached()) {
            if (!connected) {
                // Offline with cached data shows a notice that stored content is being used.
                AppLogger.showToast(appContext, getString(R.string.offline_cache_msg));
            }

            // we read cache content and load
            try {
                // FeedCache.read returns an Object that is cast to the stored JSON text.
                String result = (String) cache.read();
                JSONArray feed = new JSONArray(result);
                parseArticles(feed);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // A corrupt cache is fetched again when connected.
                if (connected) {
                    // A corrupt cache is replaced from the network only when online; offline it
                    // stays unparsed and the list keeps the placeholder.
                    fetchFeed(feedUrl);
                }
            }

        } else if (cache != null && !cache.isCached()) {
            if (connected) {
                recyclerView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }

                fetchFeed(feedUrl);
            } else {
                // progressBar is used without the null check made in the online branch above.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                // Tapping the no-connection view hands control to OfflineRetryListener with this
                // activity.
                noConnectionLayout.setOnClickListener(new OfflineRetryListener(this));
            }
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
