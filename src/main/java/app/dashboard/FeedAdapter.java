/*
 * Binds a list of ArticleItem rows into a RecyclerView, picking the row layout, text handling and
 * image loading from the category given to the constructor. onCreateViewHolder stores network
 * availability in the static online flag and inflates one of four layouts. onBindViewHolder then
 * reads that flag to choose the image request, so it relies on holder creation having run first.
 * Each bound row gets a FeedItemClickListener that reads category, titleId and context back from
 * this adapter.
 */
package app.dashboard;

import app.measurement.NetworkUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kannada.sanatan.panchang.R;

import app.lanvomex.util.LanvomexFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import model.ArticleItem;

public final class FeedAdapter extends RecyclerView.Adapter {

    public final List<ArticleItem> items;
    public final String category;
    public final String titleId;
    public final Context context;

    /**
     * Shared by every FeedAdapter instance and rewritten each time a holder is created, so it
     * holds the network state from the latest holder creation, not from bind time.
     */
    public static boolean online;

    public FeedAdapter(List<ArticleItem> items, String category, String titleId, Context context) {
        this.items    = items;
        this.category = category;
        this.titleId  = titleId;
        this.context  = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedViewHolder viewHolder = (FeedViewHolder) holder;
        ArticleItem article = items.get(position);

        String displayText;
        // Notification history fills title, summary and date; every other category puts one text
        // in titleView and leaves summaryView and dateView untouched.
        if ("notification_history".equalsIgnoreCase(category)) {
            viewHolder.titleView.setText(LanvomexFormatter.htmlToSpanned(article.title));
            viewHolder.summaryView.setText(LanvomexFormatter.htmlToSpanned(article.summary));
            viewHolder.dateView.setText(article.date);
        } else {
            // Inline color spans become font tags before HTML conversion: <span style="color:
            // #ff0000;">Hi</span> turns into <font color=" #ff0000;">, then <font color="
            // #ff0000">, then <font color="#ff0000">, and ends with </font>; a null or empty
            // summary falls back to the title.
            displayText = article.summary == null || article.summary.isEmpty()
                    ? article.title
                    : article.summary.replace("<span style=\"color:", "<font color=\"")
                    .replace(";\"", "\"").replace("<font color=\" #", "<font color=\"#")
                    .replace("</span>", "</font>");
            viewHolder.titleView.setText(LanvomexFormatter.htmlToSpanned(displayText));
        }

        // Offline notification history and the five image-less categories start no Picasso
        // request, which matches the layouts picked in onCreateViewHolder; the two requests differ
        // only in placeholder and error drawables.
        if (FeedAdapter.online && "notification_history".equalsIgnoreCase(category)) {
            RequestCreator request = Picasso.with(context).load(article.imageUrl);
            request.placeholder(R.drawable.progress_animation1);
            request.error(R.drawable.default_image2);
            request.into(viewHolder.imageView);
        } else if (!"holidays".equalsIgnoreCase(category)
                && !"anyamuhurt".equalsIgnoreCase(category)
                && !"notification_history".equalsIgnoreCase(category)
                && !"videofestivals".equalsIgnoreCase(category)
                && !"videoother".equalsIgnoreCase(category)) {
            RequestCreator request = Picasso.with(context).load(article.imageUrl);
            request.placeholder(R.drawable.progress_animation);
            request.error(R.drawable.default_image);
            request.into(viewHolder.imageView);
        }

        // A fresh listener is attached on every bind, so a recycled row never keeps the previous
        // article.
        viewHolder.container.setOnClickListener(new FeedItemClickListener(this, article));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The network check uses the adapter's own context, while inflation below uses the
        // parent's context, which the local variable shadows the field with.
        FeedAdapter.online = NetworkUtils.isNetworkAvailable(context);
        Context context = parent.getContext();

        View rowView;
        if ("holidays".equalsIgnoreCase(category)
                || "anyamuhurt".equalsIgnoreCase(category)
                || "videofestivals".equalsIgnoreCase(category)
                || "videoother".equalsIgnoreCase(category)) {
            // Inflate minimal row without image
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_noimage, parent, false);
        } else if ("notification_history".equalsIgnoreCase(category)) {
            // Select layout based on network availability
            int layoutRes = FeedAdapter.online
                    ? R.layout.view_notification_history
                    : R.layout.offline_notification_history;
            rowView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        } else {
            // Default image + text
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }

        return new FeedViewHolder(rowView);
    }

    public final class FeedViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView summaryView;
        public final TextView dateView;
        public final ImageView imageView;
        public final RelativeLayout container;

        public FeedViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id the inflated layout lacks, so which of these
            // fields hold views depends on the layout chosen for the category.
            titleView = itemView.findViewById(R.id.textView);
            summaryView = itemView.findViewById(R.id.summaryView);
            dateView = itemView.findViewById(R.id.txtPubDate);
            imageView = itemView.findViewById(R.id.imageView);
            container = itemView.findViewById(R.id.relative_layout);
        }
    }
}
