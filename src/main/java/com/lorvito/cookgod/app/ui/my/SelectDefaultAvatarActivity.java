/*
 * Lets the user pick one of two built-in avatars and returns the chosen drawable resource id to
 * the caller. Tapping either image calls saveAvatar, which stores the id under
 * INTENT_KEY_AVATAR_ID in the launching intent, sets RESULT_OK and finishes. Pressing back instead
 * leaves the result at Android's default of RESULT_CANCELED.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class SelectDefaultAvatarActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.default_avatar1)
    ImageView image1;
    @BindView(R.id.default_avatar2)
    ImageView image2;

    /**
     * Result extra key; the value is an int drawable resource id, not a file path or URL.
     */
    public static final String INTENT_KEY_AVATAR_ID = "intent_key_avatar_id";


    @Override
    protected int getLayoutId() {
        return R.layout.my_select_default_avatar;
    }

    @Override
    protected void initView() {
        titleLayout.setTitleText(getResources().getString(R.string.person_info_select_avatar_title));
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar(R.drawable.avatar_man_ic);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar(R.drawable.avatar_woman_ic);
            }
        });
    }

    private void saveAvatar(int resId) {
        // Reuses the launching intent, so any extras the caller put in it are returned as well.
        Intent intent = getIntent();
        intent.putExtra(INTENT_KEY_AVATAR_ID, resId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {

    }
}
