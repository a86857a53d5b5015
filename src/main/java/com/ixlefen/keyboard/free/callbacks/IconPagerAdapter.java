/*
 * Contract for pager adapters that supply an icon object for each page and a page count.
 */
package com.ixlefen.keyboard.free.callbacks;

public interface IconPagerAdapter {
    Object getIconResId(int index);

    int getCount();
}
