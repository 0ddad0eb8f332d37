/*
 * Stand-in for com.tbuonomo.viewpagerdotsindicator.DotsIndicator (com.tbuonomo:dotsindicator),
 * whose AndroidX and Compose dependencies are served only from Google's Maven. Plain stand-in:
 * a row of round dots, one per page of the ViewPager it is attached to, with the current page's
 * dot drawn in the selected colour. It takes no XML attributes of its own.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends FrameLayout {
    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_SPACING_DP = 4;
    private static final int DOTS_COLOR = Color.LTGRAY;
    private static final int SELECTED_DOT_COLOR = Color.DKGRAY;

    private final LinearLayout dotsLayout;
    private ViewPager viewPager;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(dotsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows one dot per page of viewPager's adapter and follows its page changes. Tapping a dot
     * moves the pager to that page.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        buildDots();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots();
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> buildDots());
    }

    private void buildDots() {
        dotsLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_SPACING_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            final int page = i;
            dot.setOnClickListener(v -> viewPager.setCurrentItem(page, true));
            dotsLayout.addView(dot, params);
        }
        refreshDots();
    }

    private void refreshDots() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dotsLayout.getChildAt(i).getBackground();
            shape.setColor(i == current ? SELECTED_DOT_COLOR : DOTS_COLOR);
        }
    }
}
