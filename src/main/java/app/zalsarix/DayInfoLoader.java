/*
 * Looks up the panchang record for one date key and fills the fragment's day view from it. run()
 * queries the fragment's view-model data source and stores the result in fragment.lanvomexRecord.
 * When a record exists and the activity and fragment are still alive, it posts a block to the UI
 * thread that sets the date, month, era years, paksha, tithi, moon image, nakshatra, yog, karan
 * and moon sign. Inside that block the tithi parsing must run before the moon image and
 * tithi-paksha text, because it sets fragment.firstIndex and fragment.secondIndex, which both
 * read. When no record is found, a snackbar reports it and the views are left as they are.
 */
package app.zalsarix;

import app.measurement.AppLogger;

import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.LanvomexFormatter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Calendar;

import kannada.sanatan.panchang.R;

public final class DayInfoLoader implements Runnable {
   /**
    * Key passed unchanged to findByDate and also written to the log.
    */
   public final String selectedDay;
   public final LanvomexInfoFragment fragment;

   public DayInfoLoader(LanvomexInfoFragment fragment, String selectedDay) {
      this.fragment = fragment;
      this.selectedDay = selectedDay;
   }

   @Override
   public final void run() {
      // The only effect of this call is to throw NullPointerException when dataSource is null,
      // before the lookup runs.
      this.fragment.lanvomexViewModel.dataSource.getClass();
      // The result goes into the shared fragment field, so the UI-thread block below reads it from
      // there rather than from a local variable.
      this.fragment.lanvomexRecord = this.fragment.lanvomexViewModel.dataSource.findByDate(
         this.selectedDay);

      AppLogger.log("DayInfoLoader", "selected_day for Lanvomex info is " + this.selectedDay+" DB record is "+this.fragment.lanvomexRecord);

      if (this.fragment.lanvomexRecord != null) {
         final Activity activity = this.fragment.getActivity();
         // If the activity is gone or finishing, or the fragment is not added, the record is kept
         // but nothing is shown and no snackbar appears.
         if (activity != null && !activity.isFinishing() && this.fragment.isAdded()) {
            // Code in this section is run on the UI thread.

            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  // The content views are revealed and dataUnavailableView is hidden before the
                  // record re-check, so they become visible even if the field was cleared in the
                  // meantime.
                  fragment.widgetTithiLayout.setVisibility(View.VISIBLE);
                  fragment.horizontalDivider.setVisibility(View.VISIBLE);
                  fragment.dinvisheshRow.setVisibility(View.VISIBLE);
                  fragment.scrollView.setVisibility(View.VISIBLE);
                  fragment.dataUnavailableView.setVisibility(View.GONE);
                  // Re-checked because this block runs later on the UI thread and reads the shared
                  // field, not the value tested in run().
                  if (fragment.lanvomexRecord != null) {

                     // Calendar months are zero-based, so the one-based selectedMonth is reduced
                     // by one; for example, 3 becomes index 2.
                     fragment.calendar.set(fragment.selectedYear, fragment.selectedMonth - 1, fragment.selectedDate);
                     int _mohinatIndex = fragment.calendar.get(Calendar.MONTH);
                     // A positive startYearMonths shifts the month name. For example, March (index
                     // 2) with startYearMonths 1 reads monthNames[3], so monthNames needs 12 +
                     // startYearMonths entries.
                     int mohinatIndex = (AppConfig.startYearMonths > 0) ? (_mohinatIndex + AppConfig.startYearMonths) : _mohinatIndex;
                     fragment.dateView.setText(LanvomexFormatter.localizeDigits("" + fragment.calendar.get(Calendar.DATE), AppConfig.language));
                     fragment.monthView.setText(AppConfig.monthNames[mohinatIndex]);
                     // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives
                     // an index of 0..6, and dayNames must start on Sunday.
                     fragment.dayView.setText(AppConfig.dayNames[fragment.calendar.get(Calendar.DAY_OF_WEEK) - 1]);

                     AppLogger.log("DayInfoLoader", " Pournimant Visibilty " + fragment.purnimantMonthView.getVisibility());
                     /*Show Month Info*/
                     if (fragment.purnimantMonthView.getVisibility() == View.VISIBLE) {
                        StringBuilder monthBuilder = new StringBuilder();
                        StringBuilder pournimantBuilder = new StringBuilder();
                        if ("hi".equalsIgnoreCase(AppConfig.language)) {
                           fragment.amantaView.setText("");
                           fragment.tithiMonthView.setText(fragment.lanvomexRecord.purnimantMonth.trim());
                        } else if ("en".equalsIgnoreCase(AppConfig.language)) {
                           fragment.purnimantView.setText("");
                           fragment.tithiMonthView.setText(fragment.lanvomexRecord.amantMonth.trim());
                        }
                        // Each label reads as the month name, a dash, then the system's label, for
                        // example "<amantMonth> - <amanta string>".
                        monthBuilder
                           .append(fragment.lanvomexRecord.amantMonth)
                           .append(" - ")
                           .append(fragment.getString(R.string.amanta));
                        fragment.amantaMonthView.setText(monthBuilder.toString().trim());

                        pournimantBuilder
                           .append(fragment.lanvomexRecord.purnimantMonth)
                           .append(" - ")
                           .append(fragment.getString(R.string.pournimanta));
                        fragment.purnimantMonthView.setText(pournimantBuilder.toString().trim());
                     } else {
                        // Without the pournimant display, the amant month fills both views.
                        fragment.tithiMonthView.setText(fragment.lanvomexRecord.amantMonth.trim());
                        fragment.amantaMonthView.setText(fragment.lanvomexRecord.amantMonth.trim());
                     }

                     StringBuilder varshBuilder = new StringBuilder();
                     varshBuilder
                        .append(fragment.getString(R.string.kaliyug_varsh))
                        .append(" ")
                        .append(fragment.lanvomexRecord.kaliyugYear);
                     String varsha = varshBuilder.toString().trim();
                     // Digits are converted for the current language only after the label and the
                     // Kaliyug year are joined.
                     fragment.tithiVarshView.setText(LanvomexFormatter.localizeDigits(varsha, AppConfig.language));
                     String dinvishesh = fragment.lanvomexRecord.dinvishesh;
                     // A null or empty value sets empty text instead of leaving the view's
                     // previous text.
                     if (dinvishesh != null && !dinvishesh.isEmpty()) {
                        fragment.dinvisheshLine1.setText(dinvishesh.trim());
                     } else {
                        fragment.dinvisheshLine1.setText("");
                     }

                     AppLogger.log("DayInfoLoader", " Shake samvat Visibilty " + fragment.shakaSamvataView.getVisibility());
                     if (fragment.shakaSamvataView.getVisibility() == View.VISIBLE) {

                        String shakvarshaDaily = fragment.lanvomexRecord.shakaSamvat;
                        // Commas get a trailing space only when no ", " appears anywhere, so "a,b"
                        // becomes "a, b"; a value that already holds one ", " is left as it is.
                        if (shakvarshaDaily.indexOf(", ") < 0) {
                           shakvarshaDaily = shakvarshaDaily.replace(",", ", ");
                        }
                        StringBuilder shakaSamvataTextBuilder = new StringBuilder();
                        shakaSamvataTextBuilder
                           .append(fragment.getString(R.string.shalivahan_shaka))
                           .append(" ")
                           .append(shakvarshaDaily)
                           .append(" ")
                           .append(fragment.getString(R.string.samvata_header));
                        // The text reads as the shaka label, the value, then the samvat header,
                        // with digits localised over the whole string.
                        fragment.shakaSamvataView.setText(LanvomexFormatter.localizeDigits(shakaSamvataTextBuilder.toString().trim(), AppConfig.language));
                     }

                     AppLogger.log("DayInfoLoader", " Vikram samvat Visibilty " + fragment.vikramSamvataView.getVisibility());
                     if (fragment.vikramSamvataView.getVisibility() == View.VISIBLE) {
                        String vikramSamvatarshaDaily = fragment.lanvomexRecord.vikramSamvat;
                        if (vikramSamvatarshaDaily.indexOf(", ") < 0) {
                           vikramSamvatarshaDaily = vikramSamvatarshaDaily.replace(",", ", ");
                        }
                        // Unlike the shaka line, this one has no leading label.
                        StringBuilder vikramSamvataTextBuilder = new StringBuilder().append(vikramSamvatarshaDaily).append(" ")
                           .append(fragment.getString(R.string.samvata_header));
                        fragment.vikramSamvataView.setText(LanvomexFormatter.localizeDigits(vikramSamvataTextBuilder.toString().trim(), AppConfig.language));
                     }

                     fragment.ayanView.setText(fragment.lanvomexRecord.ayan.trim());
                     StringBuilder rutuBuilder = new StringBuilder();
                     rutuBuilder.append(fragment.lanvomexRecord.rutu).append(" ").append(fragment.getString(R.string.rutu));
                     fragment.rutuView.setText(rutuBuilder.toString().trim());
                     // without a paksha the view gets the rutu text
                     StringBuilder pakshBuilder = rutuBuilder;
                     String paksha = fragment.lanvomexRecord.paksha;

                     // indexOf > 0 accepts only a newline after the first character. The first
                     // line is kept and trim removes its newline, while a value with a leading
                     // newline falls to the else branch and is shown whole.
                     if (paksha != null && paksha.indexOf('\n') > 0) {
                        pakshBuilder = new StringBuilder();
                        pakshBuilder.append(paksha.substring(0, paksha.indexOf('\n') + 1).trim())
                           .append(" ")
                           .append(fragment.getString(R.string.paksh));

                     } else if (paksha != null) {
                        pakshBuilder = new StringBuilder().append(paksha);
                        pakshBuilder.append(" ").append(fragment.getString(R.string.paksh));
                     }
                     fragment.pakshView.setText(pakshBuilder.toString().trim());

                     String res = fragment.lanvomexRecord.tithi.trim();
                     String tithiTimes = fragment.lanvomexRecord.tithiTime.trim();

                     StringBuilder tithiBuilder = new StringBuilder();
                     boolean ksha = false;

                     // "first\nsecond" marks two tithis on one day. The time string needs a
                     // newline too; without one, only the indices are set and tithiView gets empty
                     // text.
                     if (res != null && res.indexOf('\n') > 0) {
                        ksha = true;
                        // The time is normalised and localised before splitting, so time_idx is
                        // the newline position in the localised text.
                        String time = LanvomexFormatter.normalizeTime(tithiTimes);
                        time = LanvomexFormatter.localizeDigits(time, AppConfig.language);

                        int idx = res.indexOf('\n');
                        int time_idx = time.indexOf('\n');

                        // both indices keep the first tithi as stored; only the local copies are folded into 1..15
                        int firstTithi = Integer.parseInt(res.substring(0, idx).trim());
                        fragment.firstIndex = firstTithi;
                        fragment.secondIndex = firstTithi;
                        if (idx > 0 && time_idx > 0) {

                           // Values 16..29 are folded down by 15 (18 becomes 3) to pick the
                           // tithi_N string; 15, 30 and any value outside that range are used as
                           // they are.
                           if (firstTithi > 15 && firstTithi < 30) {
                              firstTithi -= 15;
                           }
                           // getIdentifier resolves the resource by name at run time; a name with
                           // no matching resource gives id 0, and getString then throws
                           // Resources.NotFoundException.
                           String firstTithiName = fragment.resources.getString(fragment.resources.getIdentifier(
                              "tithi_" + firstTithi, "string", fragment.appPackageName));
                           String one;
                           // English puts the upto word before the time and other languages put it
                           // after, giving "<name> <upto> <time>" versus "<name> <time> <upto>".
                           if ("en".equalsIgnoreCase(AppConfig.language)) {
                              one = firstTithiName + " "
                                +fragment.getString(R.string.upto)+" "+
                                 time.substring(0, time_idx).trim();
                           } else {
                              one = firstTithiName + " "
                                 + time.substring(0, time_idx).trim()+" "
                                 + fragment.getString(R.string.upto);
                           }


                           int secondTithi = Integer.parseInt(res.substring(idx + 1).trim());
                           if (secondTithi > 15 && secondTithi < 30) {
                              secondTithi -= 15;
                           }
                           String secondTithiName = fragment.resources.getString(fragment.resources.getIdentifier(
                              "tithi_" + secondTithi, "string", fragment.appPackageName));
                           String two;
                           if ("en".equalsIgnoreCase(AppConfig.language)) {
                              two = secondTithiName + " "
                                 +fragment.getString(R.string.upto)+" "+
                                 time.substring(time_idx).trim();
                           } else {
                              two = secondTithiName + " "
                                 + time.substring(time_idx).trim()+" "
                                 + fragment.getString(R.string.upto);
                           }

                           // The two halves are joined by a single newline, so tithiView shows two
                           // lines.
                           tithiBuilder.append(one).append("\n").append(two);
                        }
                     } else if (res != null) {
                        // A single tithi is parsed whole; res was already trimmed, so surrounding
                        // spaces do not break parseInt.
                        fragment.firstIndex = Integer.parseInt(res);
                        fragment.secondIndex = fragment.firstIndex;
                     }

                     // Only firstIndex is folded and secondIndex keeps the raw number; for
                     // example, tithi 18 gives firstIndex 3 and secondIndex 18.
                     if (fragment.firstIndex > 15 && fragment.firstIndex < 30) {
                        fragment.firstIndex -= 15;
                     }
                     if (!ksha) {
                        // The name comes from the folded index and is paired with the trimmed
                        // tithi time through formatTimeRange.
                        fragment.tithiView.setText(LanvomexFormatter.formatTimeRange(fragment.resources,
                           fragment.resources.getString(fragment.resources.getIdentifier("tithi_" + fragment.firstIndex, "string", fragment.appPackageName)),
                           fragment.lanvomexRecord.tithiTime.trim()));

                        // Index 15 or 30 shows only the tithi name; any other index puts the
                        // paksha text and the paksh label in front of it.
                        if (fragment.firstIndex == 15 || fragment.firstIndex == 30) {
                           fragment.tithiPakshView.setText(LanvomexFormatter.getTithiName(fragment.firstIndex));
                        } else {
                           StringBuilder tithiPakshBuilder = new StringBuilder().append(paksha).append(" ");
                           tithiPakshBuilder
                              .append(fragment.getString(R.string.paksh))
                              .append(" ").append(LanvomexFormatter.getTithiName(fragment.firstIndex));
                           fragment.tithiPakshView.setText(tithiPakshBuilder.toString().trim());
                        }

                     } else {
                        fragment.tithiView.setText(tithiBuilder.toString().trim());
                        // The second name is looked up from secondIndex + 1, which is the unfolded
                        // first tithi plus one. Any index other than below 15, 15 or 30 leaves
                        // tithiPakshView with its previous text.
                        if (fragment.firstIndex < 15) {
                           StringBuilder tithiPakshBuilder = new StringBuilder().append(paksha).append(" ");
                           tithiPakshBuilder
                              .append(fragment.getString(R.string.paksh))
                              .append(" ").append(LanvomexFormatter.getTithiName(fragment.firstIndex))
                              .append(" / ").append(LanvomexFormatter.getTithiName(fragment.secondIndex + 1));
                           fragment.tithiPakshView.setText(tithiPakshBuilder.toString().trim());
                        } else if (fragment.firstIndex == 15 || fragment.firstIndex == 30) {
                           // For index 15 or 30, the first name is paired with the name of tithi
                           // 1.
                           StringBuilder tithiPakshBuilder = new StringBuilder();
                           tithiPakshBuilder
                              .append(LanvomexFormatter.getTithiName(fragment.firstIndex))
                              .append(" / ").append(LanvomexFormatter.getTithiName(1));
                           fragment.tithiPakshView.setText(tithiPakshBuilder.toString().trim());
                        }
                     }
                     // The moon image uses the unfolded secondIndex, for example "moon18". A
                     // missing drawable gives id 0, and getDrawable then throws
                     // Resources.NotFoundException.
                     String chandrkala_store = "moon" + fragment.secondIndex;
                     int resId = fragment.resources.getIdentifier(chandrkala_store, "drawable", fragment.appPackageName);
                     Drawable drawable = fragment.resources.getDrawable(resId);
                     fragment.chandrakalaView.setImageDrawable(drawable);
                     // Same weekday lookup as dayView.
                     fragment.weekdayView.setText(AppConfig.dayNames[fragment.calendar.get(Calendar.DAY_OF_WEEK) - 1]);

                     // Nakshatra, yog and karan each pair a trimmed name with its trimmed time
                     // through formatTimeRange.
                     fragment.nakshtraView.setText(LanvomexFormatter.formatTimeRange(fragment.resources, fragment.lanvomexRecord.nakshatra.trim(), fragment.lanvomexRecord.nakshatraTime.trim()));
                     fragment.yogView.setText(LanvomexFormatter.formatTimeRange(fragment.resources, fragment.lanvomexRecord.yog.trim(), fragment.lanvomexRecord.yogTime.trim()));

                     fragment.karanView.setText(LanvomexFormatter.formatTimeRange(fragment.resources, fragment.lanvomexRecord.karan.trim(), fragment.lanvomexRecord.karanTime.trim()));

                     StringBuilder chandrakalaBuilder = new StringBuilder();
                     String signInfo = fragment.lanvomexRecord.moonSign;
                     // Without a moon-sign time, only the sign is shown.
                     if (fragment.lanvomexRecord.moonSignTime != null) {
                        String chandrakalaInfo = LanvomexFormatter.normalizeTime(fragment.lanvomexRecord.moonSignTime);
                        // The three marker strings are tried in order, each only when found after
                        // index 0, and the first match is replaced with the after string.
                        // replaceFirst treats its pattern as a regex, so the final dot matches any
                        // character.
                        if (chandrakalaInfo.indexOf("\u0928\u0902.") > 0) {
                           chandrakalaInfo = chandrakalaInfo.replaceFirst("\u0928\u0902.", fragment.resources.getString(R.string.after));
                        } else if (chandrakalaInfo.indexOf("\u0909.") > 0) {
                           chandrakalaInfo = chandrakalaInfo.replaceFirst("\u0909.", fragment.resources.getString(R.string.after));
                        } else if (chandrakalaInfo.indexOf("\u0ca8\u0c82.") > 0) {
                           chandrakalaInfo = chandrakalaInfo.replaceFirst("\u0ca8\u0c82.", fragment.resources.getString(R.string.after));
                        }

                        // Gujarati puts the sign before the time; other languages put the
                        // localised time first.
                        if ("gu".equalsIgnoreCase(AppConfig.language)) {
                           chandrakalaBuilder.append(signInfo).append(" ").append(LanvomexFormatter.localizeDigits(chandrakalaInfo, AppConfig.language));
                        } else {
                           chandrakalaBuilder.append(LanvomexFormatter.localizeDigits(chandrakalaInfo, AppConfig.language)).append(" ").append(signInfo);
                        }

                        fragment.moonsignView.setText(chandrakalaBuilder.toString().trim());
                     } else {
                        fragment.moonsignView.setText(signInfo);
                     }

                     // Called last, after the record and both tithi indices have been set.
                     fragment.updateTipText();
                  }

               }

            });

         }
      } else if (this.fragment.lanvomexRecord == null) {
         // This branch shows the snackbar directly on the thread running run(), not through
         // runOnUiThread, and does not change the views.
         AppLogger.log("DayInfoLoader", "Data Unavailable !!");
         AppUtils.showSnackbar(fragment.rootView, fragment.getString(R.string.data_unavailable_title), LanvomexApp.getAppContext().getResources());

      }

   }
}
