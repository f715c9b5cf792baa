/*
 * Lets the web page pick a photo or video (PictureSelector), pick audio (system chooser), or
 * upload a list of files (FileUpLoadPresenter). Before acting, it stores the caller's token, user
 * id, version and similar values in GlobalStore. execute registers the plugin on EventBus and
 * saves the CallbackContext. It then runs a camera permission check for photo and video before
 * dispatching in selectFile. Results arrive later, from upload listeners or from EventBus events
 * posted elsewhere, and are all answered through mCallbackContext. Because each execute overwrites
 * that field, only the most recent call receives results.
 */
package org.apache.cordova;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.ai.fndj.partybuild.global.GlobalStore;
import com.ai.fndj.partybuild.model.PathBean;
import com.ai.fndj.partybuild.model.UpdateFileUrlEvent;
import com.ai.fndj.partybuild.permission.DefaultRationale;
import com.ai.fndj.partybuild.permission.PermissionSetting;
import com.ai.fndj.partybuild.upload.FileUpLoadPresenter;
import com.ai.fndj.partybuild.upload.OnCompleteUploadListener;
import com.ai.fndj.partybuild.upload.model.AttachBean;
import com.ai.fndj.partybuild.utils.ToastUtil;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamaraPlugin extends CordovaPlugin {
    /**
     * Overwritten by every execute. Upload listeners and EventBus handlers all reply through
     * whichever context was stored last.
     */
    CallbackContext mCallbackContext;
    private FilePickerDialog dialog;
    //pvu提交token
//    1 loginToken
//    2 userId
//    3 ver
//    4 fileType
//    5 paperCode
    JSONObject jsonObject;
    /**
     * Starts as an empty array so reads from it never see null. It is replaced only for get_photo,
     * and fileSelect reads indices 1 and 2 from it.
     */
    JSONArray param = new JSONArray();
    /*调用多媒体 （1.照片（单选）2.视频（单选））*/
    public void videoOrPhoto(final int type, final int maxSelectNum, final int selectionMode, final boolean isCrop, final int chooseRequest) {
        // Cordova does not call execute on the UI thread, so the selector activity is started from
        // runOnUiThread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 进入相册
                PictureSelector.create(cordova.getActivity())
                        .openGallery(type)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(com.ai.chinafpb.main.R.style.picture_default_style)//主题样式设置
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(selectionMode)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(isCrop)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(true)// 是否开启点击声音
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(chooseRequest);
            }
        });
    }

    @Override
    public boolean execute(final String action, final JSONArray param, final CallbackContext callbackContext) throws JSONException {
        // The registration check keeps repeated calls from registering this plugin twice. The
        // EventBus handlers and upload failure paths unregister it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this.cordova.getActivity();
        // The rationale and settings helpers are created lazily, on the first execute, because
        // they need the activity.
        if (mRationale == null)
            mRationale = new DefaultRationale();
        if (mSetting == null)
            mSetting = new PermissionSetting(this.cordova.getActivity());

        mCallbackContext = callbackContext;
        // Always returns true, even for unknown actions: selectFile ignores any action it does not
        // recognise and leaves the callback unanswered.
        getCameraPermission(action, param);
        return true;
    }


    private void selectFile(String action, JSONArray param) {
        try {
            if ("get_photo".equals(action)) {
                this.param = param;
                // Index 0 must be "upload" or "noUpload"; any other value opens no picker, but the
                // GlobalStore values below are still stored. Indices 1 to 5 hold token, user id,
                // version, file types and paper code.
                if ("upload".equals(param.getString(0))) {
                    videoOrPhoto(1, 1, 1, false, 188);
                } else if ("noUpload".equals(param.getString(0))) {
                    videoOrPhoto(1, 1, 1, false, 199);
                }

                // A missing index throws JSONException here; the outer catch only prints it, so
                // the JavaScript callback is never answered.
                GlobalStore.setLoginToken(param.getString(1));
                GlobalStore.setUserId(param.getString(2));
                GlobalStore.setVersion(param.getString(3));
                GlobalStore.setFileTypes(param.getString(4));
                GlobalStore.setPaperCode(param.getString(5));

            } else if ("get_file".equals(action)) {
                // get_file uses indices 0 to 4 for the same five values, because it has no upload
                // flag at index 0.
                GlobalStore.setLoginToken(param.getString(0));
                GlobalStore.setUserId(param.getString(1));
                GlobalStore.setVersion(param.getString(2));
                GlobalStore.setFileTypes(param.getString(3));
                GlobalStore.setPaperCode(param.getString(4));
                // Opens the system audio chooser, whose result comes back to the activity with
                // request code 9986.
                audioFile();
            } else if ("get_video".equals(action)) {
                if ("upload".equals(param.getString(0))) {
                    videoOrPhoto(2, 1, 1, false, 188);
                } else if ("noUpload".equals(param.getString(0))) {
                    videoOrPhoto(2, 1, 1, false, 199);
                }

                GlobalStore.setLoginToken(param.getString(1));
                GlobalStore.setUserId(param.getString(2));
                GlobalStore.setVersion(param.getString(3));
                GlobalStore.setFileTypes(param.getString(4));
                GlobalStore.setPaperCode(param.getString(5));

            } else if ("upload_file".equals(action)) {
                // Index 1 is a JSON array of PathBean objects; each becomes an AttachBean with id,
                // source path and file type. Index 0 is not read. If the JSON is empty, Gson
                // returns null and an empty list is uploaded.
                String pathListJson = param.getString(1);
                List<PathBean> listBean = new Gson().fromJson(pathListJson, new TypeToken<List<PathBean>>() {}.getType());
                final List<AttachBean> attachBeans = new ArrayList<>();
                if (listBean != null) {
                    for (int i = 0; i < listBean.size(); i++) {
                        AttachBean attach=new AttachBean();
                        attach.setAttachId(listBean.get(i).getId());
                        attach.setAttachPath(listBean.get(i).getSrcFilePath());
                        attach.setAttachType(listBean.get(i).getFileType());
                        attachBeans.add(attach);
                    }
                }
                // The upload presenter works with views, so it is created and started on the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new FileUpLoadPresenter(cordova.getActivity(), ((CordovaActivity) cordova.getActivity()).appView.getView(), FileUpLoadPresenter.MULTIFILE, attachBeans, new OnCompleteUploadListener() {
                            @Override
                            public void OnComplete(List<AttachBean> attachBeans) {
                                // Success replies with an array of {url, name}. If the presenter
                                // returns null or an empty list, the reply is [].
                                JSONArray data = new JSONArray();
                                if (attachBeans != null && attachBeans.size() > 0) {
                                    JSONObject obj ;
                                    try {
                                        for (AttachBean a : attachBeans) {
                                            obj = new JSONObject();
                                            obj.put("url", a.getAttachUrl());
                                            obj.put("name", a.getAttachName());
                                            data.put(obj);
                                        }
                                    } catch (JSONException e) {
                                        mCallbackContext.error(e.getMessage());
                                    }
                                }
                                mCallbackContext.success(data);
                            }

                            @Override
                            public void OnCompleteFail(List<AttachBean> attachBeans, List<String> errorList) {
                                // Partial failure replies with [successes, failures], where
                                // successes are {id, url} and failures are {id}. For example,
                                // uploading a and b with b failing gives
                                // [[{"id":"a","url":"…"}],[{"id":"b"}]].
                                JSONArray callbacks = new JSONArray();
                                JSONArray success = new JSONArray();
                                JSONArray error = new JSONArray();
                                JSONObject obj ;
                                try {
                                    for (AttachBean a : attachBeans) {
                                        obj = new JSONObject();
                                        obj.put("id", a.getAttachId());
                                        obj.put("url", a.getAttachUrl());
                                        success.put(obj);
                                    }
                                    for (int i = 0; i < errorList.size(); i++) {
                                        obj = new JSONObject();
                                        obj.put("id", errorList.get(i));
                                        error.put(obj);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    mCallbackContext.error(e1.getMessage());
                                }
                                EventBus.getDefault().unregister(CamaraPlugin.this);
                                callbacks.put(success);
                                callbacks.put(error);
                                mCallbackContext.success(callbacks);
                            }
                        }).startTask();
                    }
                });


                // Indices 2 to 7 carry token, user id, version, poor name, id code and file types
                // for the upload code that reads GlobalStore.
                GlobalStore.setLoginToken(param.getString(2));
                GlobalStore.setUserId(param.getString(3));
                GlobalStore.setVersion(param.getString(4));
                GlobalStore.setPoorName(param.getString(5));
                GlobalStore.setIdcode(param.getString(6));
                GlobalStore.setFileTypes(param.getString(7));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a file picker rooted at /mnt/sdcard that lists only the audio extensions given here;
     * mode chooses single or multiple selection. mContext must already be set by execute.
     */
    private void fileSelect(int mode) {
        try {
            DialogProperties properties = new DialogProperties();
            properties.selection_mode = mode;
            properties.selection_type = DialogConfigs.FILE_SELECT;
            properties.root = new File("/mnt/sdcard");
            properties.error_dir = new File("/mnt");
            properties.offset = new File("/mnt");
            properties.extensions = new String[]{"mp3", "wav", "aac", "amr", "awb"};
            dialog = new FilePickerDialog(mContext, properties);
            dialog.setTitle("文件选择");
            dialog.setDialogSelectionListener(new DialogSelectionListener() {
                @Override
                public void onSelectedFilePaths(final String[] files) {
                    //返回路径
                    attachList.clear();
                    for (String f : files) {
                        AttachBean attach = new AttachBean();
                        attach.setAttachPath(f);
                        //文件传"2"
                        attach.setAttachType("2");
                        try {
                            // busiId and busiName come from indices 1 and 2 of the stored param
                            // array. A missing index is printed and skipped, and the file is still
                            // added.
                            attach.setBusiId(param.getString(1));
                            attach.setBusiName(param.getString(2));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        attachList.add(attach);
                    }
                    new FileUpLoadPresenter(cordova.getActivity(), ((CordovaActivity) cordova.getActivity()).appView.getView(), FileUpLoadPresenter.SINGLEFILE, attachList, new OnCompleteUploadListener() {
                        @Override
                        public void OnComplete(List<AttachBean> attachBeans) {
                            JSONArray data = new JSONArray();
                            if (attachBeans != null && attachBeans.size() > 0) {
                                JSONObject obj ;
                                try {
                                    for (AttachBean a : attachBeans) {
                                        obj = new JSONObject();
                                        obj.put("url", a.getAttachUrl());
                                        obj.put("name", a.getAttachName());
                                        data.put(obj);
                                    }
                                } catch (JSONException e) {
                                    mCallbackContext.error(e.getMessage());
                                }
                            }
                            mCallbackContext.success(data);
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
            // Any failure while building or showing the dialog is reported with the exception
            // message after an "error" prefix.
            mCallbackContext.error("错误:" + ex.getMessage());
        }
    }

    private void audioFile() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                audioIntent.setType("audio/*");
                cordova.getActivity().startActivityForResult(Intent.createChooser(audioIntent, "选择音频"), 9986);
            }
        });
    }

    /**
     * With the default thread mode, this handler runs on the thread that posts the list. It
     * converts each AttachBean to {url, name}, unregisters the plugin, and answers the stored
     * callback.
     */
    @Subscribe
    public void onEventMainThread(List<AttachBean> attachBeans) {
        JSONArray data = new JSONArray();
        JSONObject obj ;
        try {
            for (AttachBean a : attachBeans) {
                obj = new JSONObject();
                obj.put("url", a.getAttachUrl());
                obj.put("name", a.getAttachName());
                data.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mCallbackContext.error(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
        mCallbackContext.success(data);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering events to a destroyed plugin instance.
        EventBus.getDefault().unregister(this);
    }

    List<AttachBean> attachList = new ArrayList<>();
    private Context mContext;
    private Rationale mRationale;
    private PermissionSetting mSetting;

    /**
     * 获取摄像头权限
     */
    private void getCameraPermission(String action, JSONArray param) {
        // Below API 23 (Marshmallow) camera permission is granted at install time, and only photo
        // and video actions can open the camera. Every other case goes straight to selectFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ("get_photo".equals(action) || "get_video".equals(action))) {
            if (ContextCompat.checkSelfPermission(this.cordova.getActivity(), Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                requestPermission(Permission.Group.CAMERA, action, param);
            } else {
                selectFile(action, param);
            }
        } else {
            selectFile(action, param);
        }
    }


    /**
     * 请求权限
     * 支持单个和组权限，具体请参考{@linkplain Permission Permission}
     *
     * @param permission 权限
     */
    private void requestPermission(String[] permission, final String action, final JSONArray args) {
        AndPermission.with(this.cordova.getActivity())
                .permission(permission)
                // Rationale, 当用户拒绝一次权限的申请时，会返回true，此时应该象用户说明，为什么需要这个权限。
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.show(com.ai.chinafpb.main.R.string.successfully);
                        // Dispatch continues only if the first granted permission is the first
                        // entry of the CAMERA group.
                        if (Permission.Group.CAMERA[0].equals(permissions.get(0))) {
                            selectFile(action, args);
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (Permission.Group.CAMERA[0].equals(permissions.get(0))) {
                            ToastUtil.show("您没有同意相机权限，可能会导致无法拍摄。");
                        }
                        // Any denial answers the callback with an error. If the user has chosen
                        // never to be asked again, the settings prompt is shown, because a new
                        // request would not open a dialog.
                        mCallbackContext.error("您没有同意相机权限");
                        if (AndPermission.hasAlwaysDeniedPermission(cordova.getActivity(), permissions))
                            mSetting.showSetting(permissions);
                    }
                })
                .start();
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCamaraEvent(UpdateFileUrlEvent event) {
        if (event != null && event.getUrl() != null) {
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject();
            try {
                data.put("url", event.getUrl());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(data);
            mCallbackContext.success(array);

        }
    }


}
