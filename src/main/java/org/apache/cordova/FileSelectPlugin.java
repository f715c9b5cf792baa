/*
 * Handles the "select_file" action by showing a single-selection file picker on the UI thread with
 * no extension filter. It uploads the chosen file through FileUpLoadPresenter and replies with an
 * array of {url, name} for the uploaded files. execute stores the activity context and the
 * CallbackContext in fields before the dialog is built, and the dialog listener and upload
 * listener read them later. A new execute call therefore redirects the result of any upload still
 * pending. Other actions are passed to the base CordovaPlugin.
 */
package org.apache.cordova;

import android.content.Context;

import com.ai.fndj.partybuild.upload.FileUpLoadPresenter;
import com.ai.fndj.partybuild.upload.OnCompleteUploadListener;
import com.ai.fndj.partybuild.upload.model.AttachBean;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSelectPlugin extends CordovaPlugin {
    private Context mContext;
    private CallbackContext mCallbackContext;
    private FilePickerDialog dialog;
    /**
     * Recreated for each selection, so results from an earlier upload are not repeated in the next
     * reply.
     */
    private JSONArray jsonArray;

    //文件选择
    private void fileSelect(int mode){
        try {
            DialogProperties properties=new DialogProperties();
            //单选mode=0,多选mode=1
            properties.selection_mode=mode;
            //文件选择FILE_SELECT=0,文件夹选择DIR_SELECT=1
            properties.selection_type= DialogConfigs.FILE_SELECT;
            //根目录
            properties.root=new File("/mnt/sdcard");
            //默认显示文件夹
            properties.error_dir=new File("/mnt");
            properties.offset=new File("/mnt");
            // A null extensions array means no filter is applied, so every file type is listed.
            properties.extensions=null;
            dialog=new FilePickerDialog(mContext,properties);
            dialog.setTitle("文件选择");
            //监听返回
            dialog.setDialogSelectionListener(new DialogSelectionListener() {
                @Override
                public void onSelectedFilePaths(final String[] files) {
                    //返回路径
                    jsonArray= new JSONArray();
                    // The shared list is cleared so that only the files from this selection are
                    // uploaded.
                    attachList.clear();
                    for (String f:files) {
                        AttachBean attach = new AttachBean();
                        attach.setAttachPath(f);
                        //文件传"2"
                        attach.setAttachType("2");
                        attachList.add(attach);
                    }
                    new FileUpLoadPresenter(cordova.getActivity(), ((CordovaActivity)cordova.getActivity()).appView.getView(), FileUpLoadPresenter.SINGLEFILE, attachList, new OnCompleteUploadListener() {
                        @Override
                        public void OnComplete(List<AttachBean> attachBeans) {
                            if (attachBeans != null && attachBeans.size() > 0) {
                                JSONObject obj;
                                try {
                                    for (AttachBean a : attachBeans) {
                                        obj = new JSONObject();
                                        obj.put("url", a.getAttachUrl());
                                        obj.put("name", a.getAttachName());
                                        jsonArray.put(obj);
                                    }
                                } catch (JSONException e) {
                                    mCallbackContext.error(e.getMessage());
                                }
                            }
                            // Success is sent even when the presenter returns nothing; in that
                            // case the reply is an empty array.
                            mCallbackContext.success(jsonArray);
                        }

                        @Override
                        public void OnCompleteFail(List<AttachBean> attachBeans, List<String> errorList) {

                        }
                    }).startTask();
                }
            });
            dialog.setNegativeBtnName("取消");
            dialog.setPositiveBtnName("确认");
            dialog.show();
        } catch (Exception ex) {
            mCallbackContext.error("错误:"+ex.getMessage());
        }
    }
    List<AttachBean> attachList = new ArrayList<>();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mContext= this.cordova.getActivity();
        mCallbackContext=callbackContext;
        if("select_file".equals(action)){
            // The dialog is a view and must be shown on the UI thread, while Cordova calls execute
            // on another thread.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fileSelect(DialogConfigs.SINGLE_MODE);
                }
            });
            return true;
        }

        // The base class handles the other actions; for one it does not recognise, it returns
        // false, so Cordova reports an invalid action.
        return super.execute(action,args,callbackContext);
    }


}
