/*
 * Shows one banner page. The banner library gets the page view once from createView and then calls
 * UpdateUI to fill it. Glide loads the ad's picture from adPath into the ImageView that is kept
 * between the two calls.
 */
package com.lorvito.cookgod.app.ui.recruit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBannerBean;

/**
 * One page of the home banner: the ad's picture.
 */
public class RecruitBannerAdapter implements Holder<RecruitBannerBean.BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and keeps the picture's proportions, cutting off
        // whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, RecruitBannerBean.BannerBean data) {
        Glide.with(context).load(data.adPath).into(imageView);
    }
}
