// Stand-in for the design library's TabLayout: a sideways-scrolling row of tab views bound to a ViewPager.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
        setHorizontalScrollBarEnabled(false);
    }

    /** Replaces the tabs with one per pager page and keeps tab and page selection in step. */
    public void setupWithViewPager(ViewPager pager) {
        strip.removeAllViews();
        tabs.clear();
        if (pager != viewPager) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                public void onPageSelected(int position) {
                    markSelected(position);
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, tabParams());
        }
        markSelected(pager.getCurrentItem());
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void markSelected(int position) {
        for (Tab tab : tabs) {
            tab.view.setSelected(tab.position == position);
        }
        final Tab selected = getTabAt(position);
        if (selected != null) {
            post(() -> smoothScrollTo(selected.view.getLeft() - (getWidth() - selected.view.getWidth()) / 2, 0));
        }
    }

    /** Each tab as wide as its view asks; the strip scrolls when they do not fit. */
    private static LinearLayout.LayoutParams tabParams() {
        // Tabs always wrap their content here, unlike the design library, whose default fixed mode
        // spreads the tabs evenly across the layout's width.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public class Tab {
        private final int position;
        private final CharSequence text;
        private final View.OnClickListener clickListener;
        private View view;

        Tab(int position, CharSequence text) {
            this.position = position;
            this.text = text;
            clickListener = v -> viewPager.setCurrentItem(position);
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setOnClickListener(clickListener);
            view = textView;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        /** Puts the given view in place of the tab's current view. */
        public Tab setCustomView(View customView) {
            // The custom view takes the tab's place in the strip, unlike the design library, which
            // puts the custom view inside the tab's own view.
            int index = strip.indexOfChild(view);
            strip.removeView(view);
            customView.setOnClickListener(clickListener);
            customView.setSelected(view.isSelected());
            strip.addView(customView, index, tabParams());
            view = customView;
            return this;
        }

        public void select() {
            viewPager.setCurrentItem(position);
            markSelected(position);
        }
    }
}
