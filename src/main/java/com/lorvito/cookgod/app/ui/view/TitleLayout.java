/*
 * Title bar view in which every constructor ends in the three-argument one. That constructor
 * inflates R.layout.title_layout_inflate into this RelativeLayout, caches the return image, title,
 * option text and right image, and makes the return image close the hosting activity. Callers then
 * customise the four children through the getters or setTitleText.
 */
package com.lorvito.cookgod.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;

public class TitleLayout extends RelativeLayout {

    private ImageView mReturnImageView;

    private ImageView mRightImageView;

    private TextView mTitleTextView;

    private TextView mOptionTextView;

    /**
     * Chains through the two-argument constructor with a defStyle of 0, so inflation and wiring
     * still happen.
     */
    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this makes the lookups below find the children, and any id missing from
        // that layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.title_layout_inflate, this);
        mReturnImageView = (ImageView) findViewById(R.id.txt_return);
        mTitleTextView = (TextView) findViewById(R.id.text_title_content);
        mOptionTextView = (TextView) findViewById(R.id.title_ope);
        mRightImageView = (ImageView) findViewById(R.id.iv_right);

        mReturnImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a BaseActivity context is finished, so with any other context the click
                // does nothing.
                if (context instanceof BaseActivity){
                    ((BaseActivity)context).finish();
                }
            }
        });
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getReturnImageView() {
        return mReturnImageView;
    }

    public TextView getOptionTextView() {
        return mOptionTextView;
    }

    public void setTitleText(String mTitleText) {
        mTitleTextView.setText(mTitleText);
    }
}
