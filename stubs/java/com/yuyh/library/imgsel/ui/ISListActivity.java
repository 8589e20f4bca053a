// Stand-in for ImageSelector's list screen (not served): lists the device's jpg/png files; the chosen paths go back as "result".
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
    private static final int REQUEST_CAMERA = 1;

    private ISListConfig mConfig;
    private final List<File> mImages = new ArrayList<>();
    private final ArrayList<String> mChosen = new ArrayList<>();
    private File mPhoto;
    private TextView mConfirm;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(mConfig.title);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = new TextView(this);
        mConfirm.setPadding(pad, pad, pad, pad);
        mConfirm.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mChosen.isEmpty()) finishWith(mChosen);
            }
        });
        bar.addView(mConfirm);
        root.addView(bar);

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
        mAdapter = new ImageListAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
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

    private void onRowClick(int position) {
        if (mConfig.needCamera && position == 0) {
            mPhoto = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
            startActivityForResult(intent, REQUEST_CAMERA);
            return;
        }
        String path = ((File) mAdapter.getItem(position)).getAbsolutePath();
        if (!mConfig.multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
        } else if (mChosen.contains(path)) {
            mChosen.remove(path);
        } else if (mChosen.size() >= mConfig.maxNum) {
            Toast.makeText(this, "最多选择" + mConfig.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mChosen.add(path);
        }
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        mConfirm.setText("确定(" + mChosen.size() + "/" + mConfig.maxNum + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mPhoto.exists()) {
            ArrayList<String> one = new ArrayList<>();
            one.add(mPhoto.getAbsolutePath());
            finishWith(one);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) result.add(mConfig.needCrop ? cropSquare(path) : path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, result));
        finish();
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
        private int offset() {
            return mConfig.needCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mImages.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : mImages.get(position - offset());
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
            File image = (File) getItem(position);
            if (image == null) {
                name.setText("拍照");
            } else {
                ISNav.getInstance().getImageLoader().displayImage(ISListActivity.this, image.getAbsolutePath(), thumb);
                name.setText((mChosen.contains(image.getAbsolutePath()) ? "✓ " : "") + image.getName());
            }
            return row;
        }
    }
}
