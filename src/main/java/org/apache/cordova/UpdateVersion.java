/*
 * Checks for an app update when the page calls aiUpdateVersion. It posts to an update endpoint,
 * reads the version fields of the JSON reply into a Response model, and hands that model to
 * UpdateManager together with the Cordova web view. The isShow flag decides whether failures show
 * a toast. The stored CallbackContext receives only errors raised inside execute; the update flow
 * reports through UpdateManager and toasts instead.
 */
package org.apache.cordova;

import android.support.annotation.Nullable;

import com.ai.fndj.partybuild.utils.ToastUtil;
import com.ai.fndj.partybuild.version.UpdateManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class UpdateVersion extends CordovaPlugin {
    /**
     * 插件名
     */
    private static final String TAG = "UpdateVersion";
    private CallbackContext callbackContext;
    private JSONObject argObj;
    /**
     * Neither url nor title is read by this class; the request address comes from the system
     * property below.
     */
    private String url = "";
    private String title = "";
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        try {
            if ("aiUpdateVersion".equals(action)) {
                argObj = args.getJSONObject(0);
                // An isShow value of "1" calls updateVersion(false), and any other value calls it
                // with true. A missing isShow key throws and is returned as the error message.
                if ("1".equals(argObj.getString("isShow"))) {
                    updateVersion(false);
                }else{
                    updateVersion(true);
                }
            }
        } catch (Exception e){
            callbackContext.error(e.getMessage());
        }
        return true;
    }
    private void updateVersion(final boolean isShow){
        HttpParams params = new HttpParams();
        // The address comes from the system property partybuild.update.url when set, otherwise
        // from a fixed default. The request carries an empty parameter set and is tagged with this
        // plugin.
        OkHttpUtils.post(System.getProperty("partybuild.update.url", "https://updates.example:1443/cpad_par/app/sys/android.json"))
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        com.ai.fndj.partybuild.version.model.Response entity = new com.ai.fndj.partybuild.version.model.Response();
                        try {
                            // The reply must contain a data object with remark, downloadUrl,
                            // latestVer and requiredMinimumVer strings; any missing key throws and
                            // ends in the catch below.
                            JSONObject jsonObject = new JSONObject(s);
                            jsonObject = jsonObject.getJSONObject("data");
                            entity.setIntroduction(jsonObject.getString("remark"));
                            entity.setUpdateURL(jsonObject.getString("downloadUrl"));
                            entity.setLastVersion(jsonObject.getString("latestVer"));
                            entity.setCompatibleVersion(jsonObject.getString("requiredMinimumVer"));

                            // Casts the hosting activity to CordovaActivity to reach its appView;
                            // a failed cast also lands in the catch below.
                            CordovaActivity cordovaActivity=(CordovaActivity) cordova.getActivity();
                            UpdateManager.getUpdateManager().checkAppUpdate(cordovaActivity.appView.getView(), cordova.getActivity(), entity, isShow);
                        }catch (Exception e) {
                            // Parse or hand-off failures are shown only when isShow is true and
                            // are otherwise dropped silently.
                            if (isShow) {
                                ToastUtil.show("系统出错");
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The base class handling runs first; the toast then appears only when
                        // isShow is true.
                        super.onError(isFromCache, call, response, e);
                        if (isShow) {
                            ToastUtil.show("系统出错");
                        }
                    }
                });
    }
}
