// Stand-in for me.iwf.photopicker.PhotoPickerActivity (PhotoPicker), which no registry serves: a grid of the
// device's images (MediaStore), newest first; a tap checks or unchecks one, up to the count asked for; "完成"
// returns RESULT_OK with their paths (PhotoPicker.KEY_SELECTED_PHOTOS), or RESULT_CANCELED when none is checked.
// Its layouts are photopicker_*.xml among the stand-in resources under stubs/res (hence com.gj.base.lib.R).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gj.base.lib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows one flat grid of every image on the device, with no album chooser, camera cell
 * or full-screen preview such as the PhotoPicker library's own picker offers.
 */
public class PhotoPickerActivity extends Activity {
    private final List<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_activity);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?", showGif ? null : new String[]{"image/gif"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.photopicker_item, parent, false);
                }
                String path = photos.get(position);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop()
                        .into((ImageView) convertView.findViewById(R.id.photopicker_image));
                ((CheckBox) convertView.findViewById(R.id.photopicker_check)).setChecked(selected.contains(path));
                return convertView;
            }
        };
        GridView grid = findViewById(R.id.photopicker_grid);
        grid.setEmptyView(findViewById(R.id.photopicker_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = photos.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            } else {
                selected.add(path);
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.photopicker_done).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            }
            finish();
        });
    }
}
