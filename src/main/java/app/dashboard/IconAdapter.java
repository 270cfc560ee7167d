/*
 * Drives the dashboard icon grid: each position shows a drawable resource id from the icons array
 * and sends taps to the hosting LibDashboardActivity. Position 6 uses the promo layout and every
 * other position the icon layout, but both are wrapped in the same IconViewHolder. A tap acts only
 * after listener has been assigned, since the constructor leaves it null. The handler then logs an
 * event, for some entries raises the static ad counters in BaseActivity, opens an activity or
 * dialog, may swap the tapped icon back to its default image, and finally asks the activity's grid
 * adapter to rebind.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lanvomex.LanvomexApp;

import app.lanvomex.ui.ActivityHolderListener;

import app.lanvomex.ui.BaseActivity;

import ads.AdProvider;

import kannada.sanatan.panchang.R;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.PrefsUtil;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

public final class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * When set, this must be an ActivityHolderListener, because the click handler casts it to
     * reach the activity; while it is null, taps do nothing.
     */
    public IconClickHandler listener;
    public final Integer[] icons;

    public IconAdapter(Context context, Integer[] iconIds) {
        this.context = context;
        this.icons = iconIds;
    }

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder; the two values only need to
     * differ.
     */
    public final int promoViewType = 1;

    public final int iconViewType = 2;

    @Override
    public final int getItemCount() {
        // The last entry of icons never gets a position: an array of 11 ids gives 10 rows,
        // positions 0 to 9, which line up with the cases of the click switch.
        return icons.length - 1;
    }

    /**
     * Only the layout differs by type; both types are wrapped in IconViewHolder, so binding and
     * taps treat position 6 like any other position.
     */
    @Override
    public final int getItemViewType(int index) {
        // Position 6 holds the promo item
        return index == 6 ? promoViewType : iconViewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            int intValue = icons[position];
            ImageView imageView = iconViewHolder.iconView;
            imageView.setImageResource(intValue);
            if (position == icons.length - 1) {
                imageView.setVisibility(View.GONE);
            }
            // Copied into a final local so the anonymous listener keeps the position this view was
            // bound at; the next bind replaces the listener.
            final int index = position;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    IconClickHandler iconClickHandler = IconAdapter.this.listener;
                    if (iconClickHandler != null) {
                        // The cast throws ClassCastException for any handler that is not an
                        // ActivityHolderListener.
                        LibDashboardActivity activity = ((ActivityHolderListener) iconClickHandler).activity;
                        // Built on every tap, but only filled and started in cases 3 and 4.
                        Intent intent = new Intent(activity, ListViewActivity.class);
                        AppUtils.disableViewTemporarily(view);
                        // dashboardIcons is static on LibDashboardActivity, so writing a default
                        // id into it changes what every later reader of that array sees, not just
                        // this view.
                        Integer[] iconIds = LibDashboardActivity.dashboardIcons;
                        Integer[] defaultIconIds = activity.fullIconIds;
                        switch (index) {
                            case 0: {
                                LanvomexApp.logEvent("Dindarshika");
                                Intent dindarshikaIntent = new Intent(activity.context, DindarshikaActivity.class);
                                dindarshikaIntent.putExtra("choice", 0);
                                // Both counters go up before shouldShowAd runs, so the check
                                // already counts this tap; any interstitial is shown before the
                                // activity starts.
                                BaseActivity.interstitialCount++;
                                BaseActivity.bannerCount++;
                                if (BaseActivity.shouldShowAd("Interstitial")) {
                                    ((AdProvider) activity.interstitialAd).showInterstitial();
                                }
                                activity.startActivity(dindarshikaIntent);
                                break;
                            }
                            // This dialog raises both counters, but unlike the activity-opening
                            // cases it never checks whether to show an interstitial.
                            case 1:
                                LanvomexApp.logEvent("Muhurt Dialog");
                                activity.showDialog(1);
                                BaseActivity.interstitialCount++;
                                BaseActivity.bannerCount++;
                                break;
                            case 2: {
                                LanvomexApp.logEvent("Lanvomex");
                                Intent lanvomexIntent = new Intent(activity.context, DindarshikaActivity.class);
                                lanvomexIntent.putExtra("choice", 5);
                                BaseActivity.interstitialCount++;
                                BaseActivity.bannerCount++;
                                if (BaseActivity.shouldShowAd("Interstitial")) {
                                    ((AdProvider) activity.interstitialAd).showInterstitial();
                                }
                                activity.startActivity(lanvomexIntent);
                                break;
                            }
                            case 3: {
                                LanvomexApp.logEvent("Festivals");
                                intent.putExtra("section", "festivals");
                                intent.putExtra("title_id", "2131755156");
                                // The feed URL is the stored base_feed_URL preference joined
                                // directly to the section path from a string resource, with no
                                // separator added between them.
                                intent.putExtra("url",
                                        PrefsUtil.getStringPref(activity.context, "base_feed_URL")
                                        + activity.getString(R.string.festivals_url));
                                BaseActivity.interstitialCount++;
                                BaseActivity.bannerCount++;
                                if (BaseActivity.shouldShowAd("Interstitial")) {
                                    ((AdProvider) activity.interstitialAd).showInterstitial();
                                }
                                activity.startActivity(intent);
                                // Resets this slot of the shared array to its default id and shows
                                // the default drawable on the tapped view at once, before
                                // notifyDataSetChanged rebinds the grid.
                                iconIds[index] = defaultIconIds[index];
                                ((ImageView) view).setImageDrawable(activity.getDrawable(R.drawable.btn_4));
                                break;
                            }
                            case 4: {
                                LanvomexApp.logEvent("Jyotish Shashta");
                                intent.putExtra("section", "jyotishshastra");
                                intent.putExtra("title_id", "2131755182");
                                intent.putExtra("url",
                                        PrefsUtil.getStringPref(activity.context, "base_feed_URL")
                                        + activity.getString(R.string.jyotish_shashtra_url));
                                BaseActivity.interstitialCount++;
                                BaseActivity.bannerCount++;
                                if (BaseActivity.shouldShowAd("Interstitial")) {
                                    ((AdProvider) activity.interstitialAd).showInterstitial();
                                }
                                activity.startActivity(intent);
                                iconIds[index] = defaultIconIds[index];
                                ((ImageView) view).setImageDrawable(activity.getDrawable(R.drawable.btn_5));
                                break;
                            }
                            case 5:
                                LanvomexApp.logEvent("Adhyatma Dialog");
                                activity.showDialog(4);
                                iconIds[index] = defaultIconIds[index];
                                ((ImageView) view).setImageDrawable(activity.getDrawable(R.drawable.btn_6));
                                break;
                            // The promo slot only opens its dialog; it changes neither the ad
                            // counters nor the icon ids.
                            case 6:
                                LanvomexApp.logEvent("Aaptkal Dialog");
                                activity.showDialog(3);
                                break;
                            case 7:
                                LanvomexApp.logEvent("Dharmashikshan Videos");
                                activity.openVideosPage();
                                break;
                            case 8:
                                LanvomexApp.logEvent("Rashtra Dharma Rakshan Dailog");
                                activity.showDialog(5);
                                iconIds[index] = defaultIconIds[index];
                                ((ImageView) view).setImageDrawable(activity.getDrawable(R.drawable.btn_8));
                                break;
                            case 9:
                                LanvomexApp.logEvent("Sanatan GranthSampada");
                                activity.showDialog(6);
                                iconIds[index] = defaultIconIds[index];
                                ((ImageView) view).setImageDrawable(activity.getDrawable(R.drawable.btn_9));
                                break;
                            default:
                                break;
                        }
                        // Refresh the dashboard icons
                        activity.gridAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches build an IconViewHolder, so the promo layout also needs an ImageView with
        // id image, or iconView is null when onBindViewHolder sets its image.
        if (viewType == promoViewType) {
            // Promo view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_promo, parent, false);
            return new IconViewHolder(view);
        } else {
            // Default grid icon view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_icon, parent, false);
            return new IconViewHolder(view);
        }
    }

    public final class IconViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.image);
            // Full span width, height fitted to content.
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // For example, 10dp at density 2.75 is 27.5px, which rounds to a 28px margin on each
            // side.
            float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  10, context.getResources().getDisplayMetrics());

            int roundedInt = Math.round(applyDimension);
            layoutParams.setMargins(roundedInt, roundedInt, roundedInt, roundedInt);
            // These params replace the ones inflation derived from the parent, so any size or
            // margins set on the root of item_icon or item_promo are overridden. The dp conversion
            // above uses the adapter's context field.
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Declares no methods; it only types the listener field, which the click handler casts to
     * ActivityHolderListener.
     */
    public interface IconClickHandler {}
}
