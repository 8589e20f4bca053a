/*
 * Shows a fixed about screen with a resource title, whose only changing text is the app version.
 */
package com.lorvito.cookgod.app.ui.my;

import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.SystemInfo;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity{

    private TitleLayout titleLayout;

    private TextView versionCodeText;

    @Override
    protected int getLayoutId() {
        return R.layout.my_aboutus;
    }

    @Override
    protected void initView() {
        titleLayout=(TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.my_about_us));

        versionCodeText=(TextView)findViewById(R.id.version_code);
        // The version name and code are joined by a dot and passed into the resource's format, so
        // name 1.2 with code 5 fills the placeholder with 1.2.5.
        versionCodeText.setText(getResources().getString(R.string.my_aboutus_versioncode,SystemInfo.getVersionName()+"."+SystemInfo.getVersionCode()));

    }

    @Override
    protected void initData() {

    }
}
