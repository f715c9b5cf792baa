package com.ai.fndj.partybuild;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ai.chinafpb.main.R;
import com.ai.fndj.partybuild.model.PointEvent;
import com.ai.fndj.partybuild.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 选点：显示传入的经纬度，可修改，确定后以PointEvent返回
 */
public class SelectionPointActivity extends Activity {
    private EditText etLongitude;
    private EditText etLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_point);
        etLongitude = findViewById(R.id.et_longitude);
        etLatitude = findViewById(R.id.et_latitude);
        etLongitude.setText(String.valueOf(getIntent().getDoubleExtra("longitude", 0)));
        etLatitude.setText(String.valueOf(getIntent().getDoubleExtra("latitude", 0)));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double longitude, latitude;
                try {
                    longitude = Double.parseDouble(etLongitude.getText().toString().trim());
                    latitude = Double.parseDouble(etLatitude.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入正确的经纬度");
                    return;
                }
                EventBus.getDefault().post(new PointEvent("0000", latitude, longitude));
                finish();
            }
        });
    }
}
