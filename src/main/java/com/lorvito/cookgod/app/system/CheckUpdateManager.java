/*
 * Runs the in-app update flow. checkUpdate posts the platform and installed version to the server,
 * showUpdateDialog presents the reply, and downLoadFile fetches the package with a progress dialog
 * before installApk hands it to the system installer. The download URL travels from the dialog to
 * the download through Config under APK_DOWNLOAD_URL, so downLoadFile can run again once storage
 * permission is granted. A downloaded file is installed only if its package name and signatures
 * match the running app; otherwise it is deleted.
 */
package com.lorvito.cookgod.app.system;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.my.bean.CheckUpdateResponseData;
import com.lorvito.cookgod.app.util.DialogUtils;
import com.lorvito.cookgod.app.util.PermissionUtil;
import com.lorvito.cookgod.app.util.SDCardUtil;
import com.lorvito.cookgod.app.util.SystemInfo;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class CheckUpdateManager {
    private static CheckUpdateManager mInstance;
    /**
     * what tags sent with each request through BaseActivity.request, so that callbacks can tell
     * the download apart from the version check.
     */
    private static final int DOWN_LOAD_FILE_WHAT = 2;
    private static final int CHECK_UPDATE_WHAT = 1;
    /**
     * Created lazily. Every method is static, so the instance carries nothing.
     */
    public static CheckUpdateManager getInstance() {
        if (mInstance == null)
            mInstance = new CheckUpdateManager();
        return mInstance;
    }

    public static void checkUpdate(final BaseActivity activity) {
        JavaBeanRequest<CheckUpdateResponseData> request = new JavaBeanRequest<CheckUpdateResponseData>(HttpUrl.CHECK_FOR_UPDATE, RequestMethod.POST, CheckUpdateResponseData.class);
        HashMap<String, String> map = new HashMap();
        String os = "android";
        String versionName = SystemInfo.getVersionName();
        int versionCode = SystemInfo.getVersionCode();
        map.put("os", os);
        // v joins the version name and code with a dot: name 1.2 with code 5 gives 1.2.5.
        map.put("v", versionName + "." + versionCode);
        activity.request(CHECK_UPDATE_WHAT, request, map, new HttpListener<CheckUpdateResponseData>() {

            @Override
            public void onSucceed(int what, Response<CheckUpdateResponseData> response) {

                final CheckUpdateResponseData data = response.get();
                if (data.isSuccess()) {
                    // A success reply without verinfo offers nothing and leaves the last-check
                    // time untouched.
                    if (data.verinfo == null) {
                        return;
                    }
                    // Records, in epoch milliseconds, when an update was last offered.
                    MyApplication.mConfig.put(ConfigKey.UPGRADE_LASTTIME, System.currentTimeMillis());
                    // Chooses the isForce text passed to DialogUtils.updateDialog. A value of 1
                    // leaves it empty, 0 gives the postpone label, and any other value also leaves
                    // it empty.
                    String isForce = "";
                    if (data.verinfo.isForce.equals("1")) {
                        isForce = "";
                    } else if (data.verinfo.isForce.equals("0")) {
                        isForce = "暂不升级";
                    }
                    // A missing description or URL becomes an empty string, so showUpdateDialog
                    // can call contains and store the URL without a null.
                    showUpdateDialog(activity, TextUtils.isEmpty(data.verinfo.udes) ? "" : data.verinfo.udes,
                            isForce, TextUtils.isEmpty(data.verinfo.durl) ? "" : data.verinfo.durl);
                } else {
                    /**
                     * 提示 已经是最新版本
                     */
                    // 当前版本已是最新版本
                    if (data.code.equals("6114")) {
                        // Code 6114 means the app is already current, so the check time is saved
                        // too. Other failures only show the server message.
                        ToastUtil.showShort(activity, data.msg);
                        MyApplication.mConfig.put(ConfigKey.UPGRADE_LASTTIME, System.currentTimeMillis());
                    } else {
                        ToastUtil.showShort(activity, data.msg);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<CheckUpdateResponseData> response) {
            }
        }, true, false);
    }


    private static void showUpdateDialog(final BaseActivity activity, String content, String isForce, final String url) {

        // Each & in the server text becomes a full stop plus a line break, so a description of two
        // parts joined by & shows as two lines.
        if (content.contains("&")) {
            content = content.replace("&", "。\n");
        }
        DialogUtils.updateDialog(activity, content, "更新版本", isForce, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Checks read access to external storage before downloading. The URL is saved
                // first, so the download can read it even when permission still has to be
                // requested.
                boolean ifPermissionGranted = PermissionUtil.isPermissionGranted(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // 保存最新下载安装包地址
                MyApplication.mConfig.put(ConfigKey.APK_DOWNLOAD_URL, url);
                if (ifPermissionGranted) {
                    // 开始执行下载操作
                    downLoadFile(activity);
                } else {
                    // 4098 identifies this permission request in the activity's permission result.
                    PermissionUtil.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            4098);
                }
            }
        }).show();
    }

    /**
     * Public so that it can be started again after permission is granted. It takes no URL and
     * reads APK_DOWNLOAD_URL from Config instead, which gives an empty string if nothing was ever
     * stored.
     */
    public static void downLoadFile(BaseActivity activity) {
        File destDir = new File(
                SDCardUtil.UPDATE_APK_PATH);
        // mkdir creates only the final folder level of UPDATE_APK_PATH.
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // A non-cancellable progress dialog running from 0 to 100. Only onDownloadError and
        // onFinish dismiss it.
        final ProgressDialog mDialog = new ProgressDialog(activity);
        mDialog.setIcon(R.mipmap.logo);
        mDialog.setTitle("软件下载");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMax(100);
        mDialog.setIndeterminate(false);// 设置进度条是否为不明确
        mDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar));
        mDialog.show();
        // Saves the package under UPDATE_APK_PATH with a fixed file name, which onFinish rebuilds
        // to find the file.
        activity.request(DOWN_LOAD_FILE_WHAT, new DownloadRequest(
                        MyApplication.mConfig.getString(ConfigKey.APK_DOWNLOAD_URL, ""), RequestMethod.GET,
                        SDCardUtil.UPDATE_APK_PATH,
                        "厨八介.apk", true, true),
                new DownloadListener() {
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        // Maps the failure type to a matching message resource, falls back to the
                        // generic download error, then closes the dialog before the toast.
                        if (DOWN_LOAD_FILE_WHAT == what) {
                            String text = "";
                            if (exception instanceof ServerError) {
                                text = activity.getString(R.string.download_error_server);
                            } else if (exception instanceof NetworkError) {
                                text = activity.getString(R.string.download_error_network);
                            } else if (exception instanceof StorageReadWriteError) {
                                text = activity.getString(R.string.download_error_storage);
                            } else if (exception instanceof StorageSpaceNotEnoughError) {
                                text = activity.getString(R.string.download_error_space);
                            } else if (exception instanceof TimeoutError) {
                                text = activity.getString(R.string.download_error_timeout);
                            } else if (exception instanceof UnKnownHostError) {
                                text = activity.getString(R.string.download_error_un_know_host);
                            } else if (exception instanceof URLError) {
                                text = activity.getString(R.string.download_error_url);
                            } else {
                                text = activity.getString(R.string.download_error_un);
                            }
                            mDialog.dismiss();
                            ToastUtil.showLong(activity, text);
                        }
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                        if (DOWN_LOAD_FILE_WHAT == what) {
                            // Resets the bar to 0 at every start, including a resumed download.
                            mDialog.setProgress(0);
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        if (DOWN_LOAD_FILE_WHAT == what) {
                            // progress is a percentage, which fits setMax(100).
                            mDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        if (DOWN_LOAD_FILE_WHAT == what) {
                            mDialog.dismiss();
                            ToastUtil.showLong(activity, "下载完成");
                            // The path is rebuilt from the folder and the fixed name rather than
                            // taken from filePath, so both must point at the same file.
                            File file = new File(
                                    SDCardUtil.UPDATE_APK_PATH + "/厨八介.apk");
                            // Installs only when the archive matches this app. Otherwise the file
                            // is deleted, so a later run does not pick it up.
                            if (isSignedLikeThisApp(activity, file)) {
                                installApk(activity, file);
                            } else {
                                file.delete();
                                ToastUtil.showLong(activity, activity.getString(R.string.download_error_un));
                            }
                        }
                    }

                    @Override
                    public void onCancel(int what) {
                    }
                });
    }


    /**
     * Accepts the archive only if it parses, carries at least one signature and names this app's
     * package.
     */
    private static boolean isSignedLikeThisApp(BaseActivity activity, File file) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the length and then each Signature in order, so an extra,
            // missing or reordered signature rejects the file.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be looked up, the file is rejected.
            return false;
        }
    }

    /**
     * Opens the system installer with a file Uri and the package-archive MIME type. NEW_TASK lets
     * the installer start in its own task.
     */
    protected static void installApk(BaseActivity activity, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);// 为Intent设置动作
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
