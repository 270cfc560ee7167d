/*
 * Shows one month's calendar image, chosen by its page position, and maps taps on the image to
 * days. onCreate derives month and year from the position and AppConfig, then fills dayGrid and
 * finds today's cell. onCreateView sends taps through that grid to LanvomexInfo2Activity or a
 * toast. onResume shows the bundled or cached image through loadImage and, when online, asks
 * Firebase Storage for the image's metadata; the listener classes compare md5 hashes, download
 * changed images and record versions in preferences, calling back into loadImage and saveVersion.
 */
package app.zalsarix;

import app.measurement.AppLogger;
import app.measurement.NetworkUtils;
import app.lanvomex.AppConfig;
import app.lanvomex.LanvomexApp;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.GlideRequestBuilder;
import app.lanvomex.util.GlideRequestManager;
import app.lanvomex.util.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kannada.sanatan.panchang.R;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.views.TouchImageView;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

/**
 * Fragment that shows the calendar image of one month
 */
public class MonthCalendarFragment extends Fragment {

    public Context context;
    public ProgressBar progressBar;

    public TouchImageView imageView;
    public String monthTitle, imageUrl, savedVersion;
    public int imageResId, position, month, year;

    public File cacheDir;
    /**
     * Both stay -1 unless onCreate finds today in dayGrid; todayRow holds the day-of-week index
     * and todayColumn the week index, in dayGrid's own index order.
     */
    public int selectedDay, todayRow = -1, todayColumn = -1;
    public boolean isCurrentMonth = false;

    // Position and size of the day grid on the month image, in percent of the image size
    public final float gridLeft = 10f;
    /**
     * Five week columns of 18 starting at gridLeft 10 reach 100; seven rows of 6.5217 starting at
     * 44.7205 end near 90.37.
     */
    public final float cellWidth = 18f;
    public final double gridTop = 44.7205;
    public final double cellHeight = 6.5217;
    // Day of month per [day of week][week]
    public final int[][] dayGrid = new int[][]{
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
    };

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        Bundle args = getArguments();
        // Each argument falls back to null or 0 when args is null.
        monthTitle = args != null ? args.getString ("extra_image_title") : null;
        imageResId = args != null ? args.getInt ("extra_image_resId") : 0;
        imageUrl = args != null ? args.getString ("extra_image_url") : null;
        position = args != null ? args.getInt ("position") : 0;

        context = getContext();

        // Existence check for image file cache dir on device
        cacheDir = AppUtils.getFirebaseCacheDir (context);
        if (!cacheDir.exists()) cacheDir.mkdirs();

        Calendar calendar = Calendar.getInstance ();

        // A positive AppConfig.startYearMonths splits the pages across two years. With
        // startYearMonths 3, position 0 gives month index 9 (October of startYear) and position 3
        // gives index 0 (January of endYear).
        month = position;
        // With startYearMonths 0 or less, position is used directly as the month index of the
        // current year.
        if (AppConfig.startYearMonths > 0 && position < AppConfig.startYearMonths) {
            month = 12 - AppConfig.startYearMonths + position;
        }
        else if (AppConfig.startYearMonths > 0 && position >= AppConfig.startYearMonths) {
            month = position - AppConfig.startYearMonths;
        }

        month += 1;  // list index starts with 0. so adding 1
        // Pages before startYearMonths belong to startYear and the rest to endYear; with no split
        // the current year is used, matching the direct month index above.
        year = AppConfig.startYearMonths > 0 && position < AppConfig.startYearMonths ? AppConfig.startYear : AppConfig.startYearMonths > 0 ? AppConfig.endYear : Calendar.getInstance().get(Calendar.YEAR);

        // mark the fragment that shows the current month
        if (month == (calendar.get (Calendar.MONTH) + 1) && (year == calendar.get (Calendar.YEAR))) {
            isCurrentMonth = true;
        }

        int totalDaysInMonth;
        // Examples: 2024 gives 29, 1900 gives 28 after both steps, and 2000 gives 29 because it
        // divides by 400.
        if(month == 2) {
            totalDaysInMonth = 28;
            totalDaysInMonth += year % 4 == 0 ? 1 : 0; // Increase February count to 29 days in Leap Years.
            totalDaysInMonth -= year % 100 == 0 &&  year % 400 != 0 ? 1 : 0; //Decrease February count to 28 days in Century Years.
        }
        else {
            // months with 30 and 31 days
            totalDaysInMonth = 31;
            // The remainder by 7 and then by 2 is 1 for April, June, September and November and 0
            // for the other months: April gives (4-1)%7 = 3, 3%2 = 1, so 30; August gives 7%7 = 0,
            // so 31.
            totalDaysInMonth -= (month - 1) % 7 % 2;
        }

        AppLogger.debug("MonthCalendarFragment", "month is "+month+", Year is "+year+", Days in Month " + totalDaysInMonth);

