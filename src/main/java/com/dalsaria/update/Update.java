/*
 * Checks a remote endpoint for a newer build of the host app and, when one is offered, opens
 * UpdateDialog. startUpdate reads the installed version code and the UMENG_CHANNEL metadata.
 * getMesasge posts them, encoded with DES.encode and signed with an MD5 token, through
 * OkHttpClientManager using DataBeanParser. toUpadteDialog then compares the parsed ApkMessage
 * with the local code and the saved skip string. The Activity sits in a static field shared by
 * every instance, so the constructor taking an Activity must run before startUpdate. The optional
 * UpdateCallback learns whether the dialog was shown.
 */
package com.dalsaria.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaria.update.bean.ApkMessage;
import com.dalsaria.update.parsers.DataBeanParser;
import com.dalsaria.update.util.Axis;
import com.dalsaria.update.util.DES;
import com.dalsaria.update.util.MD5;
import com.dalsaria.update.util.PackageUtil;
import com.dalsaria.update.view.UpdateDialog;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public   class Update {
    private final String SDKVERSION = "2.0.1";
    private final String URL = "http://update.appstore.example/api/updatea";
    /**
     * Static, so the most recently constructed Update replaces it for every instance and for
     * exit().
     */
    private static Activity activity;
    /**
     * Placeholder until startUpdate overwrites it with the installed version code.
     */
    private int vCode = 9999;
    private String appkey = "";
    private String channel = "";
    private String pkgName = "";
    /**
     * When true, a version code found in the skip preference is still offered.
     */
    private boolean always = false;
    private UpdateCallback callback;



    public Update(){}

    public Update(Activity context, String appkey) {
        this.appkey = appkey;
        activity = context;
    }

    public void startUpdate( boolean always){
        this.always = always;
        Axis.init(activity);
        pkgName = activity.getPackageName();
        vCode = PackageUtil.getverCode(activity, pkgName);
        channel = PackageUtil.getAppMetaData(activity, "UMENG_CHANNEL");
        getMesasge(appkey, String.valueOf(vCode), channel);
    }

    private void getMesasge(String appkey, String cod, String channel) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("appkey", DES.encode(appkey));
            params.put("code", DES.encode(cod));
            params.put("channel", DES.encode(channel));
            params.put("sdkversion ", DES.encode(SDKVERSION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Put outside the try, so the token is sent even if an encoding step above throws; it
        // hashes the raw, unencoded values concatenated in order.
        params.put("token", MD5.encode(appkey + cod + channel));

        // Asynchronous: DataBeanParser turns the response body into an ApkMessage, which reaches
        // onSuccess.
        OkHttpClientManager.RequestAsyn(8194,
                URL,
                params,
                new ResultCallback<ApkMessage>() {
                    @Override
                    public void onSuccess(ApkMessage result) {
                        toUpadteDialog(result);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // A request or parse failure is reported to the callback as no update.
                        if(callback!=null)callback.whetherUpdate(false);
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                },
                new DataBeanParser(),
                activity
        );
    }

    /**
     * 跳转到更新界面
     */
    private void toUpadteDialog(ApkMessage apkMessage) {
        // The skip preference holds skipped version codes as a string; an empty string means
        // nothing has been skipped.
        String str = activity.getSharedPreferences("isSkip",
                Activity.MODE_WORLD_READABLE).getString("skip", "");
        // 返回code大于当前code并且Update==Yes并且不在跳过版本里面
        if (apkMessage.getCode() > vCode
                && apkMessage.getUpdate().equals("Yes")
                && str.length() == 0) {
            Intent it = new Intent(activity, UpdateDialog.class);
            // UpdateDialog is started as a new task, and the ApkMessage travels as a Serializable
            // extra under "apkMessage".
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("apkMessage", apkMessage);
            it.putExtras(bundle);
            activity.startActivity(it);
            if(callback!=null)callback.whetherUpdate(true);
            // 返回不在跳过版本里面
        } else if (apkMessage.getCode() > vCode
                && apkMessage.getUpdate().equals("Yes")
                && (!str.contains(String.valueOf(apkMessage.getCode()))||always)) {
            // Reached when the skip string is non-empty. With local code 5, server code 7, Update
            // "Yes" and skip "6", the dialog shows. With skip "7" it shows only if always is true.
            Intent it = new Intent(activity, UpdateDialog.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("apkMessage", apkMessage);
            it.putExtras(bundle);
            activity.startActivity(it);
            if(callback!=null)callback.whetherUpdate(true);
        } else {
            // Every other case, including a server code not above the local one or an Update value
            // other than "Yes", reports no update.
            if(callback!=null)callback.whetherUpdate(false);
        }
    }

    /**
     * Finishes the stored Activity if there is one, then terminates the whole process.
     */
    public static void exit() {
        if (activity != null) {
            activity.finish();
        }
        System.exit(0);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public interface UpdateCallback{
        void whetherUpdate( boolean shouUpate);
    }

    /**
     * After this, a new Update(Activity, String) must be constructed before startUpdate is used
     * again, since startUpdate reads the static Activity.
     */
    public void clear(){
        activity = null;
    }

}
