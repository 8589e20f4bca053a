/*
 * Shows a swipeable pager of images whose paths come in an intent string list, starting at a given
 * position. goImageViewActivity packs the three extras and starts the screen for a result. With
 * the title shown, its option button returns RESULT_OK with the launch intent unchanged, including
 * the starting position rather than the page now on screen. The adapter caches each inflated page
 * view by position, drops it in destroyItem, and loads every page's image with Glide.
 */
package com.lorvito.cookgod.app.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.ui.view.TouchImageView;
import com.lorvito.cookgod.app.ui.view.TouchImageViewPager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看图片
 */
public class ImageViewActivity extends BaseActivity {

    /**
     * The value is an ArrayList of strings, read with getStringArrayListExtra, and each entry is
     * handed to Glide as the page's source.
     */
    public static final String INTENT_KEY_IMAGE_PATH = "intent_key_image_path";//图片集合
    public static final String INTENT_KEY_POSITION = "intent_key_position";//当前位置
    public static final String INTENT_KEY_ISSHOW_TITLE = "intent_key_isshow_title";//是否显示标题



    //标题栏
    @BindView(R.id.title_layout)
    TitleLayout mTitleLayout;

    //ViewPager
    @BindView(R.id.viewPager)
    TouchImageViewPager mViewPager;
    /**
     * Replaced by the intent list in initView; getCount reads its size.
     */
    private List<String> mAllDatas = new ArrayList<>();//所有的图片路径
    private int mCurrPosition;

    /**
     * Cache of page views keyed by pager position, filled in instantiateItem and cleared in
     * destroyItem.
     */
    private Map<Integer, View> mPageViews = new HashMap<>();
    private GuidePageAdapter mGuidPageAdapter;

    private boolean mIsShowTitle;

    @Override
    protected void initView() {
        mAllDatas = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGE_PATH);
        mCurrPosition = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);
        // Defaults to false, so the title bar is hidden unless the caller asks for it.
        mIsShowTitle = getIntent().getBooleanExtra(INTENT_KEY_ISSHOW_TITLE, false);
        if(mIsShowTitle){
            mTitleLayout.setTitleText("查看图片");
            mTitleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_delete));
            mTitleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            });
        }else{
            // GONE takes the title bar out of the layout, so the pager gets its space.
            mTitleLayout.setVisibility(View.GONE);
        }

        //监听页签切换
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mGuidPageAdapter = new GuidePageAdapter();
        mViewPager.setAdapter(mGuidPageAdapter);
        // Set after the adapter so the pager has items to move to; otherwise it opens on the first
        // page.
        mViewPager.setCurrentItem(mCurrPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_view;
    }

    @Override
    protected void initData() {
    }

    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAllDatas.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The int is boxed to an Integer key, so this removes by position key, not by map
            // index.
            mPageViews.remove(position);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public View instantiateItem(View container, int position) {
            View pageView = null;
            // A cached view is looked up only when the position is below the cache's size;
            // otherwise a new page is inflated.
            if (mPageViews != null && position < mPageViews.size()) {
                pageView = mPageViews.get(position);
            }
            if (pageView == null) {
                pageView = getLayoutInflater().inflate(R.layout.image_view_item, null);
            }
            TouchImageView imageView = (TouchImageView) pageView.findViewById(R.id.image);
            // The same drawable serves as both placeholder and error image, so a failed load looks
            // the same as one still in progress.
            Glide.with(ImageViewActivity.this).load(mAllDatas.get(position)).dontAnimate().placeholder(R.drawable.add_friend).error(R.drawable.add_friend).into(imageView);
            mPageViews.put(position, pageView);
            ((ViewPager) container).addView(pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the adapter reports a data
            // change.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Needs an Activity because the result comes back through startActivityForResult with
     * requestCode.
     */
    public static void goImageViewActivity(Activity context, ArrayList<String> imageUrls, int currentPosition, boolean isShowTitle, int requestCode){
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(INTENT_KEY_IMAGE_PATH, imageUrls);
        intent.putExtra(INTENT_KEY_POSITION, currentPosition);
        intent.putExtra(INTENT_KEY_ISSHOW_TITLE, isShowTitle);
        context.startActivityForResult(intent, requestCode);
    }
}
