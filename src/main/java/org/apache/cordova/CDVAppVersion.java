/*
 * Answers Cordova calls about the installed app's own package (version name, version code, package
 * name, label) and, for "validateVersion", asks a remote service for the latest version. The
 * PackageManager lookups run directly in execute. The remote check goes through three steps:
 * loadVersionInfo posts the request, the OkHttpUtils callback parses the JSON reply into a
 * Response, and the callback sends it as a what==1 Message to updataHandler. updataHandler then
 * gives it to UpdateManager together with the host CordovaActivity's web view. A
 * NameNotFoundException from any package lookup ends the call with a success value of "N/A" rather
 * than an error.
 */
package org.apache.cordova;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.ai.fndj.partybuild.version.UpdateManager;
import com.ai.fndj.partybuild.version.model.Response;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDVAppVersion extends CordovaPlugin {
    WindowManager windowManager = null;
    /**
     * Holds the Response built from the latest successful version reply; onResponse replaces it
     * before posting it to the handler.
     */
    private Response verResponse;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            // Each recognised action returns true so Cordova treats it as handled; the result is
            // delivered through callbackContext, except for validateVersion.
            if (action.equals("getAppVersion")) {
                try {
                    PackageInfo pInfo;
                    pInfo = this.cordova.getActivity().getPackageManager().getPackageInfo(this.cordova.getActivity().getPackageName(), 0);
                    String appVersion = pInfo.versionName;
                    // labelRes is the resource id of the app label. If the label is not a resource
                    // (id 0), getString throws and the inner catch reports that exception's
                    // message through error.
                    int appNameID = pInfo.applicationInfo.labelRes;
                    String appName = this.cordova.getActivity().getResources().getString(appNameID);
                    JSONObject obj = new JSONObject();
                    obj.put("appVersion", appVersion);
                    obj.put("appName", appName);
                    callbackContext.success(obj);
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                // True is returned even after the inner catch has called error, because the action
                // itself was recognised.
                return true;
            } else if (action.equals("getPackageName")) {
                callbackContext.success(this.cordova.getActivity().getPackageName());
                return true;
            } else if (action.equals("getVersionNumber")) {
                PackageInfo pInfo = this.cordova.getActivity().getPackageManager().getPackageInfo(this.cordova.getActivity().getPackageName(), 0);
                String version = pInfo.versionName;
                callbackContext.success(version);
                return true;

            } else if (action.equals("getVersionCode")) {
                PackageInfo pInfo = this.cordova.getActivity().getPackageManager().getPackageInfo(this.cordova.getActivity().getPackageName(), 0);
                int versionCode = pInfo.versionCode;
                // The int overload sends the code to JavaScript as a number rather than a string.
                callbackContext.success(versionCode);
                return true;
            } else if (action.equals("validateVersion")) {
                // Only starts the asynchronous request and returns at once. The outcome is shown
                // by UpdateManager, not sent back through callbackContext.
                loadVersionInfo();
                return true;
            }
            // Returning false tells Cordova the action is unknown, and Cordova reports that to the
            // caller.
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            callbackContext.success("N/A");
            return true;
        }
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the plugin, so
     * handleMessage runs there rather than on the HTTP callback's thread.
     */
    Handler updataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The cast requires the host activity to be a CordovaActivity, because its appView
                // supplies the view that UpdateManager receives.
                CordovaActivity activity = (CordovaActivity) CDVAppVersion.this.cordova.getActivity();

                Response response = (Response) msg.obj;
                UpdateManager updateManager = UpdateManager.getUpdateManager();
                updateManager.checkAppUpdate(activity.appView.getView(), activity, response, false);
            }
        }
    };
    /**
     * 查询版本信息
     */
    private void loadVersionInfo() {
        // The service URL can be overridden with the system property partybuild.version.url. The
        // body is a fixed request envelope identifying the System102 business code.
        OkHttpUtils.post(System.getProperty("partybuild.version.url", "https://server.example/partybuild/JSONService"))
                .postJson("msg={" +
                        " \"@class\":\"com.ai.commonframe.jsonmodel.impl.JsonDatapackage\"," +
                        " \"body\":{" +
                        " \"@class\":\"com.ai.partybuild.protocol.system.system102.req.Request\"," +
                        " \"os\":\"ios-xyproverty\"" +
                        " }," +
                        " \"header\":{" +
                        " \"@class\":\"com.ai.commonframe.jsonmodel.impl.JsonHeader\"," +
                        " \"bizCode\":\"System102\"" +
                        " }" +
                        " }&ps=\"0\"}")
                .execute(new AbsCallback<JSONObject>() {
                    @Override
                    public JSONObject parseNetworkResponse(okhttp3.Response response) throws Exception {
                        // The body is read one byte at a time, and each byte (0..255) is appended
                        // as the char with the same value.
                        InputStream inputStream = response.body().byteStream();
                        int ch = 0;
                        StringBuffer sb = new StringBuffer();
                        while ((ch = inputStream.read()) != -1) {
                            sb.append((char) ch);
                        }
                        // Re-encoding those chars as ISO-8859-1 gives back the original bytes,
                        // which are then decoded as UTF-8. For example, the bytes C3 A9 become the
                        // chars U+00C3 U+00A9, then the bytes C3 A9 again, then "é".
                        String newS = new String(sb.toString().getBytes("ISO8859_1"), "UTF-8");
                        JSONObject jsonObject = new JSONObject(newS);
                        return jsonObject;
                    }

                    @Override
                    public void onResponse(boolean isFromCache, JSONObject jsob_new, Request request, okhttp3.Response response) {
                        try {
                            // The reply must hold a "data" object with requiredMinimumVer, remark,
                            // latestVer and downloadUrl. If any of them is missing, getString
                            // throws, the catch only prints the trace, and no update prompt
                            // appears.
                            JSONObject jb_new = jsob_new.getJSONObject("data");
                            verResponse = new Response();
                            verResponse.setCompatibleVersion(jb_new.getString("requiredMinimumVer"));//最低版本
                            verResponse.setIntroduction(jb_new.getString("remark"));
                            verResponse.setLastVersion(jb_new.getString("latestVer"));
                            verResponse.setUpdateURL(jb_new.getString("downloadUrl"));
                            Message message = new Message();
                            // The value 1 matches the check in updataHandler; any other what value
                            // would be ignored.
                            message.what = 1;
                            message.obj = verResponse;
                            updataHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, okhttp3.Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }
}
