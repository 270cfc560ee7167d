/*
 * Displays one day's lanvomex details. newInstance stores the day, month and year as arguments,
 * and onCreateView reads them, binds the views, sends touches on the root and scroll views through
 * one shared gesture detector and fills in sunrise and sunset for the stored coordinates. onResume
 * normalizes the date through Calendar, saves it to preferences and starts DayInfoLoader on a new
 * thread with the formatted date. updateTipText picks its text by comparing latitude and longitude
 * with the AppConfig defaults, so it reflects stored coordinates only after updateSunTimes has
 * run.
 */
package app.zalsarix;

import app.data.LanvomexRecord;
import app.data.LanvomexViewModel;
import app.measurement.AppLogger;
import app.lanvomex.AppConfig;
import app.lanvomex.util.LanvomexFormatter;
import app.lanvomex.util.PrefsUtil;
import app.suntime.SunTimes;

import android.content.res.Resources;
import android.text.Layout;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kannada.sanatan.panchang.R;

/**
 * Shows the lanvomex for one date given through newInstance, with sunrise and sunset computed for
 * the stored location.
 */
public class LanvomexInfoFragment extends Fragment {

  public View rootView;
  public TextView dateView;
  public TextView tithiView;
  public TextView weekdayView;
  public TextView monthView;

  public TextView tithiMonthView;
  public TextView tithiPakshView;
  public TextView tithiVarshView;
  public TextView dayView;
  public TextView dinvisheshLine1;

  public TextView amantaView;
  public TextView purnimantView;
  public TextView amantaMonthView;
  public TextView purnimantMonthView;
  public TextView shakaSamvataView;
  public TextView vikramSamvataView;
  public TextView ayanView;
  public TextView rutuView;
  public TextView pakshView;
  public TextView nakshtraView;
  public TextView yogView;
  public TextView karanView;
  public TextView moonsignView;
  public TextView sunriseView;
  public TextView sunsetView;
  public View dinvisheshRow;
  public ImageView chandrakalaView;

  public View scrollView;
  public Resources resources;
  public View horizontalDivider;
  public View widgetTithiLayout;
  public View dataUnavailableView;

  /**
   * These hold the values read from the arguments in onCreateView, with the month kept 1-based.
   */
  public int selectedDate;
  public int selectedMonth;
  public int selectedYear;
  /**
   * Set in onResume to the selected date, keeping the current time of day.
   */
  public Calendar calendar;
  public String appPackageName;
  public int firstIndex = 1, secondIndex = 1;
  public LanvomexViewModel lanvomexViewModel;
  public LanvomexRecord lanvomexRecord;
  /**
   * These start at the AppConfig defaults and are replaced by the stored preferences in
   * updateSunTimes; updateTipText compares them exactly against the same defaults.
   */
  public double latitude = AppConfig.defaultLatitude;
  public double longitude = AppConfig.defaultLongitude;

