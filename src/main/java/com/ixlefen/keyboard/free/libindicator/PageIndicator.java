/*
 * Page-change listener for a ViewPager that also drives an indicator. It is bound with
 * setViewPager, which takes a custom flag and an item count and can also take a starting position.
 * setCurrentItem moves both the pager and the indicator.
 */
package com.ixlefen.keyboard.free.libindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view, boolean isCustom, int itemCout);

    void setViewPager(ViewPager view, int initialPosition, boolean isCustom, int itemCout);

    void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     */
    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
