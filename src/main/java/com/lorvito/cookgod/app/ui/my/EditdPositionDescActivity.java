/*
 * Edits a position description for a caller started for a result. A non-empty extra fills the
 * field, and the save option in the title bar sends the trimmed text back under the same key with
 * RESULT_OK, then finishes.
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

public class EditdPositionDescActivity extends BaseActivity {

    public static final String INTENT_KEY_DESC="intent_key_desc";


    private TitleLayout titleLayout;

    private EditText descText;

    @Override
    protected int getLayoutId() {
        return R.layout.position_edit_desc;
    }

    @Override
    protected void initView() {
        titleLayout=(TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.position_desc));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));

        descText=(EditText)findViewById(R.id.desc_text);
        // The extra is read twice. A null or empty extra leaves the field blank and skips placing
        // the cursor.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_DESC))){
            descText.setText(getIntent().getStringExtra(INTENT_KEY_DESC));
            descText.setSelection(descText.getText().toString().trim().length());
        }

        titleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input after trimming is dropped with no message and no result, so the
                // caller keeps its old description.
                if(TextUtils.isEmpty(descText.getText().toString().trim())){
                    return;
                }
                Intent intent=EditdPositionDescActivity.this.getIntent();
                intent.putExtra(INTENT_KEY_DESC,descText.getText().toString().trim());
                EditdPositionDescActivity.this.setResult(RESULT_OK,intent);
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
