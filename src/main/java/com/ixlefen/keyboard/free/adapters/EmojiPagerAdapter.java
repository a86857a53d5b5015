/*
 * Feeds the emoji panel's pager from a fixed list of ready-made page views and gives the tab
 * indicator an icon id for each index. The view list and icon array are expected to match in
 * length and order.
 */
package com.ixlefen.keyboard.free.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixlefen.keyboard.free.callbacks.IconPagerAdapter;

import java.util.List;

/**
 * Pages of the keyboard's emoji panel, each a view made up front, with one tab icon per page.
 */
public class EmojiPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private List<View> listPages;
    private int[] listIcons;

    public EmojiPagerAdapter(List<View> listPages, int[] listIcons) {
        this.listPages = listPages;
        this.listIcons = listIcons;
    }

    @Override
    public Object getIconResId(int index) {
        return listIcons[index];
    }

    @Override
    public int getCount() {
        return listPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added and returned as the page key, so isViewFromObject can compare by
        // identity and destroyItem can remove it directly; pages are never rebuilt.
        container.addView(listPages.get(position));
        return listPages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
