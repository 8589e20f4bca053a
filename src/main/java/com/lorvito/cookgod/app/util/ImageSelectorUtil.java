/*
 * Connects the ISNav image picker to Glide and builds the picker's list configuration.
 */
package com.lorvito.cookgod.app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvito.cookgod.app.R;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

/**
 * Set-up of the image picker.
 */
public class ImageSelectorUtil {

    /** The picker shows its images with Glide. */
    public static void initIMSelector() {
        // The loader is registered on the ISNav singleton, so every picker opened afterwards shows
        // its images through this displayImage.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    /** Pick one image; needCrop: crop it (square avatar) before returning. */
    public static ISListConfig getDefaultISListConfig(Activity activity, boolean needCrop) {
        // Only needCrop and the title from resources are set; everything else keeps the library
        // builder's defaults. The activity is used only to read the title string.
        return new ISListConfig.Builder()
                .needCrop(needCrop)
                .title(activity.getString(R.string.image_select_title))
                .build();
    }
}
