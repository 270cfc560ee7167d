/*
 * Turns horizontal flings on the day view into moving to the next or previous day. A fling with
 * more than 250 pixels of vertical travel is ignored. Otherwise the fragment's date is formatted
 * and compared with AppConfig.endDate for a left swipe or AppConfig.startDate for a right swipe,
 * and a toast appears at either limit. Past that check, the day number on the current fragment
 * moves by one, and a new LanvomexInfoFragment for that date replaces the one in R.id.container
 * with slide animations.
 */
package app.zalsarix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.lanvomex.AppConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kannada.sanatan.panchang.R;

public final class DaySwipeListener extends GestureDetector.SimpleOnGestureListener {
   public final LanvomexInfoFragment fragment;

   public DaySwipeListener(LanvomexInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      try {
         // More than 250 pixels of vertical travel means the gesture is not a sideways swipe.
         if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
            return false;
         } else {
            // Locale.US keeps ASCII digits, so the two-digit day, two-digit month and four-digit
            // year can match the boundary strings in AppConfig.
            DateFormat df = new SimpleDateFormat("ddMMyyyy", Locale.US);
            fragment.calendar.set(fragment.selectedYear, fragment.selectedMonth - 1, fragment.selectedDate);
            String selectedDate = df.format(fragment.calendar.getTime());
            // A finger moving left more than 120 pixels at over 200 pixels per second moves
            // forward one day.
            if (e1.getX() - e2.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
					/* On swipe  next day */

               if (AppConfig.endDate.equals(selectedDate)) {
                  Toast.makeText(fragment.getActivity(),
                     fragment.getString(R.string.no_forward_msg),
                     Toast.LENGTH_SHORT).show();
                  return false;
               }

               // Only the day changes; month and year are passed unchanged to newInstance.
               fragment.selectedDate = fragment.selectedDate + 1;

               FragmentManager fragMgr = fragment.getParentFragmentManager();
               FragmentTransaction ftc_next = fragMgr.beginTransaction();

               // The enter and exit animations slide right to left, and the pop pair reverses
               // them.
               ftc_next.setCustomAnimations(R.anim.enter_from_right,
                  R.anim.exit_to_left,
                  R.anim.enter_from_left,
                  R.anim.exit_to_right);

               ftc_next.replace(R.id.container,
                  LanvomexInfoFragment.newInstance(fragment.selectedDate, fragment.selectedMonth,
                     fragment.selectedYear), "lanvomex_info_fragment");
               ftc_next.commit();
            } else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 200.0F) {
					/* On swipe to previous day */

               if (AppConfig.startDate.equals(selectedDate)) {
                  Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_backward_msg), Toast.LENGTH_SHORT).show();
                  return false;
               }

               fragment.selectedDate = fragment.selectedDate - 1;

               FragmentManager fragMgr = fragment.getParentFragmentManager();
               FragmentTransaction ftc_next = fragMgr.beginTransaction();

               // Mirror of the forward branch, with the animation directions swapped.
               ftc_next.setCustomAnimations(R.anim.enter_from_left,
                  R.anim.exit_to_right,
                  R.anim.enter_from_right,
                  R.anim.exit_to_left);

               ftc_next.replace(R.id.container,
                  LanvomexInfoFragment.newInstance(fragment.selectedDate, fragment.selectedMonth,
                     fragment.selectedYear), "lanvomex_info_fragment");
               ftc_next.commit();

            }
         }
      } catch (Exception e) {
      }
      // The superclass onFling returns false; any exception thrown above is swallowed and control
      // reaches this return as well.
      return super.onFling(e1, e2, velocityX, velocityY);
   }
}
