/*
 * Shows a feed section as a RecyclerView list of ArticleItem rows. onCreateView reads the section,
 * URL and selected month and year from the arguments. loadFeed then renders any cached JSON at
 * once and, when online with a non-empty cache, asks Firebase Storage for the server file's
 * metadata so ListCacheCallback can delete a stale cache and call fetchFeed. fetchFeed downloads
 * the JSON array with Volley, writes it to the cache and passes it to parseArticles, which builds
 * the items and swaps in a FeedAdapter. With no network and no cache, the no-connection layout is
 * shown, and ListRetryClickListener calls loadFeed again.
 */
package app.zalsarix;

import app.measurement.AppLogger;
import app.measurement.NetworkUtils;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.util.LanvomexFormatter;
import app.dashboard.FeedAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ArticleItem;
import dashboard.PlaceholderAdapter;
import cache.FeedCache;
import kannada.sanatan.panchang.R;

/**
 * Feed fragment.
 */
public class ListFragment extends Fragment {

    /**
     * Static, so every ListFragment shares one value: the URL from the arguments of the most
     * recently created instance.
     */
    public static String feedUrl = null;

    /**
     * Replaced with a new list on each parseArticles call, holding only the entries that pass the
     * section's filter.
     */
    public ArrayList<ArticleItem> items;

    public RecyclerView recyclerView;
    public LinearLayout noConnectionLayout;
    public ProgressDialog progressDialog;

