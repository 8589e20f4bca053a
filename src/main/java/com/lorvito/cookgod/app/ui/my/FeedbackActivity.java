/*
 * Lets the user send feedback. On create it fetches the feedback types from the server, fills two
 * lists that run in the same order (type beans and their names), selects the first type and shows
 * its name through initData. Tapping the type area opens a bottom wheel picker that starts on the
 * current type, and the chosen bean becomes mCurrFeedback. Save needs a description that is not
 * blank, then posts the current type id, the trimmed text and the session value. On success the
 * screen closes; otherwise the server's message is shown as a toast.
 */
package com.lorvito.cookgod.app.ui.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.Util;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈与建议
 */
public class FeedbackActivity extends BaseActivity{

    /**
     * Both the type request and the feedback post use this same what code.
     */
    private final static int REQUEST_GET_TYPE_WHAT = 1;//网络请求

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;//标题栏

    @BindView(R.id.type_layout)
    LinearLayout typeLayout;//类型选择区域

    @BindView(R.id.type_text)
    TextView typeText;//类型
    @BindView(R.id.feedback_desc)
    EditText desc;//描述

    /**
     * Replaced by the server's list once types load; it may be null if the server sent none.
     */
    private ArrayList<TypeResponseBean.FeedbackBean> feedbackList = new ArrayList<>();//类型集合
    /**
     * Names sit at the same indexes as feedbackList, so a picker index also selects the matching
     * bean.
     */
    private ArrayList<String> feedbackContentList = new ArrayList<>();//类型名称集合
    /**
     * Starts as an empty bean, so initData and the picker lookup have an object before any type
     * arrives.
     */
    private TypeResponseBean.FeedbackBean mCurrFeedback = new  TypeResponseBean.FeedbackBean();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
        // Types are fetched once per creation, and nothing else in the screen reloads them.
        getDataType();
    }



    @Override
    protected void initView() {

        titleLayout.setTitleText(getResources().getString(R.string.my_feedback));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));
        titleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is checked; the type is sent as it stands.
                if(TextUtils.isEmpty(desc.getText().toString().trim())){
                    ToastUtil.shortToast(FeedbackActivity.this,getResources().getString(R.string.my_feedback_desc_notnull));
                }else{
                    addFeedback();
                }
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until types load, taps on the type area do nothing.
                if(feedbackList == null || feedbackList.size() == 0){

                }else {
                    // Falls back to 0 when the current id is empty or matches nothing. Example:
                    // with ids [a, b, c] and current b, the loop stops at i = 1 and the wheel
                    // opens on the second name.
                    int currIndex = 0;//当前选中Index
                    for (int i = 0; i < feedbackList.size(); i++) {
                        if(!TextUtils.isEmpty(mCurrFeedback.id) && mCurrFeedback.id.equals(feedbackList.get(i).id)){
                            currIndex = i;
                            break;
                        }
                    }
                    Util.alertBottomWheelOption(FeedbackActivity.this, feedbackContentList, currIndex, getResources().getString(R.string.position_age), new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int checkedPos) {
                            // checkedPos indexes feedbackList, because the names were added in the
                            // same order.
                            mCurrFeedback = feedbackList.get(checkedPos);
                            // initData only refreshes the type label.
                            initData();
                        }
                    });
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_feedback;
    }

    @Override
    protected void initData() {
        typeText.setText(mCurrFeedback.fbType);
    }


    /**
     * 得到类型
     */
    private void getDataType() {
        JavaBeanRequest<TypeResponseBean> request = new JavaBeanRequest<TypeResponseBean>(HttpUrl.GET_BASE_DATA, RequestMethod.POST, TypeResponseBean.class);
        HashMap<String, String> hashMap = new HashMap<>();
        // codeType picks the feedback category of base data; ss is the session value from
        // AccountManager.
        hashMap.put("ss", AccountManager.getInstance().getSS());
        hashMap.put("codeType", Constants.BASE_DATA_TYPE_FEEDBACK);
        request(REQUEST_GET_TYPE_WHAT, request, hashMap, new HttpListener<TypeResponseBean>() {
            @Override
            public void onSucceed(int what, Response<TypeResponseBean> response) {
                TypeResponseBean typeResponseBean = response.get();
                if (typeResponseBean != null && typeResponseBean.isSuccess()) {
                    feedbackList = typeResponseBean.feedBackTypeList;//拿到类型集合
                    // An empty or null list leaves mCurrFeedback as the initial empty bean and the
                    // name list empty.
                    if (feedbackList != null && feedbackList.size() > 0) {
                        for (int i=0; i<feedbackList.size(); i++){
                            feedbackContentList.add(feedbackList.get(i).fbType);
                        }
                        // The first type is the default selection.
                        mCurrFeedback = feedbackList.get(0);
                        initData();
                    }
                }
            }

            // On failure nothing is shown, and the type area stays inert.
            @Override
            public void onFailed(int what, Response<TypeResponseBean> response) {

            }
        }, false, true);
    }


    /**
     * 反馈
     */
    private void addFeedback() {
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(HttpUrl.ADD_FEEDBACK, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ss", AccountManager.getInstance().getSS());
        // If types never loaded, this is the id of the initial empty bean.
        hashMap.put("type", mCurrFeedback.id);
        hashMap.put("content", desc.getText().toString().trim());
        request(REQUEST_GET_TYPE_WHAT, request, hashMap, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                Log.i("addFeedback", "response: " + response);
                BaseBean bean = response.get();
                if (bean != null) {
                    if(bean.isSuccess()){
                        // Closes without setting a result.
                        finish();
                    }else{
                        // The screen stays open with the text kept, so the user can try again.
                        ToastUtil.shortToast(FeedbackActivity.this,bean.msg);
                    }
                }
            }

            // A network failure is silent and the screen stays open.
            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, false, true);
    }
}
