/*
 * Lists the images from AppUtils.loadVaultImages(true), one row per photo. Each row shows the
 * bitmap, the label of the app recorded in the file name and a relative time. The app key and
 * timestamp are decoded from the photo's name through AppUtils.parseImageName.
 */
package com.app.intrudersphoto;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.ImageItems.ImageItem;
import com.app.model.ImageName;
import com.app.util.AppUtils;
import com.fashion.applock.R;
import com.ixnotix.applock.BaseActivity;

import java.util.ArrayList;

/** The intruder photos, newest first, each with the app it was taken at and when. */
public class PhotoCaputreShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photocaptureshow);
        ArrayList<ImageItem> photos = AppUtils.loadVaultImages(true);
        // The empty-state text is shown, and the list is still given its empty adapter.
        if (photos.isEmpty()) {
            findViewById(R.id.txt_no_photos).setVisibility(View.VISIBLE);
        }
        ((ListView) findViewById(R.id.list_photos)).setAdapter(
                new ArrayAdapter<ImageItem>(this, R.layout.photocapture_item, photos) {
                    @Override
                    public View getView(int position, View row, ViewGroup parent) {
                        if (row == null) {
                            row = getLayoutInflater().inflate(R.layout.photocapture_item, parent, false);
                        }
                        ImageItem photo = getItem(position);
                        // The date part is parsed with Long.parseLong, so a non-numeric value
                        // would throw NumberFormatException while the row is drawn.
                        ImageName name = AppUtils.parseImageName(photo.name);
                        ((ImageView) row.findViewById(R.id.img_photo)).setImageBitmap(photo.bitmap);
                        ((TextView) row.findViewById(R.id.txt_app)).setText(
                                AppUtils.getAppLabel(getActivity(), name.key));
                        ((TextView) row.findViewById(R.id.txt_time)).setText(
                                AppUtils.formatRelativeTime(getActivity(), Long.parseLong(name.date)));
                        return row;
                    }
                });
    }
}
