/*
 * Hosts the app's main tabbed screen, choosing four tabs for a personal account or five (adding
 * publish) for any other login type. initView stores the push tag, shows the unread badge and
 * builds matching button and fragment arrays in which index i of one belongs to index i of the
 * other. selectTab hides the current fragment, shows the chosen one and saves its index so
 * onResume can restore it. Notification intents delivered to onNewIntent jump to the find or
 * message tab, and the back key sends the task to the background instead of finishing.
 */
package com.lorvito.cookgod.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.ThreadUtil;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.CheckUpdateManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.find.FindFragment;
import com.lorvito.cookgod.app.ui.message.MessageFragment;
import com.lorvito.cookgod.app.ui.my.MyFragment;
import com.lorvito.cookgod.app.ui.publish.PublishPositionFragment;
import com.lorvito.cookgod.app.ui.recruit.RecruitFragment;
import com.lorvito.cookgod.app.util.GetUniqueIdUtil;
import com.lorvito.cookgod.app.util.PermissionUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * 主框架界面 包括找活 消息 发布 招聘 我的
 */

public class MainActivity extends BaseActivity implements PublishPositionFragment.PublishSuccessCallBack {

    /**
     * Intent extra read in onNewIntent: NOTICE_VALUE opens the find tab and refreshes it,
     * NOTICE_READ opens the message tab, and a missing extra (read as -1) does nothing.
     */
    public static final String NOTICE = "notice";
    public static final int NOTICE_VALUE = 1;
    public static final int NOTICE_READ = 2;
    private static final String TAG = "MainActivity";
    private Button mHomepageBtn, mMineBtn, mPublishBtn, mMessageBtn, mFindBtn;
    private RelativeLayout mPublishLayout;
    /**
     * Parallel to mAllFragments; its length (4 personal, 5 business) is also how onNewIntent tells
     * which layout is active.
     */
    private Button[] mTabs;
    private BaseFragment[] mAllFragments;
    /**
     * -1 means no tab has been shown yet, so selectTab skips the hide and deselect steps on its
     * first call.
     */
    private int mCurrentTabIndex = -1;

    /**
     * Stored user_name followed by the MD5 of the device's pseudo id.
     */
    private String tag;//极光标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    /**
     * Two badges because the layouts differ: mAllUnReadMsg1 is used for personal accounts and
     * mAllUnReadMsg for all others, as chosen in setUnReadMsg.
     */
    private TextView mAllUnReadMsg, mAllUnReadMsg1;

    @Override
    protected void initView() {
        mPublishLayout = (RelativeLayout) findViewById(R.id.publish_layout);
        mHomepageBtn = (Button) findViewById(R.id.bnt_recruit);
        mMessageBtn = (Button) findViewById(R.id.bnt_message);
        mPublishBtn = (Button) findViewById(R.id.bnt_publish);
        mFindBtn = (Button) findViewById(R.id.bnt_find);
        mAllUnReadMsg = (TextView) findViewById(R.id.all_unread_number);
        mAllUnReadMsg1 = (TextView) findViewById(R.id.all_unread_number1);
        mMineBtn = (Button) findViewById(R.id.bnt_mine);

        //初始化极光tag
        initJPush();

        // Seeds the badge from the chat SDK's total unread count before the tabs are built.
        setUnReadMsg(JMessageClient.getAllUnReadMsgCount());

        //判断登录方类型
        if (MyApplication.mConfig.getString("login_type", "").equals(Constants.TYPE_PERSONAL)) {
            mPublishLayout.setVisibility(View.GONE);
            initPersonalTabs();
        } else {
            mPublishLayout.setVisibility(View.VISIBLE);
            initBusinessTabs();
        }

        PermissionUtil.requestAllPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after initView, so mTabs is already built here.
        int lastSelectedIndex = MyApplication.mConfig.getInt("last_selected_tab", 0);
        // Example: a business session saved index 4, but a personal layout has only 4 tabs, so 4
        // >= 4 resets the index to 0 instead of overflowing the array.
        if (lastSelectedIndex >= mTabs.length) lastSelectedIndex = 0; // 上次是另一类账号的标签
        // Runs on every resume; when the index is already current, no transaction is made but the
        // button state and saved index are rewritten.
        selectTab(lastSelectedIndex);
        checkUpdate();
    }

