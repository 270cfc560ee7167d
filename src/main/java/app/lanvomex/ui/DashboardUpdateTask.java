/*
 * Writes one day's calendar record into the dashboard views. The date, month and weekday come from
 * the Calendar; the month name, year, festival, tithi text and moon image come from the record.
 * DashboardDateTask builds this task and posts it with runOnUiThread. The tithi string may hold
 * one number, or two numbers separated by a line break. Parsing stores the activity's
 * rawTithiNumber and a tithiNumber folded into 1 to 15 or 30, and the later steps read these
 * shared fields.
 */
package app.lanvomex.ui;

import android.content.res.Resources;

import java.util.Calendar;

import app.lanvomex.AppConfig;
import app.measurement.AppLogger;
import kannada.sanatan.panchang.R;
import app.data.LanvomexRecord;
import lanvomex.common.activities.LibDashboardActivity;
import app.lanvomex.util.LanvomexFormatter;

public final class DashboardUpdateTask implements Runnable {
    public final LibDashboardActivity dashboardActivity;
    public final Calendar calendar;
    public final LanvomexRecord lanvomexRecord;

    public DashboardUpdateTask(LibDashboardActivity dashboardActivity, LanvomexRecord lanvomexRecord, Calendar calendar) {
        this.dashboardActivity = dashboardActivity;
        this.lanvomexRecord = lanvomexRecord;
        this.calendar = calendar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A null record leaves every view showing its previous value.
        if (lanvomexRecord != null) {
            // MONTH is 0-based and DAY_OF_WEEK starts at 1 = Sunday.
            int month = calendar.get(Calendar.MONTH);
            int offset = AppConfig.startYearMonths;
            // A positive startYearMonths shifts the monthNames index, e.g. month 2 with
            // startYearMonths 12 reads monthNames[14]; the array must reach month + startYearMonths.
            if (offset > 0) {
                month += offset;
            }
            // The day of month is turned into a string first so localizeDigits can rewrite its
            // digits for AppConfig.language.
            dashboardActivity.dateView.setText(LanvomexFormatter.localizeDigits(calendar.get(Calendar.DAY_OF_MONTH) + "", AppConfig.language));
            dashboardActivity.monthView.setText(AppConfig.monthNames[month]);
            // DAY_OF_WEEK runs 1..7, so subtracting 1 gives 0..6 for dayNames.
            dashboardActivity.dayView.setText(AppConfig.dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // Hindi shows the purnimant month name; every other language shows the amant month
            // name.
            if ("hi".equalsIgnoreCase(AppConfig.language)) {
                dashboardActivity.tithiMonthView.setText(lanvomexRecord.purnimantMonth);
            } else {
                dashboardActivity.tithiMonthView.setText(lanvomexRecord.amantMonth);
            }
            dashboardActivity.tithiVarshView.setText(LanvomexFormatter.localizeDigits(dashboardActivity.getString(R.string.kaliyug_varsh) + " " + lanvomexRecord.kaliyugYear, AppConfig.language));
            String festival = lanvomexRecord.dinvishesh;
            // A missing or empty festival clears the view, so an earlier day's text does not
            // remain.
            if (festival == null || festival.isEmpty()) {
                dashboardActivity.dinvisheshView.setText("");
            } else {
                dashboardActivity.dinvisheshView.setText(festival.trim());
            }
            String tithiNumbers = lanvomexRecord.tithi;
            String tithiTimes = lanvomexRecord.tithiTime;
            String pakshName = lanvomexRecord.paksha;
            // set when the day holds two tithis, one per line
            boolean twoTithis = false;
            // With no line break after position 0 the string must be one plain integer, used for
            // both values. Null keeps the previous values.
            if (tithiNumbers == null || tithiNumbers.indexOf('\n') <= 0) {
                if (tithiNumbers != null) {
                    // parseInt does not trim, so a single-tithi string must hold only an optional
                    // sign and digits, or a NumberFormatException is thrown.
                    dashboardActivity.tithiNumber = Integer.parseInt(tithiNumbers);
                    dashboardActivity.rawTithiNumber = dashboardActivity.tithiNumber;
                }
            } else {
                // Digits in the times are localized before the line break is searched for, so both
                // halves keep the localized digits.
                String localizedTimes = LanvomexFormatter.localizeDigits(tithiTimes, AppConfig.language);
                AppLogger.log("LibDashboardActivity", "input s1 = " + tithiNumbers);
                AppLogger.log("LibDashboardActivity", "input s2 = " + localizedTimes);
                int numbersBreak = tithiNumbers.indexOf('\n');
                int timesBreak = localizedTimes.indexOf('\n');
                // Lines are parsed only when both strings break after their first character;
                // otherwise tithiNumber keeps its earlier value, yet twoTithis is still set below.
                if (numbersBreak > 0 && timesBreak > 0) {
                    int firstTithi = Integer.parseInt(tithiNumbers.substring(0, numbersBreak).trim());
                    dashboardActivity.tithiNumber = firstTithi;
                    dashboardActivity.rawTithiNumber = firstTithi;
                    // Numbers 16 to 29 are folded to 1 to 14 to pick the resource name, e.g. 20
                    // becomes 5 and reads tithi_5; 15 and 30 stay as they are.
                    if (firstTithi > 15 && firstTithi < 30) {
                        firstTithi -= 15;
                    }
                    AppLogger.log("LibDashboardActivity", "first_tithi_num = " + firstTithi);
                    // getIdentifier returns 0 when no string resource has that name, and getString
                    // then throws Resources.NotFoundException.
                    int firstId = dashboardActivity.getResources().getIdentifier("tithi_" + firstTithi, "string", dashboardActivity.packageName);
                    String firstLine = dashboardActivity.getResources().getString(firstId) + " "
                            + localizedTimes.substring(0, timesBreak).trim() + " " + dashboardActivity.getString(R.string.upto);
                    AppLogger.log("LibDashboardActivity", "str1 = " + firstLine);
                    int secondTithi = Integer.parseInt(tithiNumbers.substring(numbersBreak + 1).trim());
                    if (secondTithi > 15 && secondTithi < 30) {
                        secondTithi -= 15;
                    }
                    int secondId = dashboardActivity.getResources().getIdentifier("tithi_" + secondTithi, "string", dashboardActivity.packageName);
                    String secondLine = dashboardActivity.getResources().getString(secondId) + " "
                            + localizedTimes.substring(timesBreak).trim() + " " + dashboardActivity.getString(R.string.upto);
                    AppLogger.log("LibDashboardActivity", "str2 = " + secondLine);
                    new StringBuilder().append(firstLine).append("\n").append(secondLine);
                }
                twoTithis = true;
            }
            // tithiNumber is folded the same way; rawTithiNumber keeps the raw number for the
            // moon image.
            int current = dashboardActivity.tithiNumber;
            // Example: a raw 20 leaves rawTithiNumber at 20 and sets tithiNumber to 5.
            if (current > 15 && current < 30) {
                dashboardActivity.tithiNumber = current - 15;
            }
            if (!twoTithis) {
                int tithi = dashboardActivity.tithiNumber;
                // Tithis 15 and 30 are shown by name alone, without the paksha prefix.
                if (tithi == 15 || tithi == 30) {
                    dashboardActivity.tithiPakshView.setText(LanvomexFormatter.getTithiName(tithi));
                } else {
                    StringBuilder builder = new StringBuilder().append(pakshName).append(" ");
                    builder.append(dashboardActivity.getString(R.string.paksh));
                    builder.append(" ");
                    builder.append(LanvomexFormatter.getTithiName(dashboardActivity.tithiNumber));
                    dashboardActivity.tithiPakshView.setText(builder.toString());
                }
            } else {
                int tithi = dashboardActivity.tithiNumber;
                // Folding removed 16 to 29, so this branch acts only on 15 or 30, pairing it with
                // tithi 1; a larger value leaves the view unchanged.
                if (tithi >= 15) {
                    if (tithi == 15 || tithi == 30) {
                        String tithiName = LanvomexFormatter.getTithiName(dashboardActivity.tithiNumber);
                        String nextTithiName = LanvomexFormatter.getTithiName(1);
                        dashboardActivity.tithiPakshView.setText(tithiName + " / " + nextTithiName);
                    }
                } else {
                    StringBuilder builder = new StringBuilder().append(pakshName).append(" ");
                    builder.append(dashboardActivity.getString(R.string.paksh));
                    builder.append(" ");
                    builder.append(LanvomexFormatter.getTithiName(dashboardActivity.tithiNumber));
                    builder.append(" / ");
                    // The second name uses the raw number plus one, e.g. a raw 7 shows the names
                    // for 7 and 8.
                    builder.append(LanvomexFormatter.getTithiName(dashboardActivity.rawTithiNumber + 1));
                    dashboardActivity.tithiPakshView.setText(builder.toString());
                }
            }
            Resources resources = dashboardActivity.resources;
            // The moon drawable is looked up by the unfolded number, e.g. moon20, so a drawable is
            // needed for each raw value the data can hold.
            dashboardActivity.chandrakalaView.setImageDrawable(resources.getDrawable(resources.getIdentifier("moon" + dashboardActivity.rawTithiNumber, "drawable", dashboardActivity.packageName)));
        }
    }
}
