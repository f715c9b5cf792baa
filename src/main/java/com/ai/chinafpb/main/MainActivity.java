package com.ai.chinafpb.main;

import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.ai.fndj.partybuild.global.GlobalStore;
import com.ai.fndj.partybuild.model.PermissionManagerEvent;
import com.ai.fndj.partybuild.model.PositionManagerEvent;
import com.ai.fndj.partybuild.model.UpdateFileUrlEvent;
import com.ai.fndj.partybuild.permission.DefaultRationale;
import com.ai.fndj.partybuild.permission.PermissionSetting;
import com.ai.fndj.partybuild.upload.FileUpLoadPresenter;
import com.ai.fndj.partybuild.upload.OnCompleteUploadListener;
import com.ai.fndj.partybuild.upload.model.AttachBean;
import com.ai.fndj.partybuild.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CordovaActivity {
    //选择后上传
    private static final int REQUEST_UPLOAD = 188;
    //选择后不上传
    private static final int REQUEST_NO_UPLOAD = 199;
    //选择音频并上传
    private static final int REQUEST_AUDIO = 9986;
    //定位后取地址
    private Geocoder geocoder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.init(this);
        geocoder = new Geocoder(this);
        EventBus.getDefault().register(this);
        loadUrl(launchUrl);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            return;
        }
        try {
            String path = toLocalFile(intent.getData());
            if (requestCode == REQUEST_UPLOAD || requestCode == REQUEST_AUDIO) {
                AttachBean attach = new AttachBean();
                attach.setAttachPath(path);
                //相册传"1"，音频传"2"
                attach.setAttachType(requestCode == REQUEST_UPLOAD ? "1" : "2");
                List<AttachBean> attachList = new ArrayList<>();
                attachList.add(attach);
                new FileUpLoadPresenter(this, appView.getView(), FileUpLoadPresenter.SINGLEFILE, attachList, new OnCompleteUploadListener() {
                    @Override
                    public void OnComplete(List<AttachBean> successAttach) {
                        EventBus.getDefault().post(successAttach);
                    }

                    @Override
                    public void OnCompleteFail(List<AttachBean> successAttach, List<String> failid) {
                    }
                }).startTask();
            } else if (requestCode == REQUEST_NO_UPLOAD) {
                UpdateFileUrlEvent event = new UpdateFileUrlEvent();
                event.setUrl(path);
                EventBus.getDefault().post(event);
            }
        } catch (IOException e) {
            ToastUtil.show("文件读取失败");
        }
    }

    /**
     * file:的Uri直接取路径，content:的Uri以其显示名复制到缓存目录
     */
    private String toLocalFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 定位：申请定位权限后取一次GPS定位，存入GlobalStore并发出PositionManagerEvent("0000")；权限被拒时发出"0001"
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionManagerEvent event) {
        if (!"0001".equals(event.getCode())) {
            return;
        }
        AndPermission.with(this)
                .permission(Permission.Group.LOCATION)
                .rationale(new DefaultRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        locate();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        EventBus.getDefault().post(new PositionManagerEvent("0001"));
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                            new PermissionSetting(MainActivity.this).showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                GlobalStore.setLatitude(String.valueOf(location.getLatitude()));
                GlobalStore.setLongitude(String.valueOf(location.getLongitude()));
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        GlobalStore.setAddrStr(addresses.get(0).getAddressLine(0));
                        GlobalStore.setCityName(addresses.get(0).getLocality());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new PositionManagerEvent("0000"));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}
