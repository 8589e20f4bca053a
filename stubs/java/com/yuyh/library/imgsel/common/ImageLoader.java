// Stand-in for ImageSelector (not served): how the picker shows an image file in an ImageView (the app supplies it).
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
