// Stand-in for the support library's ViewPager: no swiping or scrolling; all pages are created at
// once and only the current page's view is visible.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Object> pages = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Instantiates every page of the adapter, in position order. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        currentItem = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                pages.add(adapter.instantiateItem(this, i));
            }
            adapter.finishUpdate(this);
        }
        updateVisibility();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Every page is kept anyway. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item != currentItem) {
            currentItem = item;
            updateVisibility();
            // Only onPageSelected is ever called, unlike the support library's ViewPager, which
            // also reports onPageScrolled when the page changes.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        } else {
            updateVisibility();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateVisibility();
    }

    /** Shows the child belonging to the current page and hides all others. */
    private void updateVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean current = adapter != null && currentItem < pages.size()
                    && adapter.isViewFromObject(child, pages.get(currentItem));
            // Pages that are not current are set GONE here, unlike the support library, which lays
            // offscreen pages out beside the current one and leaves their visibility alone.
            child.setVisibility(current ? VISIBLE : GONE);
        }
    }
}
