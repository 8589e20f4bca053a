// Stand-in for ImageSelector's list screen (not served): lists the device's jpg/png files; the chosen path goes back as "result".
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ISListActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    public static final String INTENT_RESULT = "result";

    private ISListConfig mConfig;
    private final List<File> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mConfig.title);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        // Images are found here by walking these folders, whereas the library's list screen reads
        // them from the device's media store.
        File[] roots = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getExternalFilesDir(null), getFilesDir()};
        for (File dir : roots) collect(dir);
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        ListView list = new ListView(this);
        list.setAdapter(new ImageListAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position).getAbsolutePath();
                ArrayList<String> result = new ArrayList<>();
                // The result here always holds exactly one path, whereas the library's screen can
                // return several paths when multi-select is set in its config.
                result.add(mConfig.needCrop ? cropSquare(path) : path);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, result));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) mImages.add(f);
        }
    }

    /** The centre square of the image, saved as a JPEG in the cache; the original path if it cannot be read or saved. */
    private String cropSquare(String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return path;
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    private class ImageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(ISListActivity.this);
            row.setPadding(size / 8, size / 8, size / 8, size / 8);
            ImageView thumb = new ImageView(ISListActivity.this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(ISListActivity.this);
            name.setPadding(size / 6, 0, 0, 0);
            row.addView(name);
            File image = mImages.get(position);
            ISNav.getInstance().getImageLoader().displayImage(ISListActivity.this, image.getAbsolutePath(), thumb);
            name.setText(image.getName());
            return row;
        }
    }
}
