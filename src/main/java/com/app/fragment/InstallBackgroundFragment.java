/*
 * Shows the pictures returned by AppUtils.loadImageFolders in a grid, and a tap stores the chosen
 * picture's path as the background preference. The list is loaded when the view is built and again
 * whenever a broadcast with the action "refresh" arrives. The receiver for that broadcast is
 * registered in onCreateView and unregistered in onDestroyView. The adapter reads the images field
 * on every call, so refresh only needs to replace that list and notify the grid.
 */
package com.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.model.ImageItems.ImageItem;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

import java.util.ArrayList;

/** The downloaded tab: the pictures of the background folder, newest first; a tap makes one the lock background. */
public class InstallBackgroundFragment extends Fragment {

    /**
     * Replaced as a whole by refresh; it starts empty so the grid has nothing to draw before the
     * first load.
     */
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    private BaseAdapter adapter;
    private RefreshReceiver refreshReceiver;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Only the file path is stored, under the background-image key; the position indexes
            // the current images list.
            AppUtils.putStringPref(getActivity(), PrefKeys.BACKGROUND_IMAGE_PATH, images.get(position).path);
            AppUtils.showToast(getActivity(), R.string.background_applied);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_background, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.grid_background);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        refreshReceiver = new RefreshReceiver();
        // A new receiver is registered each time a view is built, so onDestroyView must unregister
        // it.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("refresh"));
        refresh();
        return view;
    }

    /**
     * Replaces the list rather than editing it, then notifies the adapter so the grid reads counts
     * and bitmaps from the new list.
     */
    public void refresh() {
        images = AppUtils.loadImageFolders();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the error is printed and teardown goes on.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is. A new cell is sized once, to full width and 160
            // dp tall, and cropped to fill that space.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(160)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The bitmap is taken straight from the list item, so no loading happens here.
            imageView.setImageBitmap(images.get(position).bitmap);
            return imageView;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }
}
