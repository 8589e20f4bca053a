/*
 * Settings screen with three actions: clearing stored preferences, opening ChangeMobileActivity,
 * and quitting. Views are looked up by id in initView rather than through bound fields. The
 * account type from AccountManager decides whether the change-phone row is visible. Quitting
 * clears push tags and preferences, then finishes with RESULT_OK so the caller can tell that quit
 * was chosen.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.SharePreferenceManager;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView clearText;
    private TextView changePhoneText;
    private TextView quitText;
    private TitleLayout titleLayout;
    private LinearLayout changePhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window background with a fixed color after super.onCreate has set up the
        // window.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_setting;
    }

    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.setting_title));
        clearText = (TextView) findViewById(R.id.setting_clear);
        changePhoneText = (TextView) findViewById(R.id.setting_change_phone);
        quitText = (TextView) findViewById(R.id.setting_quit);
        changePhoneLayout = (LinearLayout) findViewById(R.id.setting_change_phone_layout);
        clearText.setOnClickListener(this);
        changePhoneText.setOnClickListener(this);
        quitText.setOnClickListener(this);

        // Personal accounts hide the change-phone row and business accounts show it; any other
        // type leaves the visibility set by the layout.
        if (Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())) {
            changePhoneLayout.setVisibility(View.GONE);
        } else if (Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())) {
            changePhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three rows and dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.setting_clear:
                SharePreferenceManager.clear(this);
                break;
            case R.id.setting_change_phone:
                Intent intent = new Intent(this, ChangeMobileActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_quit:
                // Quitting also clears the JPush tags, while the clear row only wipes the stored
                // preferences.
                JPushInterface.cleanTags(this, 100);
                SharePreferenceManager.clear(this);
                // The result carries the launching intent unchanged; RESULT_OK alone is the
                // signal.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }
}
