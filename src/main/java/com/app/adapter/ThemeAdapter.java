package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.model.ThemeParser;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
    private ArrayList<ThemeParser.ThemeItem> items = new ArrayList<ThemeParser.ThemeItem>();

    public ThemeAdapter(Context context) {
    }

    public void setItems(ArrayList<ThemeParser.ThemeItem> items) {
    }

    @Override
    public int getCount() {
        return 0;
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
        return convertView;
    }
}
