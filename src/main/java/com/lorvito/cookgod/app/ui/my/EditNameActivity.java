/*
 * Edits the person name for a caller expecting a result. The name extra fills the field, and
 * saving returns the trimmed name under the same key with RESULT_OK before finishing.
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
import com.lorvito.cookgod.app.util.ToastUtil;

public class EditNameActivity extends BaseActivity {

    public static final String INTENT_KEY_NAME="intent_key_name";


    private TitleLayout titleLayout;

    private String name;

    private EditText nameText;

    @Override
    protected int getLayoutId() {
        return R.layout.person_edit_name;
    }

    @Override
    protected void initView() {
        titleLayout=(TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.person_name));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));

        name=getIntent().getStringExtra(INTENT_KEY_NAME);
        nameText=(EditText) findViewById(R.id.name_text);
        nameText.setText(name);
        // The cursor goes to the trimmed length, which never exceeds the real length, so an extra
        // of "ab " puts it at 2, before the trailing space.
        nameText.setSelection(nameText.getText().toString().trim().length());

        titleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other edit screens, an empty name is reported with a toast instead of
                // being ignored without a message; in both cases the screen stays open.
                if(TextUtils.isEmpty(nameText.getText().toString().trim())){
                    ToastUtil.showShort(EditNameActivity.this,getResources().getString(R.string.person_name_notnull));
                    return;
                }
                // The result reuses the launching intent, so its other extras travel back too.
                // Pressing back instead sets no result here.
                Intent intent=EditNameActivity.this.getIntent();
                intent.putExtra(INTENT_KEY_NAME,nameText.getText().toString().trim());
                EditNameActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
    }

    @Override
    protected void initData() {

    }

}