    public JsonArrayRequest request;
    public FragmentActivity activity;
    public ProgressBar progressBar;
    public FeedCache cache = null;
    /**
     * Bundle.getInt gives 0 when the key is absent, so a festivals feed then keeps only entries
     * whose month and year parse to 0.
     */
    public int selectedMonth;
    public int selectedYear;
    public View offlineView;
    public View noItemView;
    public Context context;
    public View rootView;
    public String section;
    /**
     * Set in onCreateView and refreshed by ListRetryClickListener before it calls loadFeed again;
     * it decides between fetching and showing the offline views.
     */
    public boolean online;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_list, container, false);
        rootView = view;

        // The application context, not the activity, backs the cache, the Volley queue and the
        // network checks.
        context = LanvomexApp.getAppContext();
        activity = getActivity();

        Bundle bundle = this.getArguments();
        selectedMonth = bundle.getInt("selected_month");
        selectedYear = bundle.getInt("selected_year");
        feedUrl = bundle.getString("url");
        AppLogger.log("ListFragment", "feed_URL is " + feedUrl);
        section = bundle.getString("section");
        String packageName = requireActivity().getPackageName();

        Resources resources = requireActivity().getResources();

        online = NetworkUtils.isNetworkAvailable(context);

        final TextView title = (TextView) view.findViewById(R.id.title);
        offlineView = view.findViewById(R.id.offline_view);
        noItemView = view.findViewById(R.id.no_item_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        noConnectionLayout = view.findViewById(R.id.lyt_no_connection);
        // Created once per view; fetchFeed shows it and the Volley callbacks dismiss it.
        progressDialog = new ProgressDialog(activity);

        recyclerView.setHasFixedSize(true);
        // Setting Adapter
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // PlaceholderAdapter stays in place until parseArticles keeps at least one item and
        // installs a FeedAdapter.
        recyclerView.setAdapter(new PlaceholderAdapter());
        recyclerView.setOnScrollListener(new NoOpScrollListener());

        items = new ArrayList<>();
        // Runs after every view lookup because loadFeed and parseArticles use progressBar,
        // offlineView, noItemView and recyclerView directly.
        loadFeed();

        return view;
    }

    public final void loadFeed() {
        // A new FeedCache is made on each call, keyed by section, so cache is never null below and
        // the two branches differ only in whether the section is cached.
        cache = new FeedCache(context, section);
        if (online) {
            String cachePath = cache.getPath();
            long cacheSize = cache.getSize();
            // The cached content is still rendered below without waiting for this check, so a
            // stale list shows first and is replaced if ListCacheCallback refetches.
            if (cacheSize > 0) {
                File cacheFile = new File(cachePath);
                Calendar cacheDate = Calendar.getInstance();
                // The cache file's last-modified time is what ListCacheCallback compares with the
                // server's update time.
                cacheDate.setTimeInMillis(cacheFile.lastModified());
                // The hh pattern is a 12-hour clock with no AM/PM marker.
                System.out.println("## " + feedUrl + " - " + cacheFile + " : " + new SimpleDateFormat("MMMM dd, yyyy hh:mm").format(new Date(cacheDate.getTimeInMillis())));

                // Check the server copy's metadata to see whether the cache is stale
                FirebaseStorage.getInstance().getReference().child(AppConfig.feedsPath + section + ".json").getMetadata()
                        .addOnCompleteListener(new ListCacheCallback(this, cacheDate, cacheFile, feedUrl));
            }
        }

        if (cache != null && cache.isCached()) {
            if (!online) {
                AppLogger.showToast(context, getString(R.string.offline_cache_msg));
            }
            // A read or parse failure falls back to a network fetch only when online; offline,
            // nothing more is shown.
            try {
                String str = (String) cache.read();
                parseArticles(new JSONArray(str));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                if (online) {
                    fetchFeed(feedUrl);
                }
            }
        } else if (cache != null && !cache.isCached()) {
            if (online) {
                // The views are reset to the online state before the fetch, in case an earlier
                // offline pass hid the list.
                recyclerView.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                noItemView.setVisibility(View.GONE);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }

                fetchFeed(feedUrl);
            } else {
                // Offline with no cache, tapping the no-connection layout waits a second, rechecks
                // the network and reruns loadFeed.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.VISIBLE);

                // on button click
                noConnectionLayout.setOnClickListener(new ListRetryClickListener(this));
                return;
            }
        }
    }

    /**
     * In the "festivals" section an item is kept only when its acf_festival_month and
     * acf_festival_year equal selectedMonth and selectedYear; other sections keep every item.
     */
    public final void parseArticles(JSONArray response) {
        try {
            // A new list on each call, so a refetch replaces the items rather than appending to
            // them.
            items = new ArrayList<>();
            // Parsing json
            for (int i = 0; i < response.length(); i++) {
                ArticleItem item = new ArticleItem();

                // Each entry has its own try, so a missing key or bad value drops only that entry,
                // because the add happens at the end of the try.
                try {
                    JSONObject obj = response.getJSONObject(i);
                    item.id = obj.getString("id").trim();

                    JSONObject titleObj = null;
                    JSONObject contentObj = null;
                    // Notification history entries use flat keys, with link taken from share_link
                    // and shareLink from share_text. Other sections read nested title and content
                    // objects through their rendered field.
                    if ("notification_history".equalsIgnoreCase(section)) {
                        item.title = obj.getString("title");
                        item.summary = obj.getString("message");
                        item.content = obj.getString("content");
                        item.link = obj.getString("share_link").trim();
                        item.shareLink = obj.getString("share_text").trim();
                        item.imageUrl = obj.getString("big_picture_url").trim();
                        item.date = obj.getString("date_sent").trim();
                    } else {
                        titleObj = obj.getJSONObject("title");
                        // The title is converted from HTML to plain text, while content keeps its
                        // markup.
                        item.title = LanvomexFormatter.htmlToString(titleObj.getString("rendered"));
                        contentObj = obj.getJSONObject("content");
                        item.content = contentObj.getString("rendered").trim();
                        item.imageUrl = obj.getString("featured_image_thumbnail_url").trim();
                        item.link = obj.getString("link").trim();
                    }

                    if ("festivals".equalsIgnoreCase(section)) {
                        // A missing or empty acf_summary leaves summary unset, and the same holds
                        // for acf_link with slug and shareLink.
                        if (obj.optString("acf_summary", null) != null && !obj.getString("acf_summary").isEmpty()) {
                            item.summary = obj.getString("acf_summary").trim();
                        }
                        if (obj.optString("acf_link", null) != null && !obj.getString("acf_link").isEmpty()) {
                            String url = obj.getString("acf_link").trim();
                            // The slug is the text between the last "%2F" and ".json". For
                            // example, "a%2Fabc.json" gives "abc". If ".json" is missing,
                            // substring throws and the inner catch skips the item.
                            String slug = url.substring(url.lastIndexOf("%2F") + 3, url.indexOf(".json"));
                            item.slug = slug;
                            item.shareLink = url;
                        }
                    }

                    if ("festivals".equalsIgnoreCase(section)) {
                        // getString throws when either key is missing, so the catch drops that
                        // festival entry; an empty value also leaves it out.
                        if (obj.getString("acf_festival_month") != null && !obj.getString("acf_festival_month").isEmpty()
                                && obj.getString("acf_festival_year") != null && !obj.getString("acf_festival_year").isEmpty()) {

                            // A NumberFormatException here also skips the item.
                            int month = Integer.parseInt(obj.getString("acf_festival_month").trim());
                            int year = Integer.parseInt(obj.getString("acf_festival_year").trim());

                            // Example: with selectedMonth 4, an entry month of " 04 " trims and
                            // parses to 4 and matches.
                            if (month == selectedMonth && year == selectedYear) {
                                AppLogger.log("ListFragment", "Adding item " + item.id);
                                items.add(item);
                            }
                        }
                    } else {
                        items.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With nothing kept, the list and progress bar are hidden and the no-items view is
            // shown; the earlier adapter stays on the hidden list.
            if (items.size() == 0) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

                noItemView.setVisibility(View.VISIBLE);
            } else {
                String appMode = "" + 0;
                FeedAdapter adapter = new FeedAdapter(items, section, appMode, context);
                recyclerView.setAdapter(adapter);
            }

        } catch (Exception ex) {
            // Only a failure outside the per-entry handling reaches here; it is logged and the
            // views are left as they were.
            ex.printStackTrace();
        }
    }

    public final void fetchFeed(String url) {
        // Showing progress dialog before making request
        if (!activity.isFinishing() && isAdded()) {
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
                    // The raw response is cached before parsing, so the next loadFeed can render
                    // it offline even if parsing drops entries.
                    if (cache != null) {
                        cache.write(response.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                parseArticles(response);

                // Dismissal repeats the lifecycle checks because the response can arrive after the
                // user has left the screen.
                if (!activity.isFinishing() && isAdded() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // A network error only dismisses the dialog; the list keeps whatever it showed
                // before.
                if (!activity.isFinishing() && isAdded() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // A 5000 ms timeout, one retry and a backoff multiplier of 1.0 mean the retry also waits
        // 5000 ms: at most two attempts, about 10 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1, 1.0f));

        // Adding request to request queue
        Volley.newRequestQueue(context).add(request);

    }
}
