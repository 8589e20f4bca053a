/*
 * Shows a form for publishing a job position and submits it to the server. When the view is set
 * up, it requests the picker data (profession, salary, experience and work age) and builds
 * parallel label lists for the wheel pickers. A wheel choice replaces the current bean. Welfare,
 * applicant count, description and mobile are edited in separate activities, and their values come
 * back through onActivityResult. Every change calls initData, which redraws all fields. Publishing
 * needs all eight values to be non-empty; on success the form is reset and a dialog either
 * notifies the host activity or opens the recruit records.
 */
package com.lorvito.cookgod.app.ui.publish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.my.EditApplyCountActivity;
import com.lorvito.cookgod.app.ui.my.EditdPositionDescActivity;
import com.lorvito.cookgod.app.ui.my.EditdPositionMobileActivity;
import com.lorvito.cookgod.app.ui.my.MyRecruitRecordsActivity;
import com.lorvito.cookgod.app.ui.my.WelfareActivity;
import com.lorvito.cookgod.app.ui.view.CustomDialog;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.lorvito.cookgod.app.util.Util;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishPositionFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Request codes handed to MainActivity.request as the what value: REQUEST_GET_DATA_WHAT tags
     * the picker-data load in getDataType and REQUEST_PUBLISH_POSITION_WHAT tags the submission in
     * saveInfo.
     */
    private static final int REQUEST_PUBLISH_POSITION_WHAT = 2;
    private static final int REQUEST_GET_DATA_WHAT = 1;
    private static final int REQUEST_GET_DETAIL_WHAT = 3;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @BindView(R.id.position_name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.position_salary_layout)
    LinearLayout salaryLayout;
    @BindView(R.id.position_welfare_layout)
    LinearLayout welfareLayout;
    @BindView(R.id.position_apply_count_layout)
    LinearLayout applyCountLayout;
    @BindView(R.id.position_experience_require_layout)
    LinearLayout experienceRequireLayout;
    @BindView(R.id.position_desc_layout)
    LinearLayout descLayout;
    @BindView(R.id.position_mobile_layout)
    LinearLayout mobileLayout;
    @BindView(R.id.position_age_layout)
    LinearLayout ageLayout;

    @BindView(R.id.position_name)
    TextView nameText;
    @BindView(R.id.position_salary)
    TextView salaryText;
    @BindView(R.id.position_welfare)
    TextView welfareText;
    @BindView(R.id.position_apply_count)
    TextView applyCountText;
    @BindView(R.id.position_experience_require)
    TextView experReqText;
    @BindView(R.id.position_desc)
    TextView descText;
    @BindView(R.id.position_mobile)
    TextView mobileText;
    @BindView(R.id.position_age)
    TextView ageText;
    @BindView(R.id.publish_position)
    TextView publishPosition;

    /**
     * Welfare selection as returned by WelfareActivity. The ids are sent to the server and passed
     * back to WelfareActivity to preselect, while the names are only displayed. Both start as
     * empty strings, so publishing is blocked until a welfare result comes back.
     */
    private String welfaredSelectedIds="";
    private String welfaredSelectedNames="";
    /**
     * These start as null, and mobile is filled in initView. TextUtils.isEmpty treats null like an
     * empty string, so the publish check also blocks until they are set.
     */
    private String applyCount;
    private String desc;
    private String mobile;

    /**
     * Host activity, cast in onAttach. It is called when the user leaves the success dialog
     * through the button labelled by btn_cancel.
     */
    private PublishSuccessCallBack publishSuccessCallBack;

    public interface PublishSuccessCallBack{
        void onPublishSuccessDo();
    }


    /**
     * Server lists for the wheel pickers, replaced wholesale by getDataType's response. They
     * become null if the response lacks a list, which is why every use checks for null first.
     */
    private ArrayList<TypeResponseBean.ProfessionBean> professionList = new ArrayList<>();
    private ArrayList<TypeResponseBean.SalaryBean> salaryList = new ArrayList<>();
    private ArrayList<TypeResponseBean.ExperBean> experList = new ArrayList<>();
    private ArrayList<TypeResponseBean.WorkAgeBean> ageList = new ArrayList<>();
    /**
     * Current selections. They start as empty beans whose id is unset, so the publish check fails
     * until each is picked; a picker choice replaces the whole bean with the list element.
     */
    private TypeResponseBean.ProfessionBean mCurrProfession = new TypeResponseBean.ProfessionBean();
    private TypeResponseBean.SalaryBean mCurrSalary = new TypeResponseBean.SalaryBean();
    private TypeResponseBean.ExperBean mCurrExper = new TypeResponseBean.ExperBean();
    private TypeResponseBean.WorkAgeBean mCurrAge = new TypeResponseBean.WorkAgeBean();

    private ArrayList<TypeResponseBean.WelfaredBean> welfaredList = new ArrayList<>();

    /**
     * Display labels for the wheels, kept index-aligned with the bean lists above. Entry i here is
     * the name of element i there, so the wheel's which index can be used directly on the bean
     * list.
     */
    private ArrayList<String> professionContentList = new ArrayList<>();
    private ArrayList<String> salaryContentList = new ArrayList<>();
    private ArrayList<String> experContentList = new ArrayList<>();
    private ArrayList<String> ageContentList = new ArrayList<>();

    /**
     * Paints the host activity's window background before handing view creation to BaseFragment.
     * The colour applies to the whole activity window, not only this fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object getContentLayout() {
        // Layout resource that BaseFragment uses for this fragment's content.
        return R.layout.my_publish_position;
    }

    /**
     * Precondition: the host activity must implement PublishSuccessCallBack, or the cast throws
     * ClassCastException at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        publishSuccessCallBack = (PublishSuccessCallBack) getActivity();
    }

    @Override
    protected void initView(View view) {
        // Starts the picker-data request before wiring the views. Until its response arrives the
        // bean lists are empty, so taps on the four wheel rows do nothing. The mobile number is
        // prefilled from the account, so that field can pass the publish check without being
        // edited.
        getDataType();

        titleLayout.setTitleText(getResources().getString(R.string.position_publish));
        titleLayout.getReturnImageView().setVisibility(View.GONE);
        mobile = AccountManager.getInstance().getMobile();

        nameLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        applyCountLayout.setOnClickListener(this);
        experienceRequireLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        publishPosition.setOnClickListener(this);
    }

    /**
     * Copies all eight form values into their text views at once. Every change path calls this
     * instead of updating a single field, so the screen always mirrors the fields.
     */
    private void initData() {
        nameText.setText(mCurrProfession.professionName);
        salaryText.setText(mCurrSalary.wagesName);
        welfareText.setText(welfaredSelectedNames);
        applyCountText.setText(applyCount);
        experReqText.setText(mCurrExper.experienceTime);
        ageText.setText(mCurrAge.workAges);
        descText.setText(desc);
        mobileText.setText(mobile);
    }

    public static final String INTENT_TYPE_CREATE = "intent_type_create";
    public static final String INTENT_TYPE_EDIT = "intent_type_edit";

    public static final String INTENT_KEY_POSITION_ID = "intent_key_position_id";
    public static final String INTENT_KEY_TYPE = "intent_key_type";

    /**
     * Request codes for the editor activities, matched again in onActivityResult; they must stay
     * distinct from one another.
     */
    public static final int INTENT_RESULT_APPLYCOUNT = 0;
    public static final int INTENT_RESULT_DESC = 1;
    public static final int INTENT_RESULT_MOBILE = 2;
    public static final int INTENT_RESULT_WELFARE = 3;

    /**
     * Dispatches row taps: the four list-backed rows open a bottom wheel, the other rows start an
     * editor activity for a result, and the publish button validates and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.position_name_layout:
                // The wheel opens on the current profession's position in the list, found by id;
                // with no selection yet, or an id no longer in the list, it opens at 0. Example:
                // if mCurrProfession.id equals professionList.get(2).id, positionSelected becomes
                // 2.
                int positionSelected = 0;
                // Skipped entirely while the list is null or empty, for example before
                // getDataType's response, so no wheel is shown.
                if(professionList!=null && professionList.size()!=0){
                    if(!TextUtils.isEmpty(mCurrProfession.id)){
                        for(int i=0;i<professionList.size();i++){
                            if(mCurrProfession.id.equals(professionList.get(i).id)){
                                positionSelected = i;
                                break;
                            }
                        }
                    }

                    Util.alertBottomWheelOption(getActivity(),
                            professionContentList,
                            positionSelected,
                            getResources().getString(R.string.position_name),
                            new Util.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int which) {
                                    // which indexes professionContentList, and because that list
                                    // is built in the same order, the same index picks the
                                    // matching bean.
                                    mCurrProfession = professionList.get(which);
                                    initData();
                                }
                            });
                }
                break;
            case R.id.position_salary_layout:
                // Same id lookup as the profession row, matched by salary id.
                int salarySelected = 0;
                if(salaryList!=null && salaryList.size()!=0){
                    if(!TextUtils.isEmpty(mCurrSalary.id)){
                        for(int i=0;i<salaryList.size();i++){
                            if(mCurrSalary.id.equals(salaryList.get(i).id)){
                                salarySelected = i;
                                break;
                            }
                        }
                    }

                    Util.alertBottomWheelOption(getActivity(),
                            salaryContentList,
                            salarySelected,
                            getResources().getString(R.string.position_salary),
                            new Util.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int which) {
                                    mCurrSalary = salaryList.get(which);
                                    initData();
                                }
                            });
                }
                break;
            case R.id.position_welfare_layout:
                // The current welfare ids go along so WelfareActivity can show them as selected;
                // the result arrives under INTENT_RESULT_WELFARE.
                Intent welfareIntent = new Intent(getActivity(), WelfareActivity.class);
                welfareIntent.putExtra("intent_key_selected_ids",welfaredSelectedIds);
                startActivityForResult(welfareIntent,INTENT_RESULT_WELFARE);
                break;
            case R.id.position_apply_count_layout:
                // Passes the current count, which is null before the first edit.
                Intent applyCountIntent = new Intent(getActivity(),EditApplyCountActivity.class);
                applyCountIntent.putExtra("intent_key_applycount", applyCount);
                startActivityForResult(applyCountIntent,INTENT_RESULT_APPLYCOUNT);
                break;
            case R.id.position_experience_require_layout:
                // Same id lookup and wheel as above, applied to the experience list.
                int experSelected = 0;
                if(experList!=null && experList.size()!=0){
                    if(!TextUtils.isEmpty(mCurrExper.id)){
                        for(int i=0;i<experList.size();i++){
                            if(mCurrExper.id.equals(experList.get(i).id)){
                                experSelected = i;
                                break;
                            }
                        }
                    }

                    Util.alertBottomWheelOption(getActivity(),
                            experContentList,
                            experSelected,
                            getResources().getString(R.string.position_experience_require),
                            new Util.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int which) {
                                    mCurrExper = experList.get(which);
                                    initData();
                                }
                            });
                }
                break;
            case R.id.position_mobile_layout:
                Intent mobileIntent = new Intent(getActivity(),EditdPositionMobileActivity.class);
                mobileIntent.putExtra("intent_key_mobile", mobile);
                startActivityForResult(mobileIntent,INTENT_RESULT_MOBILE);
                break;
            case R.id.position_desc_layout:
                Intent descIntent = new Intent(getActivity(),EditdPositionDescActivity.class);
                descIntent.putExtra("intent_key_desc", desc);
                startActivityForResult(descIntent,INTENT_RESULT_DESC);
                break;
            case R.id.position_age_layout:
                // Same pattern for work age; the chosen bean's workAges becomes the displayed
                // text.
                int ageSelected = 0;
                if(ageList!=null && ageList.size()!=0){
                    if(!TextUtils.isEmpty(mCurrAge.id)){
                        for(int i=0;i<ageList.size();i++){
                            if(mCurrAge.id.equals(ageList.get(i).id)){
                                ageSelected = i;
                                break;
                            }
                        }
                    }

                    Util.alertBottomWheelOption(getActivity(),
                            ageContentList,
                            ageSelected,
                            getResources().getString(R.string.position_age),
                            new Util.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int which) {
                                    mCurrAge = ageList.get(which);
                                    initData();
                                }
                            });
                }
                break;
            case R.id.publish_position:
                // All eight values must be non-empty. The four picker rows are checked by the id
                // of the selected bean, the rest by their string value. If any one is missing, the
                // person_info_notnull toast is shown and nothing is sent.
                if(!TextUtils.isEmpty(mCurrProfession.id) && !TextUtils.isEmpty(mCurrSalary.id) && !TextUtils.isEmpty(welfaredSelectedIds) && !TextUtils.isEmpty(applyCount)
                        && !TextUtils.isEmpty(mCurrExper.id) && !TextUtils.isEmpty(mCurrAge.id) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(mobile)){
                    saveInfo();
                }else{
                    ToastUtil.showShort(getActivity(),getResources().getString(R.string.person_info_notnull));
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a data intent changes anything, so backing out of an editor keeps
        // the previous value. Each editor returns its value under the same key it was started
        // with, and welfare returns both ids and names.
        if(resultCode==Activity.RESULT_OK && data!=null){
            switch (requestCode){
                case INTENT_RESULT_APPLYCOUNT:
                    applyCount = data.getStringExtra("intent_key_applycount");
                    initData();
                    break;
                case INTENT_RESULT_DESC:
                    desc = data.getStringExtra("intent_key_desc");
                    initData();
                    break;
                case INTENT_RESULT_MOBILE:
                    mobile = data.getStringExtra("intent_key_mobile");
                    initData();
                    break;
                case INTENT_RESULT_WELFARE:
                    welfaredSelectedIds = data.getStringExtra("intent_key_selected_ids");
                    welfaredSelectedNames =  data.getStringExtra("intent_key_selected_names");
                    initData();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Loads all picker data in one POST with codeType BASE_DATA_TYPE_ALL, using the host's request
     * method, so the host must be MainActivity for the cast to hold. On a successful bean it swaps
     * in the four lists and rebuilds the label lists; otherwise the lists keep their previous
     * contents.
     */
    private void getDataType(){
        JavaBeanRequest<TypeResponseBean> request = new JavaBeanRequest<>(HttpUrl.GET_BASE_DATA, RequestMethod.POST, TypeResponseBean.class);

        HashMap<String,String> map = new HashMap<>();
        map.put("ss", AccountManager.getInstance().getSS());
        map.put("codeType",Constants.BASE_DATA_TYPE_ALL);
        ((MainActivity)getActivity()).request(REQUEST_GET_DATA_WHAT, request, map, new HttpListener<TypeResponseBean>() {
            @Override
            public void onSucceed(int what, Response<TypeResponseBean> response) {
                TypeResponseBean bean = response.get();
                if(bean!=null && bean.isSuccess()){
                    professionList = bean.professionList;
                    salaryList = bean.wagesList;
                    experList = bean.workExperienceList;
                    ageList = bean.workAgeList;
                    welfaredList = bean.welfareInfoList;
                    // Labels are cleared before refilling, so a repeated response rebuilds them
                    // instead of appending a second copy; they stay the same list objects.
                    professionContentList.clear();
                    salaryContentList.clear();
                    experContentList.clear();
                    ageContentList.clear();
                    // A null or empty list leaves its label list empty, so that row's wheel will
                    // not open.
                    if(professionList!=null && professionList.size()!=0){
                        for(int i=0;i<professionList.size();i++){
                            professionContentList.add(professionList.get(i).professionName);
                        }
                    }

                    if(salaryList!=null && salaryList.size()!=0){
                        for(int i=0;i<salaryList.size();i++){
                            salaryContentList.add(salaryList.get(i).wagesName);
                        }
                    }

                    if(experList!=null && experList.size()!=0){
                        for(int i=0;i<experList.size();i++){
                            experContentList.add(experList.get(i).experienceTime);
                        }
                    }

                    if(ageList!=null && ageList.size()!=0){
                        for(int i=0;i<ageList.size();i++){
                            ageContentList.add(ageList.get(i).workAges);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<TypeResponseBean> response) {

            }
        },false,true);
    }

    /**
     * Sends the form as one POST. It is called only after onClick's check, so every value here is
     * non-empty and applyCount+"" sends the count text unchanged. recruitId is always an empty
     * string from this form.
     */
    private void saveInfo(){
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.PUBLISH_POSITION, RequestMethod.POST, BaseBean.class);

        HashMap<String,String> map = new HashMap<>();
        map.put("ss",AccountManager.getInstance().getSS());
        map.put("recruitId", "");
        map.put("professionId", mCurrProfession.id);
        map.put("wagesId", mCurrSalary.id);
        map.put("welfareId", welfaredSelectedIds);
        map.put("recruitNumber",applyCount+"");
        map.put("experienceId", mCurrExper.id);
        map.put("agesId", mCurrAge.id);
        map.put("positionDesc", desc);
        map.put("contactNumber", mobile);

        ((MainActivity)getActivity()).request(REQUEST_PUBLISH_POSITION_WHAT, request, map, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                Log.i("saveInfo","response: "+response);
                BaseBean bean = response.get();
                if(bean!=null){

                    // On success it shows a dialog with two exits and resets the form. On an
                    // unsuccessful bean it toasts the server's msg, and the form keeps its values
                    // for another try.
                    if(bean.isSuccess()){
                        new CustomDialog.Builder(getActivity())
                                .setTitle("发布职位")
                                .setMessage("您发布职位已提交成功！请在“我的招聘记录”查看审核进度。")
                                .setPositiveButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        publishSuccessCallBack.onPublishSuccessDo();
                                    }
                                }).setNegativeButton(getString(R.string.btn_confirm), (dialog, which) -> {
                                    dialog.dismiss();
                                    startActivity(new Intent(getActivity(), MyRecruitRecordsActivity.class));
                                }).create().show();
                        //数据清空，这样的话，返回分发状态就会重置表单
                        mCurrProfession = new TypeResponseBean.ProfessionBean();
                        mCurrSalary = new TypeResponseBean.SalaryBean();
                        welfaredSelectedIds="";
                        welfaredSelectedNames="";
                        applyCount="";
                        mCurrExper = new TypeResponseBean.ExperBean();
                        mCurrAge = new TypeResponseBean.WorkAgeBean();
                        desc="";
                        // The mobile is reloaded from the account rather than cleared, so the next
                        // form starts prefilled just as in initView.
                        mobile= AccountManager.getInstance().getMobile();
                        // The reset runs right after show() returns, so the fields are already
                        // blank behind the dialog.
                        initData();
                    }else {
                        ToastUtil.showShort(getActivity(),bean.msg);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        },false,true);
    }
}
