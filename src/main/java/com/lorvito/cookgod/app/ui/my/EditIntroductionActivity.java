/*
 * Edits the introduction text for a caller waiting on a result. The intent extra fills the field,
 * and the save option in the title bar returns the trimmed text under the same key with RESULT_OK,
 * then finishes.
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

public class EditIntroductionActivity extends BaseActivity {

    public static final String INTENT_KEY_INTRODUCTION="intent_key_introduction";


    private TitleLayout titleLayout;

    /**
     * Holds only the incoming value; it is not updated as the user types and is not what gets
     * returned.
     */
    private String introduction;

    private EditText introductionText;

    @Override
    protected int getLayoutId() {
        return R.layout.person_edit_introduction;
    }

    @Override
    protected void initView() {
        titleLayout=(TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.person_introduction));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));

        introduction=getIntent().getStringExtra(INTENT_KEY_INTRODUCTION);
        introductionText=(EditText)findViewById(R.id.introduction_text);
        // Unlike the apply-count screen, the extra is set without an empty check. A missing extra
        // gives null, which a TextView shows as empty text, and the cursor then sits at 0.
        introductionText.setText(introduction);
        introductionText.setSelection(introductionText.getText().toString().trim().length());

        titleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is refused without any message, so the introduction cannot
                // be cleared from this screen.
                if(TextUtils.isEmpty(introductionText.getText().toString().trim())){
                    return;
                }
                // Reuses the starting intent as the result, which carries back any other extras it
                // already had.
                Intent intent=EditIntroductionActivity.this.getIntent();
                intent.putExtra(INTENT_KEY_INTRODUCTION,introductionText.getText().toString().trim());
                EditIntroductionActivity.this.setResult(RESULT_OK,intent);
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