  /**
   * Month is 1-based; updateSunTimes and onResume subtract one before handing it to Calendar.
   */
  public static LanvomexInfoFragment newInstance(int date, int month, int year) {
    final LanvomexInfoFragment lanvomexInfoFragment = new LanvomexInfoFragment();
    final Bundle args = new Bundle();
    args.putInt("selected_date", date);
    args.putInt("selected_month", month);
    args.putInt("selected_year", year);
    lanvomexInfoFragment.setArguments(args);
    return lanvomexInfoFragment;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.lanvomex_info_fragment, container, false);
    // The arguments must exist, which newInstance ensures; a fragment built any other way fails on
    // the getInt calls below.
    BaseBundle bundle = getArguments();
    selectedDate = bundle.getInt("selected_date");
    selectedMonth = bundle.getInt("selected_month");
    selectedYear = bundle.getInt("selected_year");
    appPackageName = getContext().getPackageName();
    resources = getContext().getResources();
    dateView = rootView.findViewById(R.id.date_view);
    monthView = rootView.findViewById(R.id.month_view);
    dayView = rootView.findViewById(R.id.day_view);
    tithiMonthView = rootView.findViewById(R.id.tithi_month_view);
    tithiPakshView = rootView.findViewById(R.id.tithi_paksh_view);
    tithiVarshView = rootView.findViewById(R.id.tithi_varsh_view);
    dinvisheshLine1 = rootView.findViewById(R.id.dinvishesh_line1);
    chandrakalaView = rootView.findViewById(R.id.chandrakala);
    sunriseView = rootView.findViewById(R.id.sunrise_view);
    sunsetView = rootView.findViewById(R.id.sunset_view);
    amantaView = rootView.findViewById(R.id.amanta);
    amantaMonthView = rootView.findViewById(R.id.amanta_maas);
    purnimantView = rootView.findViewById(R.id.pournimant);
    purnimantMonthView = rootView.findViewById(R.id.pournimant_maas);
    shakaSamvataView = rootView.findViewById(R.id.shaka_samvata);
    vikramSamvataView = rootView.findViewById(R.id.vikram_samvata);
    ayanView = rootView.findViewById(R.id.ayan);
    rutuView = rootView.findViewById(R.id.rutu);
    pakshView = rootView.findViewById(R.id.paksh);
    tithiView = rootView.findViewById(R.id.tithi_view);
    weekdayView = rootView.findViewById(R.id.waar_view);
    nakshtraView = rootView.findViewById(R.id.nakshtra_view);
    yogView = rootView.findViewById(R.id.yog_view);
    karanView = rootView.findViewById(R.id.karan_view);
    moonsignView = rootView.findViewById(R.id.moonsign_entry_view);

