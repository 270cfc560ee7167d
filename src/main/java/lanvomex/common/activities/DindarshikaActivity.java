/*
 * Shows a swipeable month-by-month calendar whose page set is picked by the integer "choice"
 * extra, which is stored in the shared LanvomexApp.requestCode: 0 uses AppConfig.primaryItems and
 * 5 uses AppConfig.secondaryItems. onCreate shows the first-run help, adds a banner, builds the
 * pager adapter and title indicator, then selects a page. The inner adapter reads requestCode
 * again in each getItem call, so the static value must stay unchanged while the activity is alive.
 * onClick toggles low-profile system UI on the pager.
 */
package lanvomex.common.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.TitlePageIndicator;

import ads.AdProvider;

import app.lanvomex.ui.BaseActivity;
import app.lanvomex.ui.DismissClickListener;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.zalsarix.MonthCalendarFragment;

import kannada.sanatan.panchang.R;

import app.lanvomex.model.CalendarPage;

import lanvomex.common.views.SwipePager;

import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;

public class DindarshikaActivity extends FragmentActivity implements View.OnClickListener {

    public SwipePager viewPager;
    public TitlePageIndicator indicator;
    public LanvomexPagerAdapter pagerAdapter;
    public CalendarPage[] primaryItems, secondaryItems;
    public static LinearLayout adContainer;

    @Override
    public final void onCreate(Bundle savedBundle) {

        super.onCreate(savedBundle);
        setContentView(R.layout.dindarshika);
        // getExtras() must be non-null here. A missing "choice" key reads as 0, which selects the
        // front-page items.
        LanvomexApp.requestCode = getIntent().getExtras().getInt("choice");
        String helpTitle, helpText;
        // Until the SHOWHELPSCREEN pref reads true, a non-cancelable help dialog appears and the
        // pref is then set. Every later launch gets only a short centered toast of the same help
        // text.
        if (!PrefsUtil.getBooleanPref(this, "SHOWHELPSCREEN")) {
            helpTitle = getResources().getString(R.string.helpTitle);
            helpText = getResources().getString(R.string.helpText);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_action_info);
            builder.setTitle(helpTitle);
            builder.setMessage(helpText);
            builder.setCancelable(false);
            final DismissClickListener dl = new DismissClickListener();
            builder.setPositiveButton(R.string.ok, dl);
            final AlertDialog dismissDialog = builder.create();

            dismissDialog.show();
            PrefsUtil.setBooleanPref(this, "SHOWHELPSCREEN", Boolean.TRUE);
        } else {
            Toast toast = Toast.makeText(this, R.string.helpText, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        adContainer = (LinearLayout) this.findViewById(R.id.dindarshika_linearlayout);
        // Both counters are static fields on BaseActivity that are shared with other screens; each
        // creation of this activity raises them once.
        BaseActivity.interstitialCount++;
        BaseActivity.bannerCount++;
        // The banner is added to the outer layout; the static field is then repointed to the
        // placeholder view, which receives nothing here.
        adContainer.addView(((AdProvider) AppConfig.adProvider).getBannerView());

        adContainer = (LinearLayout) this.findViewById(R.id.ad_placeholder);

        viewPager = (SwipePager) findViewById(R.id.pager);

        primaryItems = AppConfig.primaryItems;
        secondaryItems = AppConfig.secondaryItems;

        // The adapter's page count is the length of the array that matches requestCode; getItem
        // repeats the same choice.
        if (LanvomexApp.requestCode == 0) {
            pagerAdapter = new LanvomexPagerAdapter(getSupportFragmentManager(), primaryItems.length);
        } else if (LanvomexApp.requestCode == 5) {
            pagerAdapter = new LanvomexPagerAdapter(getSupportFragmentManager(), secondaryItems.length);
        }

        // Keeps one page on each side of the current one alive, so swiping to a neighbour does not
        // rebuild its fragment.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(pagerAdapter);

        indicator = (TitlePageIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(viewPager);
        indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);

        // Opens on the month index from getAdjustedMonth; a "pos" extra, when present, overrides
        // it below.
        indicator.setCurrentItem(LanvomexFormatter.getAdjustedMonth());

        // Both the pager and the indicator are set, so the title strip matches the page shown.
        if (getIntent().getExtras().containsKey("pos")) {
            Bundle b = getIntent().getExtras();
            int position = b.getInt("pos");
            viewPager.setCurrentItem(position);
            indicator.setCurrentItem(position);
        }

        // Only the front-page set shows the snackbar hint about tapping.
        if (LanvomexApp.requestCode == 0) {
            View view = findViewById(R.id.dindarshika_linearlayout);
            String lanvomexClickHelptext = this.getString(R.string.clickforLanvomex);
            AppUtils.showSnackbar(view, lanvomexClickHelptext, LanvomexApp.getAppContext().getResources());
        }
    }

    /**
     * Builds one MonthCalendarFragment per page from the outer activity's item arrays. Titles come
     * from AppConfig.monthNames by position, so that array needs at least count entries.
     */
    public final class LanvomexPagerAdapter extends FragmentStatePagerAdapter {

        public final String[] titles;
        public final int count;

        public LanvomexPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
            titles = AppConfig.monthNames;
        }

        /**
         * A MonthCalendarFragment for the page, from the back-page items when requestCode is 5,
         * otherwise from the front-page items.
         */
        @Override
        public Fragment getItem(int position) {
            CalendarPage[] items = LanvomexApp.requestCode == 5 ? secondaryItems : primaryItems;
            MonthCalendarFragment fragment = new MonthCalendarFragment();
            Bundle args = new Bundle();
            // Page data goes into the arguments bundle, which FragmentStatePagerAdapter keeps with
            // the fragment when it is recreated. position must be below the selected array's
            // length.
            args.putString("extra_image_title", items[position].name);
            args.putInt("extra_image_resId", items[position].resId);
            args.putString("extra_image_url", items[position].url);
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at construction from the array length at that time; later changes to the
            // arrays do not change the page count.
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    @Override
    public void onClick(View view) {
        // Toggle low-profile mode on click
        int systemUiVis = viewPager.getSystemUiVisibility();
        // A bitwise test, so any other visibility flags that are present do not affect the choice.
        // Setting either value replaces all the flags.
        if ((systemUiVis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            viewPager.setSystemUiVisibility(0); // Clear flag
        } else {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A fixed entry is put into the bundle before the superclass saves its own state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


}
