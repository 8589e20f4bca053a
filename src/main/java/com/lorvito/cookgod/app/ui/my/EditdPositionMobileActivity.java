/*
 * Edits one mobile number. The field is prefilled from the launching intent's extra, and the title
 * bar's save button sends the trimmed text back to the caller with RESULT_OK, then closes the
 * screen. If the field is blank, the tap is ignored, so the screen stays open and no result is
 * set.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

public class EditdPositionMobileActivity extends BaseActivity {

    /**
     * The same key carries both the incoming number and the returned one, so the caller reads back
     * the extra it sent.
     */
    public static final String INTENT_KEY_MOBILE = "intent_key_mobile";//手机号

    //标题栏
    private TitleLayout titleLayout;

    //手机
    private EditText mobileText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
    }


    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.position_mobile));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));

        mobileText = (EditText) findViewById(R.id.mobile_text);

        // A missing extra comes back as null, which TextUtils.isEmpty treats as empty, so the
        // field stays blank.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_MOBILE))){
            mobileText.setText(getIntent().getStringExtra(INTENT_KEY_MOBILE));
            //光标移到文字末尾
            mobileText.setSelection(mobileText.getText().toString().trim().length());
        }

        titleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces alone count as empty, because the text is trimmed before the check.
                if(TextUtils.isEmpty(mobileText.getText().toString().trim())){
                    //手机为空时不保存
                    return ;
                }
                // Reusing the launching intent sends back every extra the caller passed, with only
                // the mobile value replaced.
                Intent intent = getIntent();
                intent.putExtra(INTENT_KEY_MOBILE, mobileText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.position_edit_mobile;
    }


    @Override
    protected void initData() {
    }

}
