package com.ai.fndj.partybuild.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ai.chinafpb.main.R;

/**
 * 标题加左右两个按钮的Dialog，按钮设置后才显示
 */
public class DialogNormal extends Dialog {
    private final TextView tvTitle;
    private final Button btnLeft;
    private final Button btnRight;

    public DialogNormal(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        tvTitle = findViewById(R.id.tv_title);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setLeftBtn(String text, View.OnClickListener listener) {
        setButton(btnLeft, text, listener);
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        setButton(btnRight, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