        // Day of week (0 = Sunday) of the first day of the month
        Date date;
        int dayNo = 0;
        int rowIndex = 0;
        // The one-letter M pattern parses one- or two-digit months, so both 01-3-2024 and
        // 01-11-2024 work. If parsing fails, dayNo stays 0 and the month is laid out as if it
        // began on a Sunday.
        String firstDayOfMonth = "01" + "-" + month + "-" + year;
        SimpleDateFormat sdf = new SimpleDateFormat ("dd-M-yyyy");

        try {
            date = sdf.parse (firstDayOfMonth);

            Calendar c = Calendar.getInstance ();
            c.setTime (date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the 0 to 6
            // index used as dayGrid's first index.
            dayNo = c.get(Calendar.DAY_OF_WEEK) - 1;

            if (dayNo < 0) {
                dayNo += 7;
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        // Zero marks a slot with no day, and the tap handler ignores such slots, so every slot is
        // reset before this month is filled in.
        for (int row = 0; row < dayGrid.length; row++)
            for (int col = 0; dayGrid[row] != null && col < dayGrid[row].length; col++)
                dayGrid[row][col] = 0;

        // Days run down the day-of-week index and move to the next week each time the index wraps
        // to Sunday. There are only five weeks, so a sixth week wraps back to week 0: a 31-day
        // month starting on Saturday puts day 1 at [6][0] and day 2 at [0][1], then day 30 at
        // [0][0] and day 31 at [1][0].
        for (int day = 1; day <= totalDaysInMonth; day++) {
            dayGrid[dayNo][rowIndex] = day;
            if (isCurrentMonth && day == calendar.get(Calendar.DATE)) {
                todayRow = dayNo;
                todayColumn = rowIndex;
            }
            dayNo += 1;
            if (dayNo > 6) {
                dayNo = 0;
            }
            if (dayNo == 0) {
                rowIndex += 1;
                if (rowIndex > 4) {
                    rowIndex = 0;
                }
            }
        }
    }

    /**
     * Releases the image held by the image view.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Inflates the page. Taps on day cells are handled only when LanvomexApp.requestCode is 0.
     */
    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {

        // The title, resource id and URL are read again here; position, month and year come only
        // from onCreate.
        Bundle args = getArguments();
        monthTitle = args != null ? args.getString ("extra_image_title") : null;
        imageResId = args != null ? args.getInt ("extra_image_resId") : 0;
        imageUrl = args != null ? args.getString ("extra_image_url") : null;

        View rootView = inflater.inflate (R.layout.dindarshika_fragment, container, false);
        imageView = rootView.findViewById (R.id.imageView);
        progressBar = rootView.findViewById (R.id.progressbar);

        if (LanvomexApp.requestCode == 0) {
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener () {

                @Override
                public boolean onSingleTapConfirmed (MotionEvent e)
                {
                    int rowVal = -1, colVal = -1;
                    // Multiplying by 100 puts the point in the same percent units as gridLeft and
                    // the other grid constants.
                    PointF m = imageView.getImagePoint (e.getX (), e.getY ());
                    float xPercentage = m.x * 100;
                    float yPercentage = m.y * 100;

                    // Each index is the truncated number of cells past the grid's edge and stays
                    // -1 at or before that edge. Example: a tap 50% across and 60% down gives col
                    // (50-10)/18 = 2.2, so 2, and row (60-44.7205)/6.5217 = 2.3, so 2.
                    if (xPercentage > gridLeft)
                        colVal = (int) ((xPercentage - gridLeft) / cellWidth);

                    if (yPercentage > gridTop)
                        rowVal = (int) ((yPercentage - gridTop) / cellHeight);

                    try {
                        // An index of -1, or one past the grid's size, throws
                        // ArrayIndexOutOfBoundsException, and the catch below turns that into an
                        // ignored tap.
                        selectedDay = dayGrid[rowVal][colVal];
                        AppLogger.debug("MonthCalendarFragment", "You clicked the Date[" +
                                rowVal + "][" + colVal + "] #" + selectedDay);
                        if (selectedDay != 0) {
                            Intent intent;

                            // Dates after AppConfig.startDate open the detail screen with day,
                            // month and year; earlier dates show a toast that names the start date
                            // in dd-MM-yyyy form.
                            if (MonthCalendarFragment.isAfterStartDate(MonthCalendarFragment.this, selectedDay, month, year)) {
                                intent = new Intent(context, LanvomexInfo2Activity.class);
                                intent.putExtra("EVENT_KEY", "DATE_CLICK");
                                intent.putExtra("selected_date", selectedDay);
                                intent.putExtra("selected_month", month);
                                intent.putExtra("selected_year", year);
                                startActivity(intent);
                            }
                            else
                            {
                                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat inputFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                String startDate = displayFormat.format(inputFormat.parse(AppConfig.startDate));
                                String dataUnavailableMsg = getString(R.string.data_unavailable_msg)+" "+startDate;
                                Log.d("MonthCalendarFragment", "Data unavailable mesg :  "+ dataUnavailableMsg);
                                AppLogger.showToast(getActivity(), dataUnavailableMsg);
                            }
                        }

                    } catch (ArrayIndexOutOfBoundsException | ParseException ae) {
                        ae.printStackTrace();
                    }

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }
            });

            imageView.setOnTouchListener(new TouchListener(detector));

        }


        return rootView;
    }

    // true when the first date with data lies before the given date
    public static boolean isAfterStartDate(MonthCalendarFragment fragment, int date, int month, int year){

        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy", Locale.US);

        // c2 takes the given date but keeps the current time of day from getInstance, while c1 set
        // from the parsed start date sits at midnight, so the start date itself normally compares
        // as after. If parsing fails, c1 stays at the present moment.
        Calendar c2 = Calendar.getInstance();
        c2.set(year, month - 1, date);

        Date parsed;
        Calendar c1 = Calendar.getInstance();
        try {
            parsed = formatter.parse(AppConfig.startDate);
            c1.setTime(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c1.compareTo(c2) < 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() instanceof DindarshikaActivity) {

            progressBar.setVisibility(View.GONE);

            // Comparable lets one variable hold either the bundled Integer resource id or a Uri,
            // and loadImage passes either one to Glide.
            Comparable imgResource = imageResId;
            String hash = AppUtils.md5 (imageUrl);
            // Cached images are named by the md5 of their URL, the same name
            // DownloadCompleteListener moves a finished download to.
            File localImgFile = new File(cacheDir, hash);

            if (localImgFile.exists()) {
                imgResource = Uri.fromFile (localImgFile);
            }
            else if (PrefsUtil.getBooleanPref (context, "200_"+hash)) {
                PrefsUtil.setStringPref(context, "md5_"+hash, "000000");
                PrefsUtil.setStringPref(context, "version_"+hash, "0");
            }

            loadImage (imgResource);
            imageView.setZoom (1);

            boolean isConnected = NetworkUtils.isNetworkAvailable (context);
            if (isConnected) {
                String latestImageURL = imageUrl;

                String hashKey = AppUtils.md5 (latestImageURL);

                AppLogger.debug ("MonthCalendarFragment", "## Checking For Month "+monthTitle + " URL is: "+latestImageURL);

                StorageReference ref = FirebaseStorage.getInstance ().getReferenceFromUrl (latestImageURL);
                Task task = ref.getMetadata ();
                // Success runs on the main thread in MonthDownloadListener, which compares hashes
                // and may download; failure goes to MonthLoadErrorListener with the same md5 key.
                task.addOnSuccessListener (TaskExecutors.MAIN_THREAD, new MonthDownloadListener (this, hashKey, latestImageURL));
                task.addOnFailureListener (new MonthLoadErrorListener (this, hashKey));

            }
        }
    }

    /**
     * Save Checked Version to Shared Preference
     */
    public static void saveVersion (MonthCalendarFragment fragment) {
        // Copies the global "pages_version" preference into a per-image "version_" key and sets
        // the "200_" flag that onResume uses to detect a cached file that has disappeared.
        fragment.savedVersion = PrefsUtil.getStringPref (fragment.context, "pages_version");
        String nameKey = AppUtils.md5 (fragment.imageUrl);
        PrefsUtil.setStringPref (fragment.context, "version_" + nameKey, fragment.savedVersion);
        PrefsUtil.setBooleanPref (fragment.context, "200_" + nameKey, true);
        AppLogger.debug ("MonthCalendarFragment", "## Saved Version for" + fragment.monthTitle + " hash:" + nameKey
                + " version: " + fragment.savedVersion
                + " saved: " + PrefsUtil.getStringPref (fragment.context, "version_" + nameKey));
    }

    public final void loadImage(Comparable imageIdentifier) {
        // Only the current month goes through HighlightTarget, which draws today's box; any other
        // month, or requestCode 5, loads straight into imageView. Both paths request a width of
        // 1000 pixels and keep the original height.
        if (isCurrentMonth && LanvomexApp.requestCode != 5) {
            try {
                // Highlight today's date box
                GlideRequestManager rm = (GlideRequestManager) Glide.with(context);
                GlideRequestBuilder builder = rm.asBitmap();
                // set the image to load
                builder = builder.load(imageIdentifier);
                GlideRequestBuilder requestBuilder = builder
                        .override(1000, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate();

                requestBuilder.into(new HighlightTarget(this));
            }
            catch (Exception e) {
                AppLogger.debug("MonthCalendarFragment", "Error in highlighting todays's date : "+e.getLocalizedMessage());
            }
        } else  {
            // Load other month images
            GlideRequestManager rm = (GlideRequestManager) Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = rm.asDrawable();
            requestBuilder = requestBuilder.load(imageIdentifier);

            ((GlideRequestBuilder) requestBuilder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .override(1000, Target.SIZE_ORIGINAL)
                    .into(imageView);
        }
    }


}
