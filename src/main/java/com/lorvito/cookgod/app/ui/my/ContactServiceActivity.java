/*
 * Shows the customer-service screen and turns a tap on the phone row into a dial request. Nothing
 * is loaded in initData; the number comes from the layout's phone TextView.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

/**
 * 联系客服: the customer-service phone (a tap opens the dialer with it) and service hours.
 */
public class ContactServiceActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_service;
    }

    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.contact_service_title));

        phoneText = (TextView) findViewById(R.id.contact_service_phone);
        findViewById(R.id.contact_service_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the TextView at tap time, so whatever text it shows
                // follows "tel:"; ACTION_DIAL only fills in the dialer and places no call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText())));
            }
        });
    }

    @Override
    protected void initData() {

    }
}
