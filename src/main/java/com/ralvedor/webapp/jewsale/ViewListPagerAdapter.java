/*
 * Pager adapter over a list of ready-made views. Each page object is the view itself: it is added
 * to the ViewPager when instantiated and removed when destroyed, and the reference comparison in
 * isViewFromObject ties the two together. No page state is saved or restored.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List items;

    public ViewListPagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public void destroyItem(View v, int position, Object object) {
        ((ViewPager) v).removeView((View) this.items.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        // Schedules a redraw of the pager after each update pass.
        container.postInvalidate();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position), 0);
        // Returns the view itself as the page key, which isViewFromObject then compares by
        // reference.
        return this.items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
