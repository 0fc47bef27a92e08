/*
 * Backs a grid of downloadable themes with a list that the caller swaps in through setItems, which
 * also tells the grid to redraw. Each cell shows the theme name and hands the picture address to
 * the image loader, which fills the ImageView.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ThemeParser;
import com.app.util.AppUtils;
import com.fashion.applock.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The grid of downloadable themes: the theme's picture (loaded from the server) and its name. */
public class ThemeAdapter extends BaseAdapter {
    /**
     * Starts empty so that getCount returns 0 before the first setItems call.
     */
    private ArrayList<ThemeParser.ThemeItem> items = new ArrayList<ThemeParser.ThemeItem>();
    private final Context context;
    private final ImageLoader imageLoader;

    public ThemeAdapter(Context context) {
        this.context = context;
        // The loader is set up once per adapter and reused for every cell.
        imageLoader = AppUtils.initImageLoader(context);
    }

    public void setItems(ArrayList<ThemeParser.ThemeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the grid has none to recycle; a recycled row has its
            // text and picture overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
        }
        ThemeParser.ThemeItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.txtthemename)).setText(item.name);
        imageLoader.displayImage(item.image,
                (ImageView) convertView.findViewById(R.id.imgtheme));
        return convertView;
    }
}
