package app.lanvomex.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.lanvomex.util.PrefsUtil;
import app.zalsarix.LanvomexInfoFragment;
import app.zalsarix.ListFragment;
import app.zalsarix.WebViewFragment;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.LanvomexInfo2Activity;

/**
 * Bottom navigation of the day screen: the day's lanvomex, the festivals of its month, or the
 * muhurt page, all for the date last stored in the selected_* prefs.
 */
public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final LanvomexInfo2Activity activity;

    public NavItemSelectedListener(LanvomexInfo2Activity lanvomexInfo2Activity) {
        this.activity = lanvomexInfo2Activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The month is 1-based, as LanvomexInfo2Activity and LanvomexInfoFragment store it.
        int date = prefs.getInt("selected_date", 0);
        int month = prefs.getInt("selected_month", 0);
        int year = prefs.getInt("selected_year", 0);
        String baseFeedUrl = PrefsUtil.getStringPref(activity, "base_feed_URL");
        int id = item.getItemId();
        if (id == R.id.navigation_day) {
            activity.showFragment(LanvomexInfoFragment.newInstance(date, month, year));
        } else if (id == R.id.navigation_festivals) {
            ListFragment fragment = new ListFragment();
            fragment.setArguments(monthArgs(month, year, "festivals", baseFeedUrl + activity.getString(R.string.festivals_url)));
            activity.showFragment(fragment);
        } else if (id == R.id.navigation_rahukaal) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(monthArgs(month, year, "muhurt_tab3", baseFeedUrl + activity.getString(R.string.tab3_url)));
            activity.showFragment(fragment);
        } else {
            return false;
        }
        return true;
    }

    /** The arguments both month tabs read: the month and year shown, the section and its feed url. */
    private static Bundle monthArgs(int month, int year, String section, String url) {
        Bundle args = new Bundle();
        args.putInt("selected_month", month);
        args.putInt("selected_year", year);
        args.putString("section", section);
        args.putString("url", url);
        return args;
    }
}