    private void checkUpdate() {
        long lastTime = MyApplication.mConfig.getLong("upgrade_lasttime", 0L);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; with the default of 0 the
        // check always runs.
        if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {   //判断是否超过24小时
            CheckUpdateManager.checkUpdate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化极光消息推送 deviceId
     */
    private void initJPush() {
        // resumePush follows init so push delivery works again even if it was stopped earlier.
        JPushInterface.init(this);      // 初始化 JPush
        JPushInterface.resumePush(this);//恢复推送
        TreeSet<String> set = new TreeSet<>();
        tag = MyApplication.mConfig.getString("user_name", "") + GetUniqueIdUtil.Md5(GetUniqueIdUtil.getUniquePsuedoID());
        set.add(tag);
        Logger.e("tag-------------" + tag);
        // The set holds only the single tag built above; 100 is passed as the call's sequence
        // argument.
        JPushInterface.setTags(this, 100, set);//设置推送tag
        // The server receives only the MD5 part of the tag, without the user_name prefix.
        uploadTag();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed and the activity stays alive in the background, so the open tab and
        // its fragments survive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Personal order is recruit, message, find, mine; the publish button is left out of the array
     * and its layout is hidden by the caller.
     */
    private void initPersonalTabs() {
        mTabs = new Button[4];
        mTabs[0] = mHomepageBtn;
        mTabs[1] = mMessageBtn;
        mTabs[2] = mFindBtn;
        mTabs[3] = mMineBtn;
        for (int i = 0; i < mTabs.length; i++) {
            // A final copy is needed because the anonymous listener captures the index, not the
            // loop variable.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // The order must match mTabs exactly, because selectTab and onNewIntent use the same index
        // for both arrays.
        mAllFragments = new BaseFragment[]{
                new RecruitFragment(),
                new MessageFragment(),
                new FindFragment(),
                new MyFragment()};
    }

    /**
     * Inserting publish at index 2 shifts find to 3 and mine to 4, which is why onNewIntent uses
     * different indexes for each layout.
     */
    private void initBusinessTabs() {
        mTabs = new Button[5];
        mTabs[0] = mHomepageBtn;
        mTabs[1] = mMessageBtn;
        mTabs[2] = mPublishBtn;
        mTabs[3] = mFindBtn;
        mTabs[4] = mMineBtn;
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        mAllFragments = new BaseFragment[]{
                new RecruitFragment(),
                new MessageFragment(),
                new PublishPositionFragment(),
                new FindFragment(),
                new MyFragment()};
    }

    // 记录最后选中的按钮
    private void selectTab(int newIndex) {
        // Reselecting the current tab makes no fragment transaction.
        if (mCurrentTabIndex != newIndex) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The old fragment is hidden rather than replaced, so its view and state are kept for
            // when the user returns to it.
            if (-1 != mCurrentTabIndex)
                ft.hide(mAllFragments[mCurrentTabIndex]);
            // Fragments are added lazily the first time their tab is selected and are only shown
            // after that.
            if (!mAllFragments[newIndex].isAdded()) {
                ft.add(R.id.main_container, mAllFragments[newIndex]);
            }
            ft.show(mAllFragments[newIndex]).commit();
        }
        // Button selection is updated even when the index is unchanged, so the first call after
        // initView still marks the button.
        if (-1 != mCurrentTabIndex)
            mTabs[mCurrentTabIndex].setSelected(false);
        mTabs[newIndex].setSelected(true);
        mCurrentTabIndex = newIndex;
        //记录选中index
        MyApplication.mConfig.put("last_selected_tab", mCurrentTabIndex);
    }

    /**
     * Can be called from any thread, because showUnRead posts the update to the UI thread.
     */
    public void setUnReadMsg(final int unReadMessage) {
        if (MyApplication.mConfig.getString("login_type", "").equals(Constants.TYPE_PERSONAL)) {
            showUnRead(unReadMessage, mAllUnReadMsg1);
        } else {
            showUnRead(unReadMessage, mAllUnReadMsg);
        }
    }

    /**
     * Zero or negative hides the badge; 1 to 99 shows the number; 100 or more shows "99+" (for
     * example, 150 becomes "99+"). A null view is skipped.
     */
    private void showUnRead(final int unReadMessage, final TextView textView) {
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != textView) {
                    if (unReadMessage > 0) {
                        textView.setVisibility(View.VISIBLE);

                        if (unReadMessage < 100) {
                            textView.setText(unReadMessage + "");
                        } else
                            textView.setText("99+");
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 上传tag
     */
    protected void uploadTag() {
        // Posts the member token under "ss" together with the tag hash. The reply is only logged,
        // and a failed request is ignored.
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<BaseBean>(HttpUrl.UPLOAD_JIGUANG_TAR, RequestMethod.POST,
                BaseBean.class);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("ss", MyApplication.mConfig.getString("member_token", ""));
        parameters.put("tag", GetUniqueIdUtil.Md5(GetUniqueIdUtil.getUniquePsuedoID()));
        request(1, request, parameters, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean baseBean = response.get();
                if ("200".equals(baseBean.code)) {
                    Logger.e(baseBean.msg);
                } else {
                    Logger.e(baseBean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        }, false, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 is the fallback when the intent has no NOTICE extra, so neither branch runs.
        int noticeFlag = intent.getIntExtra(NOTICE, -1);
        if (NOTICE_VALUE == noticeFlag) {  // notice
            // The find fragment is at index 2 in the personal layout and 3 in the business layout;
            // the cast depends on that order.
            if (mTabs.length == 4) {
                selectTab(2);
                FindFragment findFragment = (FindFragment) mAllFragments[2];
                findFragment.refreshFindPager();
            } else if (mTabs.length == 5) {
                selectTab(3);
                FindFragment findFragment = (FindFragment) mAllFragments[3];
                findFragment.refreshFindPager();
            }
        } else if (NOTICE_READ == noticeFlag) {
            // The message tab is index 1 in both layouts.
            selectTab(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4098 is handled: with storage read permission the update file is
        // downloaded, otherwise a toast asks the user to enable storage permission.
        if (requestCode == 4098) {
            if (PermissionUtil.isPermissionGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                CheckUpdateManager.getInstance();
                CheckUpdateManager.downLoadFile(this);
            } else {
                ToastUtil.shortToast(this, "请打开存储空间权限");
            }
        }
    }

    /**
     * Called by PublishPositionFragment after a successful publish, and returns to the first tab.
     */
    @Override
    public void onPublishSuccessDo() {
        selectTab(0);
    }

    /**
     * Without the super call nothing is written to outState, so the fragment manager has no saved
     * fragments to restore on recreation and initView builds fresh ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
