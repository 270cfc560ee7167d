package app.dashboard;

import app.measurement.AppLogger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.lanvomex.util.AppUtils;

import model.ArticleItem;

import lanvomex.common.activities.ListDetailsActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.activities.NotificationDetailsActivity;

/**
 * Handles feed item tap:
 *  - For festivals: opens ListViewActivity
 *  - For notification history: opens NotificationDetailsActivity
 *  - For videos: opens video URL in external app/browser
 *  - Else: opens ListDetailsActivity for full content
 */
public final class FeedItemClickListener implements View.OnClickListener {

    public final FeedAdapter adapter;
    public final ArticleItem article;

    public FeedItemClickListener(FeedAdapter adapter, ArticleItem article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.disableViewTemporarily(view);

        Context context = adapter.context;
        Intent intent;
        // Category checks ignore case, and festivals is tested before every other category.
        if ("festivals".equalsIgnoreCase(adapter.category)) {
            // Intent to open festivals list
            intent = new Intent(context, ListViewActivity.class);
            // The context may not be an Activity, and startActivity from a non-Activity context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // main_category_id and user_choice both carry the article title.
            bundle.putString("main_category_id", article.title);
            bundle.putString("url", article.shareLink);
            bundle.putString("user_choice", article.title);
            bundle.putString("section", article.slug);
            bundle.putString("title_id", "2131755156");

            intent.putExtras(bundle);
        } else {
            String category = adapter.category;
            String titleId = adapter.titleId;
            if ("notification_history".equalsIgnoreCase(category)) {
                intent = new Intent(context, NotificationDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putString("title", article.title);
                bundle.putString("summary", article.summary);
                bundle.putString("content", article.content);
                bundle.putString("share_link", article.link);
                bundle.putString("share_text", article.shareLink);
                bundle.putString("user_choice", category);
                bundle.putString("title_id", titleId);

                intent.putExtras(bundle);
            } else if ("videofestivals".equalsIgnoreCase(category) || "videoother".equalsIgnoreCase(category)) {
                String url = article.shareLink;
                // A null URL is caught here; an empty or malformed one fails at the launch below.
                if (url == null) {
                    AppLogger.showToast(context, "Error opening video!");
                    return;
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
            } else {
                // Intent to open detail screen
                intent = new Intent(context, ListDetailsActivity.class);
                intent.putExtra("title", article.title);
                intent.putExtra("content", article.content);
                intent.putExtra("url", article.link);
                intent.putExtra("image_url", article.imageUrl);
                intent.putExtra("user_choice", category);
                intent.putExtra("title_id", titleId);
                // setFlags replaces rather than adds. No other flag is set on this intent, so the
                // effect matches addFlags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // Every branch reaches this launch except a video with a null URL, which returns early. A
        // video URL that no app can open gets the same toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.showToast(context, "Error opening video!");
        }
    }
}