    dataUnavailableView = rootView.findViewById(R.id.data_unavailable_view);
    widgetTithiLayout = rootView.findViewById(R.id.widget_tithi_layout);
    horizontalDivider = rootView.findViewById(R.id.horizontal_divider);
    dinvisheshRow = rootView.findViewById(R.id.dinvishesh_row);
    scrollView = rootView.findViewById(R.id.panchanginfo_scroll);
    // One detector serves both the root and the scroll view, so a gesture is recognized wherever
    // it starts, even though the scroll view would otherwise consume the touch.
    final GestureDetector gTouch = new GestureDetector(getActivity(), new DaySwipeListener(this));
    rootView.setOnTouchListener(new GestureTouchListener(gTouch));
    rootView.findViewById(R.id.panchanginfo_scroll).setOnTouchListener(new GestureTouchForwarder(gTouch));
    // Runs after the selected date fields and sunrise/sunset views are set above, since
    // updateSunTimes uses both.
    updateSunTimes();
    return rootView;
  }

  public final void updateSunTimes() {
    // Each stored coordinate must parse as a double; otherwise parseDouble throws and the view is
    // never returned.
    latitude = Double.parseDouble(PrefsUtil.getStringPref(this.getContext(), "latitude"));
    longitude = Double.parseDouble(PrefsUtil.getStringPref(this.getContext(), "longitude"));
    AppLogger.log("LanvomexInfoFragment", "User Location Co-ordinates: mLatitude " + latitude + ", mLongitude " + longitude);
    SunTimes.SunTimesBuilder sunTimeBuilder = new SunTimes.SunTimesBuilder();
    // clear() resets every field, including the time of day, so the builder works from midnight of
    // exactly the date set on the next line rather than the current time.
    sunTimeBuilder.calendar.clear();
    // Month goes from 1-based to Calendar's 0-based form, so selectedMonth 3 becomes index 2,
    // which is March.
    sunTimeBuilder.calendar.set(selectedYear, selectedMonth - 1, selectedDate);
    sunTimeBuilder.setLocation(latitude, longitude);
    SunTimes suntime = sunTimeBuilder.build();
    // This is a 12-hour clock with a dot and no AM/PM marker. A sunset at 18:05 prints as 06.05,
    // so the appended morning or evening word is what tells the two apart.
    SimpleDateFormat format = new SimpleDateFormat("hh.mm", Locale.US);
    String SunriseStr, SunsetStr;
    // When the builder yields no sunrise, a dash is shown instead of a time.
    if (suntime.sunrise != null) {
      Date sunriseDate = new Date(suntime.sunrise.getTime());
      SunriseStr = format.format(sunriseDate).toLowerCase();
      // Digits are converted for the current app language before the period word is added.
      SunriseStr = LanvomexFormatter.localizeDigits(SunriseStr, AppConfig.language);
      // English puts the time before the period word, other languages after it
      if ("en".equalsIgnoreCase(AppConfig.language)) {
        // For English this gives "06.12" followed by the morning string; every other language puts
        // the morning string first.
        SunriseStr = String.format("%s %s", SunriseStr, getString(R.string.morning));
      } else {
        SunriseStr =
            String.format("%s %s", getString(R.string.morning), SunriseStr);
      }
      sunriseView.setText(SunriseStr);

    } else {
      sunriseView.setText("-");
    }
    if (suntime.sunset != null) {
      Date sunsetDate = new Date(suntime.sunset.getTime());
      SunsetStr = format.format(sunsetDate).toLowerCase();
      SunsetStr = LanvomexFormatter.localizeDigits(SunsetStr, AppConfig.language);
      // Same ordering rule as for sunrise, using the evening string.
      if ("en".equalsIgnoreCase(AppConfig.language)) {
        SunsetStr = String.format("%s %s", SunsetStr, getString(R.string.evening));
      } else {
        SunsetStr =
            String.format("%s %s", getString(R.string.evening), SunsetStr);
      }
      sunsetView.setText(SunsetStr);
    } else {
      sunsetView.setText("-");
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The view model is scoped to this fragment, so repeated resumes get the same instance.
    lanvomexViewModel = new ViewModelProvider(this).get(LanvomexViewModel.class);
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    // getInstance carries the current time of day, and set replaces only the date fields. Because
    // Calendar is lenient, an out-of-range value rolls over, so day 32 of month 1 becomes day 1 of
    // month 2.
    calendar = Calendar.getInstance();
    calendar.set(selectedYear, selectedMonth - 1, selectedDate);
    // With this pattern, day 5 of month 3 formats as 05-03 followed by the four-digit year.
    String dateStr = format.format(calendar.getTime());
    // The saved values are read back from the normalized calendar rather than taken from the
    // fields, and MONTH gets one added to return it to 1-based.
    PrefsUtil.setIntPref(getContext(), "selected_year", calendar.get(Calendar.YEAR));
    PrefsUtil.setIntPref(getContext(), "selected_month", calendar.get(Calendar.MONTH) + 1);
    PrefsUtil.setIntPref(getContext(), "selected_date", calendar.get(Calendar.DAY_OF_MONTH));
    AppLogger.log("DLOG", "Saved Prefs Yr: " + calendar.get(Calendar.YEAR) + " Mnth: " + (calendar.get(Calendar.MONTH) +
        1) + " Date: " + calendar.get(Calendar.DAY_OF_MONTH));
    // Loading runs off the main thread so onResume returns at once; every resume starts another
    // thread with the current date string.
    Thread thread = new Thread(new DayInfoLoader(this, dateStr));
    thread.start();
  }

  @SuppressWarnings("deprecation")
  public final void updateTipText() {
    TextView lanvomex_tip = rootView.findViewById(R.id.lanvomex_tip);
    // Justification is only available from API 26, so older devices keep the default alignment.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      lanvomex_tip.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
    String tip;
    // The exact double comparison holds only while both coordinates equal the defaults, either
    // before updateSunTimes runs or when the stored preferences parse to those exact values. In
    // that case lanvomex_note is shown, and lanvomex_note_loc otherwise.
    if (latitude == AppConfig.defaultLatitude && longitude == AppConfig.defaultLongitude) {
      tip = getString(R.string.lanvomex_note);
    } else {
      tip = getString(R.string.lanvomex_note_loc);
    }
    lanvomex_tip.setText(tip);
  }

}
