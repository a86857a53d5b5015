/*
 * Tab strip bound to a ViewPager. setViewPager stores the pager, takes its page-change listener
 * slot, builds one ImageView tab per index from the adapter's icon ids, and marks the starting
 * tab. Taps go through setCurrentItem, which moves the pager and marks the tab, while swipes
 * arrive through onPageSelected. A listener given to setOnPageChangeListener receives every pager
 * event forwarded from here, since the pager itself only reports to the indicator. The pager's
 * adapter must implement IconPagerAdapter before binding.
 */
package com.ixlefen.keyboard.free.libindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlefen.keyboard.free.R;
import com.ixlefen.keyboard.free.callbacks.IconPagerAdapter;

/**
 * A row of tabs, one icon from the pager's IconPagerAdapter for each page. Tapping a tab shows its
 * page, and turning a page marks its tab.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mItemCount;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view, boolean isCustom, int itemCout) {
        setViewPager(view, 0, isCustom, itemCout);
    }

    /**
     * With isCustom the indicator shows itemCout tabs; without it, one for each page of the adapter.
     */
    @Override
    public void setViewPager(ViewPager view, int initialPosition, boolean isCustom, int itemCout) {
        mViewPager = view;
        // For example, the keyboard's call with false and 0 gives three tabs from its three pages.
        mItemCount = isCustom ? itemCout : view.getAdapter().getCount();
        // This replaces any listener already on the pager; outside code must use this class's
        // setOnPageChangeListener instead.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so repeated calls do not stack duplicate rows.
        removeAllViews();
        IconPagerAdapter iconPagerAdapter = (IconPagerAdapter) mViewPager.getAdapter();
        for (int i = 0; i < mItemCount; i++) {
            // A final copy of i for the click listener to capture.
            final int index = i;
            ImageView imgTab = new ImageView(getContext());
            // getIconResId returns Object, so this expects a boxed Integer resource id, as
            // EmojiPagerAdapter returns.
            imgTab.setImageResource((Integer) iconPagerAdapter.getIconResId(i));
            imgTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(imgTab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page, so a rebuild keeps the highlight where it was.
        selectTab(mViewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    private void selectTab(int item) {
        // At most one tab is selected and tinted; an index out of range leaves every tab unmarked.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
            getChildAt(i).setBackgroundColor(i == item ? getResources().getColor(R.color.color5ee2ee) : Color.TRANSPARENT);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes as well as taps, keeping the highlight on the page shown.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
