/*
 * Shows and edits the signed-in user's profile, then saves it to the server, with more fields for
 * personal accounts than for business ones. Two requests run from onCreate: getUserInfo fills
 * infoBean and the area lists, and getDataType fills the salary, job and experience choices. Each
 * editor (sub-activity, wheel, popup or area picker) writes into infoBean and calls initData,
 * which redraws every field from it. A new avatar is uploaded first and its returned URL stored in
 * infoBean, so the save request sends only that URL. After a successful save the nickname and
 * avatar also go to the JMessageClient profile, and the activity may move on to the next screen.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.SharePreferenceManager;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.my.bean.City;
import com.lorvito.cookgod.app.ui.my.bean.UploadFileResponseData;
import com.lorvito.cookgod.app.ui.my.bean.UserInfoResponseBean;
import com.lorvito.cookgod.app.ui.view.AYCircleImageView;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.AreaUtil;
import com.lorvito.cookgod.app.util.ImageSelectorUtil;
import com.lorvito.cookgod.app.util.PermissionUtil;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.lorvito.cookgod.app.util.Util;
import com.bumptech.glide.Glide;
import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 完善个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Boolean extra read in onCreate; it defaults to false when absent. False hides the return
     * icon and, after a successful save, sends the user on to MainActivity or the auth screen.
     * True shows the icon and only closes this screen.
     */
    public static final String INTENT_KEY_ISSHOW_BACK = "intent_key_isshow_back";


    /**
     * What-codes that tell the base request() calls apart; each network call below passes its own
     * code.
     */
    private final static int REQUEST_GET_USERINFO_WHAT      = 0x01;
    private final static int REQUEST_GET_DATA_WHAT          = 0x02;
    private final static int REQUEST_UPLOAD_AVATAR_WHAT     = 0x03;
    private final static int REQUEST_MODIFY_USERINFO_WHAT   = 0x04;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. INTENT_RESULT_AVATAR
     * is 0 and goes to the image selector; INTENT_RESULT_DEFAULT_AVATAR goes to
     * SelectDefaultAvatarActivity.
     */
    private final static int INTENT_RESULT_AVATAR                   = 0x000;
    private final static int INTENT_RESULT_NAME                     = 0x001;
    private final static int INTENT_RESULT_INTRODUCTION             = 0x002;
    private final static int INTENT_RESULT_DEFAULT_AVATAR           = 0x003;


    private LinearLayout avatarLayout;
    private LinearLayout nameLayout;
    private LinearLayout sexlayout;
    private LinearLayout birthLayout;
    private LinearLayout addressLayout;
    private LinearLayout introductionLayout;
    private LinearLayout applyJobLayout;
    private LinearLayout salaryLayout;
    private LinearLayout workExperLayout;
    private LinearLayout personInfoLayout;


    private AYCircleImageView avatar;
    private TextView nameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView addressText;
    private TextView applyJobText;
    private TextView introductionText;
    private TextView salaryText;
    private TextView workexperText;

    private TitleLayout titleLayout;

    private OptionsPickerView areaPickerView;

    private boolean isShowBack;

    /**
     * Starts as an empty bean so initData and the click handlers can read its fields before
     * getUserInfo replaces it with the server copy. All edits are made here and only reach the
     * server in saveInfo.
     */
    private UserInfoResponseBean.UserInfoBean infoBean = new UserInfoResponseBean.UserInfoBean();
    /**
     * Province, city and district lists are nested by index: cityList.get(p) holds the cities of
     * province p, and districtList.get(p).get(c) the districts of that city. The area picker
     * depends on this alignment.
     */
    private ArrayList<City> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<City>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<City>>> districtList = new ArrayList<>();
    /**
     * Each bean list is paired with a label list built in the same order, so an index picked on
     * the wheel indexes straight back into the bean list.
     */
    private ArrayList<TypeResponseBean.SalaryBean> salaryList = new ArrayList<>();
    private ArrayList<String> salaryContentList = new ArrayList<>();
    private ArrayList<TypeResponseBean.ProfessionBean> positionList = new ArrayList<>();
    private ArrayList<String> positionContentList = new ArrayList<>();
    private ArrayList<TypeResponseBean.ExperBean> experList = new ArrayList<>();
    private ArrayList<String> experContentList = new ArrayList<>();

    /**
     * Local file of the avatar being uploaded: either a gallery pick or a default avatar written
     * to external storage. saveInfo also reads it to decide whether to push the avatar to
     * JMessageClient.
     */
    private String avatarPath;
    /**
     * Kept in a field so the permission callback can save the chosen default avatar after storage
     * access is granted.
     */
    private int defaultAvatarId;
    /**
     * True only when avatarPath is a file this activity wrote itself, so onDestroy deletes it;
     * gallery picks are never deleted.
     */
    private boolean isDeleteAvatar = false;



    @Override
    protected int getLayoutId() {
        return R.layout.my_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleLayout is used just below, so initView must already have assigned it by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color._f0f0f7))
        );

        // Missing extra gives false, which means the first-fill flow without a back button.
        isShowBack = getIntent().getBooleanExtra(INTENT_KEY_ISSHOW_BACK,false);

        if(isShowBack){
            titleLayout.getReturnImageView().setVisibility(View.VISIBLE);
        }else {
            titleLayout.getReturnImageView().setVisibility(View.GONE);
        }

        // Both requests start together and their replies may arrive in either order. Pickers that
        // need getDataType's lists return early while those lists are still empty.
        getUserInfo();
        getDataType();

    }


    @Override
    protected void initView() {


        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.person_info_title));
        titleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_save));


        avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        sexlayout = (LinearLayout) findViewById(R.id.sex_layout);
        birthLayout = (LinearLayout) findViewById(R.id.birthday_layout);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        introductionLayout = (LinearLayout) findViewById(R.id.introduction_layout);
        applyJobLayout = (LinearLayout) findViewById(R.id.applyjob_layout);
        salaryLayout = (LinearLayout) findViewById(R.id.salary_layout);
        workExperLayout = (LinearLayout) findViewById(R.id.workexper_layout);
        personInfoLayout = (LinearLayout) findViewById(R.id.person_info_layout);


        avatar = (AYCircleImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        sexText = (TextView) findViewById(R.id.sex);
        birthdayText = (TextView) findViewById(R.id.birthday);
        addressText = (TextView) findViewById(R.id.address);
        applyJobText = (TextView) findViewById(R.id.applyjob);
        introductionText = (TextView) findViewById(R.id.introduction);
        salaryText = (TextView) findViewById(R.id.salary);
        workexperText = (TextView) findViewById(R.id.workexper);


        titleLayout.getOptionTextView().setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexlayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        introductionLayout.setOnClickListener(this);
        applyJobLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        workExperLayout.setOnClickListener(this);
        avatar.setOnClickListener(this);

        // A type that is neither personal nor business leaves the section at its layout default.
        if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
            personInfoLayout.setVisibility(View.VISIBLE);
        }else if(Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())){
            personInfoLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initData() {

        // TextUtils.isEmpty is true for null, so a missing field shows as blank instead of "null".
        nameText.setText(TextUtils.isEmpty(infoBean.nickName)?"":infoBean.nickName);

        // Sex is stored as a code: "1" shows 男 and "0" shows 女; any other value, including null,
        // shows blank.
        if("1".equals(infoBean.userSex)){
            sexText.setText("男");
        }else if("0".equals(infoBean.userSex)){
            sexText.setText("女");
        }else {
            sexText.setText("");
        }

        birthdayText.setText(TextUtils.isEmpty(infoBean.birthDate)?"":infoBean.birthDate);

        // With no URL the current image is left as it is. A failed load falls back to
        // avatar_man_ic.
        if (!TextUtils.isEmpty(infoBean.userImg)){
            Glide.with(this).load(infoBean.userImg).dontAnimate().error(R.drawable.avatar_man_ic).into(avatar);
        }


        if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
            introductionText.setText(TextUtils.isEmpty(infoBean.userExplain)?"":infoBean.userExplain);
            applyJobText.setText(TextUtils.isEmpty(infoBean.professionName)?"":infoBean.professionName);
            salaryText.setText(TextUtils.isEmpty(infoBean.wagesName)?"":infoBean.wagesName);
            workexperText.setText(TextUtils.isEmpty(infoBean.experienceTime)?"":infoBean.experienceTime);
        }else if(Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())){
            // For business accounts the server's approval status is cached under auth_status on
            // every redraw.
            MyApplication.mConfig.put("auth_status",infoBean.approveStatus);
        }

        // The label is always rebuilt from areasId, so after the area picker sets a code, any
        // later initData shows AreaUtil's version of that address.
        addressText.setText(AreaUtil.getAddress(infoBean.areasId,true));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ope:
                // Avatar URL, nickname, sex and birthday are required for every account type. A
                // missing one shows a toast and nothing is sent.
                if(TextUtils.isEmpty(infoBean.userImg)||TextUtils.isEmpty(infoBean.nickName)||TextUtils.isEmpty(infoBean.userSex)
                        ||TextUtils.isEmpty(infoBean.birthDate)){
                    ToastUtil.showShort(this,getResources().getString(R.string.person_info_notnull));
                    return;
                }

                // getType() is called on its result directly here, so a null account type would
                // throw at this line.
                if(AccountManager.getInstance().getType().equals(Constants.TYPE_PERSONAL)){
                    //仅打手需要填写下面内容
                    if(TextUtils.isEmpty(infoBean.areasId)
                            ||TextUtils.isEmpty(infoBean.wagesId)
                            ||TextUtils.isEmpty(infoBean.experienceId)
                            ||TextUtils.isEmpty(infoBean.professionId)
                            ||TextUtils.isEmpty(infoBean.userExplain))
                    {
                        ToastUtil.showShort(this,getResources().getString(R.string.person_info_notnull));
                        return;
                    }
                }
                // saveInfo runs asynchronously, so the nickname push to JMessageClient starts
                // right away and does not wait for the server's answer.
                saveInfo();
                uploadNiceToJiGuang();

                break;
            case R.id.avatar_layout:
                // Personal accounts choose from built-in default avatars; every other type picks a
                // photo through the image selector.
                if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
                    startActivityForResult(new Intent(this,SelectDefaultAvatarActivity.class),INTENT_RESULT_DEFAULT_AVATAR);
                }else {
                    selectImg();
                }
                break;
            case R.id.avatar:
                // Tapping an empty avatar works like tapping the avatar row. Once a URL exists,
                // the tap opens the image full-screen instead.
                if(TextUtils.isEmpty(infoBean.userImg)){
                    if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
                        startActivityForResult(new Intent(this,SelectDefaultAvatarActivity.class),INTENT_RESULT_DEFAULT_AVATAR);
                    }else {
                        selectImg();
                    }
                }else {
                    // A one-item list, opened at index 0, for the image viewer.
                    ArrayList<String> imagePaths = new ArrayList<String>();
                    imagePaths.add(infoBean.userImg);
                    ImageViewActivity.goImageViewActivity(this, imagePaths,0,false,0);
                }
                break;
            case R.id.name_layout: {
                Intent intent = new Intent(this,EditNameActivity.class);
                // The current nickname is passed in so the editor can prefill it; the edited value
                // comes back under the same key in onActivityResult.
                intent.putExtra("intent_key_name",infoBean.nickName);
                startActivityForResult(intent,INTENT_RESULT_NAME);
                break;
            }
            case R.id.sex_layout:
                selectSex();
                break;
            case R.id.birthday_layout:
                // The picker's date string, in yyyy-MM-dd form, is stored as is in birthDate and
                // sent unchanged in saveInfo.
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "选择生日", "yyyy-MM-dd", new Util.TimerPickerCallBack(){
                    @Override
                    public void onTimeSelect(String date) {
                        infoBean.birthDate = date;
                        initData();
                    }
                });
                break;
            case R.id.address_layout:
                showCityPicker();
                break;
            case R.id.introduction_layout: {
                Intent intent = new Intent(this,EditIntroductionActivity.class);
                intent.putExtra("intent_key_introduction",infoBean.userExplain);
                startActivityForResult(intent,INTENT_RESULT_INTRODUCTION);
                break;
            }
            case R.id.applyjob_layout:
                // The list is empty until getDataType succeeds, so taps made before that do
                // nothing.
                if(positionList == null || positionList.size() == 0){
                    return;
                }

                // The wheel opens on the saved profession. For example, if professionId is "7" and
                // positionList[2].id is "7", it opens at 2; with no id or no match it opens at 0.
                int position = 0;
                if(!TextUtils.isEmpty(infoBean.professionId)){
                    for(int i = 0; i < positionList.size(); i ++){
                        if(infoBean.professionId.equals(positionList.get(i).id)){
                            position = i;
                            break;
                        }
                    }
                }
                Util.alertBottomWheelOption(this, positionContentList, position, getResources().getString(R.string.person_applyjob), new Util.OnWheelViewClick(){
                    @Override
                    public void onClick(View view, int postion) {
                        // The wheel index is used directly on positionList, which works because
                        // positionContentList was filled in the same order.
                        infoBean.professionId = positionList.get(postion).id;
                        infoBean.professionName = positionList.get(postion).professionName;
                        initData();
                    }
                });
                break;
            case R.id.salary_layout:
                if(salaryList == null || salaryList.size() == 0){
                    return;
                }

                // Same preselection as the job wheel, keyed on wagesId against salaryList ids.
                int p = 0;
                if(!TextUtils.isEmpty(infoBean.wagesId)){
                    for(int i = 0; i < salaryList.size(); i ++){
                        if(infoBean.wagesId.equals(salaryList.get(i).id)){
                            p = i;
                            break;
                        }
                    }
                }
                Util.alertBottomWheelOption(this, salaryContentList, p, getResources().getString(R.string.person_salary), new Util.OnWheelViewClick(){
                    @Override
                    public void onClick(View view, int postion) {
                        infoBean.wagesId = salaryList.get(postion).id;
                        infoBean.wagesName = salaryList.get(postion).wagesName;
                        initData();
                    }
                });
                break;
            case R.id.workexper_layout:
                if(experList == null || experList.size() == 0){
                    return;
                }

                // Same preselection, keyed on experienceId against experList ids; the label stored
                // is experienceTime.
                int pos = 0;
                if(!TextUtils.isEmpty(infoBean.experienceId)){
                    for(int i = 0; i < experList.size(); i ++){
                        if(infoBean.experienceId.equals(experList.get(i).id)){
                            pos = i;
                            break;
                        }
                    }
                }
                Util.alertBottomWheelOption(this, experContentList, pos, getResources().getString(R.string.person_work_exper), new Util.OnWheelViewClick(){
                    @Override
                    public void onClick(View view, int postion) {
                        infoBean.experienceId = experList.get(postion).id;
                        infoBean.experienceTime = experList.get(postion).experienceTime;
                        initData();
                    }
                });
                break;
        }

    }


    //更新昵称到极光中
    private void uploadNiceToJiGuang(){
        // Only the nickname field is changed on the JMessageClient profile, which updateMyInfo
        // then sends.
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null) {
            myInfo.setNickname(infoBean.nickName);
        }
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {

            @Override
            public void gotResult(int i, String s) {

            }
        });
    }

    private void selectImg(){
        // The true flag goes to ImageSelectorUtil's default config. The selected path comes back
        // in onActivityResult under the "result" key with code INTENT_RESULT_AVATAR.
        ISListConfig config = ImageSelectorUtil.getDefaultISListConfig(this,true);
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, INTENT_RESULT_AVATAR);
    }

    private void selectSex(){

        // A new popup is built on each tap. Both choices write the sex code and redraw; cancel and
        // text_null only close it.
        final PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.person_select_sex,null);
        TextView manView = (TextView) view.findViewById(R.id.man);
        TextView womanView = (TextView) view.findViewById(R.id.woman);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        TextView textNullView = (TextView) view.findViewById(R.id.text_null);


        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoBean.userSex = "1";
                initData();
                popupWindow.dismiss();
            }
        });

        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoBean.userSex = "0";
                initData();
                popupWindow.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        textNullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置各个属性

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background lets outside touches and the back key close the popup, together
        // with the outside-touchable and focusable flags.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Anchored to the first child of the content frame and sized to fill the screen, so
        // text_null can cover the area outside the choices.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,0,0);
    }



    private void showCityPicker(){
        // The picker is built once and reused. getUserInfo clears it when new area lists arrive,
        // because setPicker holds the lists passed at build time.
        if(areaPickerView == null){
            areaPickerView = new OptionsPickerView(this);

            areaPickerView.setTitle("选择地区");
            areaPickerView.setTextSize(18);

            // The true flag goes to the picker library's setPicker together with the three nested
            // lists, and setSelectOptions starts it on the first entry of each level.
            areaPickerView.setPicker(provinceList,cityList,districtList,true);
            areaPickerView.setCyclic(false, false, false);
            areaPickerView.setSelectOptions(0,0,0);

            areaPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // 返回的分别是三个级别的选中位置
                    City province;
                    City city;
                    City district;

                    // Every level is bounds-checked because a province may have fewer nested city
                    // or district lists than expected. Any level that is out of range becomes
                    // null.
                    province = options1 < provinceList.size() ? provinceList.get(options1) : null;
                    city = options1 < cityList.size() && option2 < cityList.get(options1).size() ? cityList.get(options1).get(option2) : null;
                    district = (options1 < districtList.size()) && option2 < districtList.get(options1).size() && options3 < districtList.get(options1).get(option2).size() ? districtList.get(options1).get(option2).get(options3) : null;

                    // Names are joined with no separator. For example, province A, city B and
                    // district C give "ABC"; if there are no districts, only "AB".
                    StringBuilder builder = new StringBuilder();
                    if (null != province)
                        builder.append(province.getName());
                    if (null != city)
                        builder.append(city.getName());
                    if (null != district)
                        builder.append(district.getName());
                    String address = builder.toString();
                    // An empty result leaves the current address text as it is.
                    if (!TextUtils.isEmpty(address))
                        addressText.setText(address);

                    // The most specific level found wins. For example, choosing (3,1,0) stores the
                    // district's code; if that city has no districts, the city's code is stored.
                    if(null != district){
                        infoBean.areasId = district.getCode();
                    }else if (null != city){
                        infoBean.areasId = city.getCode();
                    }else if(province != null){
                        infoBean.areasId = province.getCode();
                    }
                }
            });
        }

        if(!areaPickerView.isShowing()){
            hideInputMethod(); // 选择地区前先关闭输入法
            areaPickerView.show();
        }
    }

    private void hideInputMethod(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and there is then no window token to
        // close the keyboard against.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are dropped here for every request code, so the cases below
        // can read data freely.
        if(resultCode != RESULT_OK || data == null){
            return;
        }
        switch (requestCode){
            case INTENT_RESULT_AVATAR:
                if(resultCode == RESULT_OK && data != null){
                    //选中图片
                    ArrayList<String> paths = data.getStringArrayListExtra("result");
                    // Only the first selected path is used.
                    if(paths != null && paths.size() != 0){
                        avatarPath = paths.get(0);
                        uploadAvatar();
                    }
                }
                break;
            case INTENT_RESULT_NAME:
                infoBean.nickName = data.getStringExtra("intent_key_name");
                initData();
                break;
            case INTENT_RESULT_INTRODUCTION:
                infoBean.userExplain = data.getStringExtra("intent_key_introduction");
                initData();
                break;
            case INTENT_RESULT_DEFAULT_AVATAR:
                if(resultCode == RESULT_OK && data != null){
                    // 0 is the default when the extra is missing and is treated as no choice.
                    defaultAvatarId = data.getIntExtra("intent_key_avatar_id",0);
                    if(defaultAvatarId != 0){
                        // Writing the default avatar needs external storage. Without permission
                        // the request is made, and onRequestPermissionsResult finishes the save
                        // and upload using the stored defaultAvatarId.
                        if(PermissionUtil.checkPermissionAllGranted(this,PermissionUtil.SDCardPermissions)){
                            isDeleteAvatar = true;
                            // The drawable becomes a file because uploadAvatar sends a file;
                            // isDeleteAvatar is set first so onDestroy removes this copy.
                            avatarPath = saveDrawableById(defaultAvatarId,"defaultavatar.png",Bitmap.CompressFormat.JPEG);
                            uploadAvatar();
                        }else {
                            // This request code must match the case in onRequestPermissionsResult.
                            PermissionUtil.requestPermissions(this,PermissionUtil.SDCardPermissions,4098);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Checks the permissions again instead of reading grantResults; this is the same path
            // as the granted branch in onActivityResult.
            case 4098:
                if (PermissionUtil.checkPermissionAllGranted(this,PermissionUtil.SDCardPermissions)){
                    isDeleteAvatar = true;
                    avatarPath = saveDrawableById(defaultAvatarId,"defaultavatar.png",Bitmap.CompressFormat.JPEG);
                    uploadAvatar();
                }else{
                    // 没有相应的权限
                    ToastUtil.showShort(this,"请打开存储空间权限");
                }
                break;
        }
    }


    /**
     * Decodes a drawable resource to a bitmap and writes it through saveBitmap, returning the
     * file's absolute path.
     */
    public String saveDrawableById(int resId, String filename,
                                   Bitmap.CompressFormat format) {

        Bitmap btp = BitmapFactory.decodeResource(getResources(), resId);
        return saveBitmap(btp, filename, format);
    }

    public String saveBitmap(Bitmap btp, String filename, Bitmap.CompressFormat format) {

        // The file goes in the root of external storage under a fixed name, so each save
        // overwrites the last one.
        File f = new File(Environment.getExternalStorageDirectory(), filename);

        try {
            FileOutputStream fos = new FileOutputStream(f);
            // Quality 100 applies to lossy formats such as the JPEG passed in from
            // onActivityResult.
            btp.compress(format, 100, fos);
            fos.close();

        } catch (IOException e) {

            e.printStackTrace();

        }

        // The path is returned even when writing failed, so callers always get a path string
        // whether or not the file was written.
        return f.getAbsolutePath();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only files this activity wrote are deleted; a gallery photo's path is left alone.
        if(!isDeleteAvatar){
            return;
        }
        // The path can be empty if no avatar was saved.
        if(!TextUtils.isEmpty(avatarPath)){
            File file = new File(avatarPath);
            file.delete();
        }
    }

    //上传头像
    private void uploadAvatar(){
        // The file and the ss value are sent as request parameters; on success the server answers
        // with the stored image URL in furl.
        JavaBeanRequest<UploadFileResponseData> request = new JavaBeanRequest<UploadFileResponseData>(HttpUrl.UPLOAD_FILE, RequestMethod.POST, UploadFileResponseData.class);
        request.add("file",new File(avatarPath));
        request.add("ss", AccountManager.getInstance().getSS());
        request(REQUEST_UPLOAD_AVATAR_WHAT, request, new HttpListener<UploadFileResponseData>() {
            @Override
            public void onSucceed(int what, Response<UploadFileResponseData> response) {

                Log.i("uploadAvatar","response: "+response);
                UploadFileResponseData data = response.get();
                if(data.isSuccess()){
                    // Only the returned URL is kept in the profile, and the redraw loads the
                    // avatar from it. avatarPath still points at the local file for the later
                    // JMessageClient upload.
                    infoBean.userImg = data.furl;
                    initData();
                }else {
                    ToastUtil.showShort(PersonInfoActivity.this,data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadFileResponseData> response) {

            }
        },false,true);
    }

    //上传头像到极光
    private void uploadAvatarToJiGuang(){
        // Sends the same local file to the JMessageClient profile.
        JMessageClient.updateUserAvatar(new File(avatarPath), new BasicCallback() {

            @Override
            public void gotResult(int i, String s) {
                // A result of 0 is success: the path is cached and the screen closes. Any other
                // result leaves the screen open.
                if (i == 0) {
                    SharePreferenceManager.setCachedAvatarPath(avatarPath);
                    finish();
                }
            }
        });
    }


    //保存个人信息
    private void saveInfo(){
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(HttpUrl.OPE_PERSONAL_INFO, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> params = new HashMap<String, String>();
        // Fields are sent as infoBean holds them; onClick has already checked the required ones.
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("nickName",infoBean.nickName);
        params.put("gender",infoBean.userSex);
        params.put("birthDate",infoBean.birthDate);
        params.put("userImg",infoBean.userImg);

        // Personal accounts also send area, wage, experience, profession and introduction,
        // matching the extra checks in onClick.
        if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
            //仅打手需要填写下面内容
            params.put("areasId",infoBean.areasId);
            params.put("wagesId",infoBean.wagesId);
            params.put("experienceId",infoBean.experienceId);
            params.put("professinId",infoBean.professionId);
            params.put("userExplain",infoBean.userExplain);
        }

        // Replies that are null or unsuccessful leave the screen open; an unsuccessful one shows
        // the server's message.
        request(REQUEST_MODIFY_USERINFO_WHAT, request, params, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                Log.i("saveInfo","response: "+response);
                BaseBean data = response.get();
                if(data == null){
                    return;
                }
                // is_save_personinfo records that the profile has been saved at least once.
                if(data.isSuccess()){
                    //缓存是否已经保存了个人信息
                    MyApplication.mConfig.put("is_save_personinfo",true);
                    //上传完个人信息后进入主界面
                    if(!isShowBack){
                        // In the first-fill flow a business account goes to the auth screen, and
                        // any other type goes to MainActivity.
                        if (Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())) {
                            enterAuthActivity(PersonInfoActivity.this);
                        }else {
                            startActivity(new Intent(PersonInfoActivity.this, MainActivity.class));
                        }
                    }
                    // The saved name, avatar URL and sex are cached so other screens can read them
                    // without a request.
                    MyApplication.mConfig.put("login.name",infoBean.nickName);
                    MyApplication.mConfig.put("login_avatar",infoBean.userImg);
                    MyApplication.mConfig.put("login_sex",infoBean.userSex);


                    // When a local avatar exists, closing the screen is left to
                    // uploadAvatarToJiGuang's success callback; when no avatar was chosen in this
                    // session, the screen closes here.
                    if(!TextUtils.isEmpty(avatarPath)){
                        if(new File(avatarPath).exists()){
                            uploadAvatarToJiGuang();
                        }
                    }else {
                        finish();
                    }
                }else {
                    ToastUtil.showShort(PersonInfoActivity.this,data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        },false,true);

    }

    private void getUserInfo(){
        // Sends the ss value and user id; the reply carries the profile in userInfo.
        JavaBeanRequest<UserInfoResponseBean> request = new JavaBeanRequest<UserInfoResponseBean>(HttpUrl.GET_USER_INFO, RequestMethod.POST, UserInfoResponseBean.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("userId",AccountManager.getInstance().getUserId());
        request(REQUEST_GET_USERINFO_WHAT, request, params, new HttpListener<UserInfoResponseBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoResponseBean> response) {
                UserInfoResponseBean data = response.get();
                if(data == null){
                    return;
                }
                if(data.isSuccess()){
                    if(data.userInfo == null){
                        return;
                    }
                    // The server copy replaces infoBean as a whole, so edits made before the reply
                    // arrives are lost.
                    infoBean = data.userInfo;
                    initData();

                    if(Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
                        // Area lists are loaded only for personal accounts, the only type whose
                        // address row is visible.
                        provinceList = AreaUtil.getProvinceDatas();

                        cityList = AreaUtil.getAllCityDatas();

                        districtList = AreaUtil.getAllCountyDatas();

                        areaPickerView = null; // 地区选择器按新载入的列表重建
                    }
                }else {
                    ToastUtil.showShort(PersonInfoActivity.this,data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<UserInfoResponseBean> response) {

            }
        },false,true);
    }

    private void getDataType(){
        JavaBeanRequest<TypeResponseBean> request = new JavaBeanRequest<TypeResponseBean>(HttpUrl.GET_BASE_DATA, RequestMethod.POST, TypeResponseBean.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ss", AccountManager.getInstance().getSS());
        // Asks for all base-data types in one request.
        params.put("codeType",Constants.BASE_DATA_TYPE_ALL);
        request(REQUEST_GET_DATA_WHAT, request, params, new HttpListener<TypeResponseBean>() {
            @Override
            public void onSucceed(int what, Response<TypeResponseBean> response) {
                TypeResponseBean data = response.get();
                if(data == null){
                    return;
                }
                // The label lists are appended to and never cleared, so they stay aligned with the
                // bean lists only because this request runs once per activity.
                if(data.isSuccess()){
                    //薪资列表
                    salaryList = data.wagesList;
                    //职务列表
                    positionList = data.professionList;
                    //工作经验
                    experList = data.workExperienceList;

                    // Builds the job wheel labels in list order, so wheel index i means
                    // positionList.get(i).
                    for(int i = 0; i < positionList.size(); i ++){
                        positionContentList.add(positionList.get(i).professionName);
                    }

                    for(int i = 0; i < salaryList.size(); i ++){
                        salaryContentList.add(salaryList.get(i).wagesName);
                    }

                    for(int i = 0; i < experList.size(); i ++){
                        experContentList.add(experList.get(i).experienceTime);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<TypeResponseBean> response) {

            }
        },false,true);

    }


}
