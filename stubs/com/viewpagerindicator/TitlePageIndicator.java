// Stand-in for ViewPagerIndicator's TitlePageIndicator: shows the current page's title.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends TextView implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // A null adapter fails in showTitle here; the library throws IllegalStateException
        // instead.
        showTitle(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        showTitle(item);
    }

    /** Underline underlines the title; the other styles draw no footer. */
    public void setFooterIndicatorStyle(IndicatorStyle indicatorStyle) {
        int flags = getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
        setPaintFlags(indicatorStyle == IndicatorStyle.Underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags);
    }

    private void showTitle(int position) {
        CharSequence title = viewPager.getAdapter().getPageTitle(position);
        setText(title == null ? "" : title);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    /**
     * Titles change only on selection; the library also redraws them while a page is dragged.
     */
    @Override public void onPageSelected(int position) { showTitle(position); }
    @Override public void onPageScrollStateChanged(int state) { }

    public enum IndicatorStyle {
        None, Triangle, Underline
    }
}
